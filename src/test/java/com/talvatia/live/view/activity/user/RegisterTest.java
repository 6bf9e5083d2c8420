/*
 * Registers a new account from the login screen's register link. Each test first fills every field
 * through fill(), including a real SMS code. The tests then vary the repeat password, the
 * agreement tick and the backend state. They check the result: home opened with the new user
 * stored, a failed user fetch reported, or a refusal followed by a send-code countdown run down to
 * its end.
 */
package com.talvatia.live.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.talvatia.live.R;
import com.talvatia.live.TestBackend;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.view.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RegisterTest extends UserFlow {

    private static final String PHONE = "13700000000";
    /**
     * This keeps the controller so a test can drive the activity's lifecycle, as the first test
     * does.
     */
    private ActivityController<RegisterActivity> screen;

    /**
     * The agreement tick is left off, so each test decides whether to set it; psd2 is the repeated
     * password.
     */
    private RegisterActivity fill(String psd2) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tv_register);
        // The activity is built from the intent the register link started.
        screen = Robolectric.buildActivity(RegisterActivity.class, started()).setup();
        RegisterActivity reg = screen.get();
        type(reg, R.id.register_name, "王五");
        type(reg, R.id.register_phone, PHONE);
        tap(reg, R.id.tv_send_code);
        assertTrue(toast("验证码已发送，请注意查收"));
        type(reg, R.id.register_code, backend.lastSmsCode(PHONE));
        type(reg, R.id.et_login_psd, "pw1234");
        type(reg, R.id.et_login_psd_again, psd2);
        type(reg, R.id.register_notice, "四个字母两个数字");
        return reg;
    }

    @Test
    public void smsCodeFieldsAndTickRegisterAndOpenHome() throws Exception {
        RegisterActivity reg = fill("pw1234");
        // Submit is enabled once the fields are filled, even before the tick.
        assertTrue(reg.findViewById(R.id.register_user).isEnabled());
        tap(reg, R.id.iv_check);
        tap(reg, R.id.register_user);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(toast("注册成功"));
        assertTrue(reg.isFinishing());
        assertEquals(PHONE, ConfigStorage.getInstance().getUserBean().getPhone());
        assertEquals("王五", ConfigStorage.getInstance().getUserBean().getNickname());
        // Closed mid-countdown: the ticks still to come must not reach its views.
        screen.pause().stop().destroy();
        // This idles the main looper 80 times 25 ms apart, about two seconds, so pending ticks
        // run; the test passes if none of them throws.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFailedUserFetchAfterRegisteringSaysWhy() throws Exception {
        RegisterActivity reg = fill("pw1234");
        tap(reg, R.id.iv_check);
        // With "messages" removed, the user fetch that follows registering fails.
        backend.state().remove("messages");
        tap(reg, R.id.register_user);
        // String.valueOf turns a missing toast into "null", so the wait never calls startsWith on
        // null.
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("服务器错误"));
    }

    @Test
    public void mismatchAndMissingTickStopAndSendButtonCountsDown() throws Exception {
        // The repeat password differs from "pw1234".
        RegisterActivity reg = fill("pw9999");
        // The tick is checked before the passwords, so its toast comes first.
        tap(reg, R.id.register_user);
        assertTrue(toast("请阅读并同意《隐私政策》及《用户协议》"));
        tap(reg, R.id.iv_check);
        tap(reg, R.id.register_user);
        assertTrue(toast("两次密码不一致"));
        assertEquals(null, ConfigStorage.getInstance().getUserBean());

        assertFalse(reg.findViewById(R.id.tv_send_code).isEnabled());
        TestBackend.await(() -> text(reg, R.id.tv_send_code).endsWith("s后重新发送"));
        int left = Integer.parseInt(text(reg, R.id.tv_send_code).replace("s后重新发送", ""));
        // The countdown shows a value above 80 and at most 90.
        assertTrue(left > 80 && left <= 90);
        // The timer posts a tick a second to the main thread: take ours (timers of earlier tests tick too), run it out.
        Runnable tick = null;
        for (int i = 0; i < 100 && tick == null; i++) {
            Thread.sleep(20);
            // This reflects over the main queue's private message list, from its head in mMessages
            // along each message's "next" link.
            for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null && tick == null; m = ReflectionHelpers.getField(m, "next")) {
                // Callbacks whose class name starts with RegisterActivity's belong to that
                // activity or its nested classes.
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(RegisterActivity.class.getName())) {
                    m.getCallback().run();
                    // A candidate is kept only if running it lowered the label by exactly one
                    // second; otherwise the search goes on.
                    tick = text(reg, R.id.tv_send_code).equals((left - 1) + "s后重新发送") ? m.getCallback() : null;
                }
            }
        }
        // This runs the remaining left minus one ticks; for example, with left 88 the found tick
        // showed 87, and 87 more reach zero, so the button reads 发送验证码 again.
        for (int i = 1; i < left; i++) {
            tick.run();
        }
        assertEquals("发送验证码", text(reg, R.id.tv_send_code));
        assertTrue(reg.findViewById(R.id.tv_send_code).isEnabled());
    }
}
