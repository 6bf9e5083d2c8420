/*
 * Reserves lives that have not started (page type 1) through the room's confirm button. A free
 * reservation orders directly: once the backend replies, the button reads reserved and is
 * disabled, and reopening the same intent shows it still reserved because the backend stores the
 * order. A priced reservation goes through the pay dialog. When the payment comes back unfinished,
 * the button keeps its reserve text and stays enabled.
 */
package com.talvatia.live.live;

import static com.talvatia.live.live.Rooms.shown;
import static com.talvatia.live.view.activity.user.UserFlow.text;
import static com.talvatia.live.view.activity.user.UserFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.TestBackend;
import com.talvatia.live.view.activity.LiveActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reserving a live that has not started (type 1). */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    @After
    public void close() {
        Rooms.close();
    }

    @Test
    public void freeReservationIsOrderedAndShowsReserved() throws Exception {
        LiveActivity room = Rooms.open(1, 3).get();
        assertEquals("免费", text(room, R.id.tv_price));
        assertEquals("预约", text(room, R.id.tv_confirm));
        // Before the live starts, neither play nor the live state is shown.
        assertFalse(shown(room, R.id.iv_play_large) || shown(room, R.id.tv_live_state));
        tap(room.findViewById(R.id.tv_confirm));
        // The order reply reaches the main looper from the io thread, so the test waits on the
        // button text.
        TestBackend.await(() -> text(room, R.id.tv_confirm).equals("已预约"));
        assertFalse(room.findViewById(R.id.tv_confirm).isEnabled());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // Even a free reservation shows the success dialog with the purchase title.
        assertEquals("购买成功", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        // The backend keeps it: the room opens reserved.
        LiveActivity again = Rooms.show(room.getIntent()).get();
        assertEquals("已预约", text(again, R.id.tv_confirm));
        assertFalse(again.findViewById(R.id.tv_confirm).isEnabled());
    }

    @Test
    public void pricedReservationLeftUnpaidStaysUnreserved() throws Exception {
        LiveActivity room = Rooms.open(1, 4).get();
        assertEquals("3.00", text(room, R.id.tv_price));
        assertTrue(shown(room, R.id.tv_price_desc));
        tap(room.findViewById(R.id.tv_confirm));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("算法训练营", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        // Picks ll_ali and confirms; the payment comes back unfinished, so the await waits for
        // that toast instead of a button change.
        tap(pay.findViewById(R.id.ll_ali));
        tap(pay.findViewById(R.id.tv_confirm));
        TestBackend.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("预约", text(room, R.id.tv_confirm));
        assertTrue(room.findViewById(R.id.tv_confirm).isEnabled());
    }
}
