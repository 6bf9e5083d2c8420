/*
 * Drives one live room from portrait to full screen and back, and then out of the room. The
 * full-screen button requests landscape, and turn() applies the matching qualifier so the activity
 * moves the player between rl_small_screen and rl_full_screen. A message sent from landscape goes
 * through the floating editor to the stub IM server. After the activity is destroyed, the test
 * checks that TRTC, the danmaku view and IM membership are released, and that later IM joins no
 * longer update the shown member count.
 */
package com.talvatia.live.live;

import static com.talvatia.live.live.Rooms.shown;
import static com.talvatia.live.view.activity.user.UserFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.talvatia.live.R;
import com.talvatia.live.view.activity.LiveActivity;
import com.talvatia.live.view.widgets.LiveView;
import com.tencent.imsdk.v2.IMServer;
import com.tencent.trtc.TRTCCloud;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The live player in full screen and back, sending from there, and leaving the room. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    @After
    public void close() {
        Rooms.close();
    }

    @Test
    public void fullScreenDanmakuBackAndLeave() throws Exception {
        ActivityController<LiveActivity> controller = Rooms.open(0, 1);
        LiveActivity room = controller.get();
        // Play enters the room and shows ll_live, which holds the player whose full-screen button
        // is tapped next.
        tap(room.findViewById(R.id.iv_play_large));
        LiveView player = room.findViewById(R.id.mLiveView);

        tap(player.findViewById(R.id.iv_full));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        // Requesting an orientation does not change Robolectric's configuration by itself, so the
        // qualifier change in turn() delivers the landscape configuration that the layout switch
        // depends on.
        turn(controller, "+land");
        assertSame(room.findViewById(R.id.rl_full_screen), player.getParent());
        assertTrue(shown(room, R.id.rl_full_screen));
        assertFalse(shown(room, R.id.ll_live));
        // The landscape box sends through the floating editor.
        LiveChatTest.type(LiveChatTest.editor(room, R.id.et_msg), "666");
        assertEquals(List.of("1: 666"), IMServer.messages("1"));

        // Back in full screen requests portrait instead of leaving the activity.
        room.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        turn(controller, "+port");
        assertSame(room.findViewById(R.id.rl_small_screen), player.getParent());
        assertFalse(shown(room, R.id.rl_full_screen));
        assertTrue(shown(room, R.id.ll_live));
        // This is a second round trip, this time returning through the player's own back button
        // rather than the activity's back press.
        tap(player.findViewById(R.id.iv_full));
        turn(controller, "+land");
        tap(player.findViewById(R.id.iv_back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());

        // The full lifecycle runs through the controller, and idle lets queued main-looper cleanup
        // finish before the released state is checked.
        controller.pause().stop().destroy();
        Rooms.idle();
        assertNull(TRTCCloud.room());
        assertFalse(((DanmakuView) player.findViewById(R.id.dv_chat)).isPrepared());
        assertFalse(IMServer.members("1").contains("1"));
        // Listeners are gone: a member coming back in reaches nobody.
        IMServer.join("1", "1", "张三", "");
        IMServer.join("1", "2", "李四", "");
        // One join raises this count in LiveChatTest (12 becomes 13), so two joins would move it;
        // it still reads 12 because nothing listens any more.
        assertEquals("12人", ((android.widget.TextView) player.findViewById(R.id.tv_user_num)).getText().toString());
    }

    /**
     * configurationChange() either calls onConfigurationChanged or recreates the activity; the
     * test keeps using the same room and player objects, so it relies on the change being handled
     * in place, with idle running the work posted by it.
     */
    private static void turn(ActivityController<LiveActivity> controller, String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange();
        Rooms.idle();
    }
}
