/*
 * Opens recordings (page type 2) and checks which URL the Jzvd player holds and whether it has
 * started. pick() checks that the part menu lists exactly two parts and then taps one. Picking a
 * part changes the URL whether or not the recording is paid for, but in these tests only the free
 * recording leaves STATE_NORMAL. A priced, unpaid recording keeps the start button disabled, and
 * its pay dialog charges the playback price.
 */
package com.talvatia.live.live;

import static com.talvatia.live.live.Rooms.shown;
import static com.talvatia.live.view.activity.user.UserFlow.text;
import static com.talvatia.live.view.activity.user.UserFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.view.activity.LiveActivity;
import com.talvatia.live.view.widgets.MyJzvdStd;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recordings (type 2): free and priced, and the part menu. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @After
    public void close() {
        Rooms.close();
    }

    @Test
    public void freeRecordingPlaysAndAPickedPartPlays() throws Exception {
        LiveActivity room = Rooms.open(2, 7).get();
        MyJzvdStd player = room.findViewById(R.id.jz_video);
        assertTrue(shown(room, R.id.jz_video));
        // A free recording shows the player straight away, with no cover and no buy button.
        assertFalse(shown(room, R.id.rl_cover) || shown(room, R.id.tv_confirm));
        assertEquals("免费", text(room, R.id.tv_price));
        // The first part is loaded and started on open; picking part 1 switches to the second URL
        // and starts again.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/static/r7a.mp4"));
        assertNotEquals(Jzvd.STATE_NORMAL, player.state);
        pick(room, 1);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/static/r7b.mp4"));
        assertNotEquals(Jzvd.STATE_NORMAL, player.state);
    }

    @Test
    public void pricedUnpaidRecordingKeepsPlayOffAndAsksForThePlaybackPrice() throws Exception {
        LiveActivity room = Rooms.open(2, 5).get();
        MyJzvdStd player = room.findViewById(R.id.jz_video);
        assertEquals("2.00", text(room, R.id.tv_price));
        assertTrue(shown(room, R.id.tv_confirm));
        // While the recording is unpaid, start is disabled and the player stays at STATE_NORMAL.
        assertFalse(player.startButton.isEnabled());
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        assertTrue(shown(room, R.id.smv_home));
        pick(room, 1);
        // Picking a part still loads its URL, but it only toasts to buy first and does not start.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/static/r5b.mp4"));
        assertEquals("请购买后进行观看。", ShadowToast.getTextOfLatestToast());
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        // The pay dialog asks the playback price, not the live's 5.00.
        tap(room.findViewById(R.id.tv_confirm));
        assertEquals("2.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_price)).getText().toString());
    }

    /** Taps the part in the menu, checking the menu names the parts. */
    private static void pick(LiveActivity room, int part) {
        ViewGroup parts = room.findViewById(R.id.ll_content);
        // Both recordings used here have two parts, named in order.
        assertEquals(2, parts.getChildCount());
        assertEquals("第1段", ((TextView) parts.getChildAt(0)).getText().toString());
        assertEquals("第2段", ((TextView) parts.getChildAt(1)).getText().toString());
        tap(parts.getChildAt(part));
    }
}
