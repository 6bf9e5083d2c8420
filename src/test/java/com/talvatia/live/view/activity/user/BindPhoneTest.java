/*
 * Follows a WeChat sign-in for an account with no phone into BindPhoneActivity with type 0. In
 * this mode the password row is hidden. A wrong code is refused, and the right code binds the
 * number, stores the user and opens home.
 */
package com.talvatia.live.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.talvatia.live.R;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.view.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BindPhoneTest extends UserFlow {

    @Test
    public void accountWithoutPhoneBindsOneAndOpensHome() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Accepting the protocol dialog comes before any sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        wechatAnswers("wx3");
        Intent intent = started();
        assertEquals(0, intent.getIntExtra("type", -1));
        // The ua_id extra, 3, later shows up as the stored user's id.
        assertEquals(3, intent.getIntExtra("ua_id", 0));
        BindPhoneActivity bind = open(intent);
        assertEquals(View.GONE, bind.findViewById(R.id.ll_psd).getVisibility());
        type(bind, R.id.register_phone, "13500000000");
        tap(bind, R.id.tv_send_code);
        assertTrue(toast("验证码已发送，请注意查收"));
        // Any non-empty code enables the button, so the "0" can reach the backend and be refused.
        type(bind, R.id.register_code, "0");
        assertTrue(bind.findViewById(R.id.register_user).isEnabled());
        tap(bind, R.id.register_user);
        assertTrue(toast("验证码错误"));

        // The code the backend last sent to this number passes.
        type(bind, R.id.register_code, backend.lastSmsCode("13500000000"));
        tap(bind, R.id.register_user);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(toast("绑定成功"));
        assertEquals("3", ConfigStorage.getInstance().getUserBean().getId());
        assertEquals("13500000000", ConfigStorage.getInstance().getUserBean().getPhone());
    }
}
