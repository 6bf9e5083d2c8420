/*
 * Follows 消息中心 from the profile page. The badge shows two unread messages, and the list shows
 * both, newest first. Tapping a row opens its detail, and a long press asks before it deletes.
 * Once both are read or deleted, the badge hides the next time 我的 is shown.
 */
package com.talvatia.live.view.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.network.ConfigStorage;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 消息中心 from the profile page, against the stub backend. */
public class MsgListTest extends UserFlow {

    @Test
    public void messagesListReadAndDeleteThenTheBadgeGoes() throws Exception {
        Activity home = Taps.signIn();
        tap(home, R.id.tv_tab_user);
        // The badge is filled from a backend reply, so the test waits until it is visible.
        TestBackend.await(() -> home.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) home.findViewById(R.id.iv_dot)).getText().toString());
        tap(home, R.id.iv_msg);
        Activity msgs = open(started());
        RecyclerView list = msgs.findViewById(R.id.mRecyclerView);
        TestBackend.await(() -> rows(list, R.id.tv_title).size() == 2);
        assertEquals(List.of("课程更新", "欢迎"), rows(list, R.id.tv_title));

        tap(list.getChildAt(0));
        // The detail screen starts only after the backend answers the tap, so the test waits for
        // the started activity.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity shown = open(started());
        assertTrue(Taps.texts(shown).containsAll(List.of("课程更新", "你收藏的课程有新的课时。")));

        // Deleting asks first; 取消 keeps the row.
        list.getChildAt(1).performLongClick();
        assertEquals("确定删除该消息吗？", text(ShadowDialog.getLatestDialog(), R.id.tv_desc));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertEquals(2, rows(list, R.id.tv_title).size());
        list.getChildAt(1).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The delete goes through the backend first, and the list drops the row after it replies.
        TestBackend.await(() -> rows(list, R.id.tv_title).size() == 1);
        assertEquals(List.of("课程更新"), rows(list, R.id.tv_title));
        // The backend's own list now holds one message too.
        assertEquals(1, api("getMsgList", ConfigStorage.getInstance().getToken(), "").getJSONArray("data").size());

        // Both gone from the unread count: the badge hides when 我的 shows again.
        tap(home, R.id.tv_tab_home);
        tap(home, R.id.tv_tab_user);
        // Re-showing 我的 refreshes the count, which arrives asynchronously.
        TestBackend.await(() -> home.findViewById(R.id.iv_dot).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.iv_dot).getVisibility());
    }
}
