/*
 * Walks 更换手机 from the phone row of the profile editor. Each of the two numbers, old and new, has
 * its own send button, countdown and code. The new number must not be registered yet. A change
 * succeeds only when both codes are right, after which the backend knows the new number and no
 * longer knows the old one.
 */
package com.talvatia.live.view.activity.user;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 更换手机, opened from the phone row of 个人信息, against the stub backend. */
public class ChangePhoneTest extends UserFlow {

    /** Taps and waits for the backend's answer (a toast). */
    private static String send(Activity a, int id) throws Exception {
        // Clearing the last toast first makes the wait stop on this tap's toast and not on one
        // left over from before.
        ShadowToast.reset();
        tap(a, id);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneRowOpensChangePhoneAndEachNumberGetsItsOwnCode() throws Exception {
        Taps.signIn();
        Activity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        tap(edit, R.id.tv_phone);
        Activity change = open(started(ChangePhoneActivity.class));

        // With nothing filled in, finishing asks for the phone number, and the second send button
        // asks for an 11-digit number.
        assertEquals("请输入手机号", send(change, R.id.finish));
        assertEquals("请输入11位手机号", send(change, R.id.tv_send_code2));
        type(change, R.id.change_phone, "13800000000");
        assertEquals("验证码已发送，请注意查收", send(change, R.id.tv_send_code));
        // Only the old number's button starts counting down; the new number's button keeps its
        // label and stays enabled.
        TextView old = change.findViewById(R.id.tv_send_code), fresh = change.findViewById(R.id.tv_send_code2);
        assertFalse(old.isEnabled());
        TestBackend.await(() -> old.getText().toString().endsWith("s后重新发送"));
        assertEquals("发送验证码", fresh.getText().toString());
        assertTrue(fresh.isEnabled());
        // The new number must be unregistered (event changenewmobile).
        type(change, R.id.change_phone2, "13900000000");
        // A refused send leaves the button enabled, so another number can be tried.
        assertEquals("该手机号已注册", send(change, R.id.tv_send_code2));
        assertTrue(fresh.isEnabled());
        type(change, R.id.change_phone2, "13700000000");
        assertEquals("验证码已发送，请注意查收", send(change, R.id.tv_send_code2));
        assertFalse(fresh.isEnabled());

        type(change, R.id.change_code, backend.lastSmsCode("13800000000"));
        // With only the old number's code filled, finishing asks for the code again.
        assertEquals("请输入验证码", send(change, R.id.finish));
        type(change, R.id.change_code2, "0");
        assertEquals("验证码错误", send(change, R.id.finish));
        type(change, R.id.change_code2, backend.lastSmsCode("13700000000"));
        assertEquals("修改成功", send(change, R.id.finish));
        assertTrue(change.isFinishing());
        // After the change, the backend knows 13700000000 and no longer knows 13800000000.
        assertEquals(200, api("getPsdNotice", "", "mobile=13700000000").getIntValue("code"));
        assertEquals("该手机号未注册", api("getPsdNotice", "", "mobile=13800000000").getString("msg"));
    }
}
