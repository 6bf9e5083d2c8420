/*
 * Covers both ways into the password screen, which reuses BindPhoneActivity. From login, it
 * refuses an unknown phone, shows the stored password hint once a code is sent, checks that both
 * passwords match, then opens login again, where only the new password works. From the profile,
 * the signed-in user's phone is filled in and locked, and the password row is shown.
 */
package com.talvatia.live.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.view.activity.HomeActivity;

import org.junit.Test;

public class PasswordTest extends UserFlow {

    @Test
    public void forgottenPasswordShowsHintChangesItAndOnlyTheNewOneSignsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // The forgot-password link opens BindPhoneActivity.
        tap(login, R.id.forget_pwd);
        BindPhoneActivity forget = open(started());
        // is_forget: the backend refuses a phone it doesn't know.
        type(forget, R.id.register_phone, "13600000000");
        tap(forget, R.id.tv_send_code);
        assertTrue(toast("该手机号未注册"));

        type(forget, R.id.register_phone, "13800000000");
        tap(forget, R.id.tv_send_code);
        assertTrue(toast("验证码已发送，请注意查收"));
        // The hint arrives after the send, so the test waits for the notice text.
        TestBackend.await(() -> text(forget, R.id.tv_notice).length() > 0);
        assertEquals("密码提示语：六位数字", text(forget, R.id.tv_notice));
        assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_notice).getVisibility());
        type(forget, R.id.register_code, backend.lastSmsCode("13800000000"));
        type(forget, R.id.et_login_psd, "654321");
        // The repeat differs from the new password in its last digit.
        type(forget, R.id.et_login_psd_again, "654320");
        tap(forget, R.id.register_user);
        assertTrue(toast("两次密码不一致"));
        type(forget, R.id.et_login_psd_again, "654321");
        tap(forget, R.id.register_user);
        // A successful change opens login and closes this screen.
        LoginActivity again = open(started());
        assertTrue(toast("修改成功"));
        assertTrue(forget.isFinishing());

        tap(again, R.id.iv_check);
        type(again, R.id.login_phone, "13800000000");
        // 123456 is refused, so the old password no longer works.
        type(again, R.id.et_login_psd, "123456");
        tap(again, R.id.login_user);
        assertTrue(toast("账号或密码错误"));
        type(again, R.id.et_login_psd, "654321");
        tap(again, R.id.login_user);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void fromProfileThePhoneIsFilledAndLocked() throws Exception {
        Activity home = Taps.signIn();
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.tv_change_psd);
        BindPhoneActivity change = open(started());
        assertEquals("13800000000", text(change, R.id.register_phone));
        // The prefilled phone is disabled, so it can't be changed here.
        assertFalse(change.findViewById(R.id.register_phone).isEnabled());
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_psd).getVisibility());
    }
}
