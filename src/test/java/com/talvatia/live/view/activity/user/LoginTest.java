/*
 * Covers the protocol dialog and phone-password sign-in on LoginActivity. Sign-in needs a phone
 * number, a password and the agreement tick, in that order of checks. A wrong password stores no
 * user; the right one stores the user, replaces the guest token, sets the push alias and opens
 * home. Declining the protocol closes the screen without the push click handler. Agreeing stores
 * the choice and sets the handler, and the dialog is not shown again.
 */
package com.talvatia.live.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.view.activity.HomeActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends UserFlow {

    @Test
    public void phoneAndPasswordSignInOpensHome() throws Exception {
        LoginActivity login = (LoginActivity) Taps.launch(null, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        type(login, R.id.login_phone, "13900000000");
        // The button stays disabled until both the phone and the password are filled.
        assertFalse(login.findViewById(R.id.login_user).isEnabled());
        type(login, R.id.et_login_psd, "wrong");
        assertTrue(login.findViewById(R.id.login_user).isEnabled());
        tap(login, R.id.login_user);
        // With the agreement not ticked, the tap shows the consent toast instead of signing in.
        assertTrue(toast("请阅读并同意《隐私政策》及《用户协议》"));
        tap(login, R.id.iv_check);
        tap(login, R.id.login_user);
        assertTrue(toast("账号或密码错误"));
        assertNull(ConfigStorage.getInstance().getUserBean());

        // abc123 is the right password for this number, which signs in as user 2.
        type(login, R.id.et_login_psd, "abc123");
        tap(login, R.id.login_user);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("2", ConfigStorage.getInstance().getUserBean().getId());
        assertFalse(ConfigStorage.getInstance().getToken().startsWith("guest_"));
        // The push alias of type "jkaobang" is set to the signed-in user's id.
        assertEquals("2", PushAgent.getInstance(login).getAlias("jkaobang"));
    }

    @Test
    public void protocolDeclineClosesAgreeStartsSdksOnce() throws Exception {
        LoginActivity first = open(LoginActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(first.isFinishing());
        // After declining, no notification click handler has been set.
        assertNull(PushAgent.getInstance(first).getNotificationClickHandler());

        LoginActivity second = open(LoginActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(second.isFinishing());
        // Agreeing saves isCheckedProtocol in the "spname" preferences.
        assertTrue(second.getSharedPreferences("spname", Context.MODE_PRIVATE).getBoolean("isCheckedProtocol", false));
        assertNotNull(PushAgent.getInstance(second).getNotificationClickHandler());

        open(LoginActivity.class, null);
        // A third screen shows no new dialog, so the latest one is still the earlier dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
