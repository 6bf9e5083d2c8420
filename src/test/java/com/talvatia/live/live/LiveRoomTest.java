/*
 * Opens live rooms of page type 0 against the stub backend and checks what the room shows and what
 * it passes to the TRTC and IM stubs. A free live enters TRTC as soon as play is tapped. A priced
 * one first shows a pay dialog, and PayTask.answerPaidForTests decides whether the stub payment
 * succeeds, with await covering the io-thread reply. The last test walks the other backend states
 * (paused, not started, ended with a recording, missing) through live(), which builds an intent
 * with the same extras a list row sends.
 */
package com.talvatia.live.live;

import static com.talvatia.live.live.Rooms.shown;
import static com.talvatia.live.view.activity.user.UserFlow.text;
import static com.talvatia.live.view.activity.user.UserFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talvatia.live.R;
import com.talvatia.live.TestBackend;
import com.talvatia.live.view.activity.LiveActivity;
import com.talvatia.live.view.widgets.LiveView;
import com.talvatia.live.view.widgets.MyJzvdStd;
import com.tencent.imsdk.v2.IMServer;
import com.tencent.trtc.TRTCCloud;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A live room on air (type 0): its info, price, buying it and entering through TRTC. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @After
    public void close() {
        Rooms.close();
    }

    @Test
    public void freeLiveOnAirEntersTheRoomAndShowsTheStream() throws Exception {
        LiveActivity room = Rooms.open(0, 1).get();
        assertEquals("王老师", text(room, R.id.tv_live_user));
        assertEquals("Java 直播答疑", text(room, R.id.tv_live_name));
        assertEquals("开播时间   2024-06-01 20:00", text(room, R.id.tv_live_time));
        assertEquals("每周答疑", text(room, R.id.tv_live_desc));
        assertEquals("正在直播", text(room, R.id.tv_live_state));
        assertEquals("免费", text(room, R.id.tv_price));
        // A free live shows no buy button.
        assertFalse(shown(room, R.id.tv_confirm));

        tap(room.findViewById(R.id.iv_play_large));
        // Play swaps the info panel for the live area and the chat list.
        assertTrue(shown(room, R.id.ll_live) && shown(room, R.id.mRecyclerView));
        assertFalse(shown(room, R.id.ll_info));
        // The TRTC room id is the live id, and the user id is user 1's id as a string.
        assertEquals(1, TRTCCloud.room().roomId);
        assertEquals("1", TRTCCloud.room().userId);
        // The backend's sign, not one made on the device, for the room and for the chat.
        String sign = ReflectionHelpers.getField(room, "mUserSig");
        // The sign must be lowercase hex, the form the backend sends.
        assertTrue(sign.matches("[0-9a-f]+"));
        assertEquals(sign, TRTCCloud.room().userSig);
        assertEquals(sign, IMServer.loginSig());
        LiveView player = room.findViewById(R.id.mLiveView);
        // When the teacher's remote video starts, the player's video view is handed to TRTC for
        // that user; when it stops, the view is released.
        TRTCCloud.remoteVideo("teacher", true);
        assertSame(player.mTxCloudVideoView, TRTCCloud.remoteView("teacher"));
        TRTCCloud.remoteVideo("teacher", false);
        assertNull(TRTCCloud.remoteView("teacher"));
    }

    @Test
    public void withoutTheBackendsSignTheRoomIsNotEntered() throws Exception {
        LiveActivity room = Rooms.open(0, 1).get();
        // Clearing the sign before play shows that entering depends on the sign fetched on open:
        // with none, no TRTC room exists and a toast names the bad parameter.
        ReflectionHelpers.setField(room, "mUserSig", null);
        tap(room.findViewById(R.id.iv_play_large));
        assertNull(TRTCCloud.room());
        assertEquals("进房参数 userSig 不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pricedLiveAsksToPayAndOnceBoughtEntersTheRoom() throws Exception {
        LiveActivity room = Rooms.open(0, 2).get();
        assertEquals("5.00", text(room, R.id.tv_price));
        assertTrue(shown(room, R.id.tv_price_desc) && shown(room, R.id.tv_confirm));
        assertEquals("购买", text(room, R.id.tv_confirm));
        // For a priced live, play opens a pay dialog named after the live instead of entering
        // TRTC.
        tap(room.findViewById(R.id.iv_play_large));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals("Python 实战直播", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        assertNull(TRTCCloud.room());
        // From here the stub answers paid; after confirm, the room is entered only once the
        // purchase reply arrives, so await is needed.
        PayTask.answerPaidForTests(true);
        tap(pay.findViewById(R.id.tv_confirm));
        TestBackend.await(() -> TRTCCloud.room() != null);
        assertEquals(2, TRTCCloud.room().roomId);
        // Once the live is bought, the buy button is hidden.
        assertFalse(shown(room, R.id.tv_confirm));
    }

    @Test
    public void statesFromTheBackendAndAMissingLive() throws Exception {
        LiveActivity room = Rooms.open(0, 6).get();
        // Live 6 is paused in the seed, so play is hidden.
        assertEquals("直播暂停中", text(room, R.id.tv_live_state));
        assertFalse(shown(room, R.id.iv_play_large));
        // Orders open any live as type 0.
        room = Rooms.show(live(3)).get();
        assertEquals("直播未开始", text(room, R.id.tv_live_state));
        // A live that has not started keeps play visible, but tapping it only toasts the state.
        tap(room.findViewById(R.id.iv_play_large));
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        room = Rooms.show(live(5)).get();
        assertEquals("回看", text(room, R.id.tv_live_state));
        // Bought after it ended: its recording plays.
        PayTask.answerPaidForTests(true);
        // The buy button opens the pay dialog, and its confirm pays through the stub.
        tap(room.findViewById(R.id.tv_confirm));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        MyJzvdStd player = room.findViewById(R.id.jz_video);
        // The recording's data source is set only after the purchase reply, so the test waits for
        // it.
        TestBackend.await(() -> player.jzDataSource != null);
        assertTrue(shown(room, R.id.jz_video));
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/static/r5a.mp4"));
        // A state other than STATE_NORMAL means playback was started.
        assertNotEquals(Jzvd.STATE_NORMAL, player.state);
        LiveActivity missing = Rooms.show(live(99), false).get();
        // Live 99 is not in the seed, so the room toasts and finishes itself.
        assertEquals("直播不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    /**
     * The intent always uses page type 0, whatever the id, which is how orders open a live.
     */
    private static Intent live(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("mPageType", 0).putExtra("mLiveId", id);
    }
}
