/*
 * Sends 意见反馈 through FeedbackActivity. The submit button is enabled only when the text has
 * non-blank content, and a successful submit is stored on the backend under the user's uid before
 * the screen closes. A guest's submit is refused with the backend's own message, and the screen
 * stays open with nothing stored.
 */
package com.talvatia.live.view.activity.user;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈 from the profile page, against the stub backend. */
public class FeedbackTest extends UserFlow {

    @Test
    public void feedbackIsSentOnlyWithTextAndStoredOnTheBackend() throws Exception {
        Activity home = Taps.signIn();
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.tv_feedback);
        Activity feedback = open(started());
        EditText content = feedback.findViewById(R.id.et_content);
        assertFalse(feedback.findViewById(R.id.tv_submit).isEnabled());
        // The field strips spaces, so "   " leaves it empty and submit stays disabled.
        content.setText("   ");
        assertEquals("", content.getText().toString());
        assertFalse(feedback.findViewById(R.id.tv_submit).isEnabled());
        content.setText("课程 很好");
        assertTrue(feedback.findViewById(R.id.tv_submit).isEnabled());
        tap(feedback, R.id.tv_submit);
        TestBackend.await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONArray stored = backend.state().getJSONArray("feedback");
        // The stored content, "课程很好", has lost the space typed in, and the uid is the signed-in
        // user's, 1.
        assertEquals("1 课程很好", stored.getJSONObject(0).getString("uid") + " " + stored.getJSONObject(0).getString("content"));
    }

    @Test
    public void aRefusalShowsTheBackendsMessageAndStays() throws Exception {
        // Launching without signing in leaves a guest, whose feedback the backend refuses.
        Taps.launch(null, null);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("你好");
        tap(feedback, R.id.tv_submit);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(backend.state().getJSONArray("feedback").isEmpty());
    }
}
