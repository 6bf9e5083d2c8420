/*
 * Exercises three small helpers on a FeedbackActivity screen. The share dialog test shows a
 * ShareAdDialog from its Builder. It checks that the share view does nothing until a listener is
 * set, then reports once and dismisses, and that the cancel icon dismisses a fresh dialog. The
 * sound test checks that SoundUtils plays the tone resource through its static pool. The keyboard
 * test installs ForcedKeyboardStays, opens and closes the keyboard through KeyBoardUtils, then
 * makes the decor view taller so the visible frame covers only part of it.
 */
package com.talvatia.live.utils;

import static com.talvatia.live.view.activity.user.UserFlow.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talvatia.live.R;
import com.talvatia.live.network.utils.KeyBoardUtils;
import com.talvatia.live.view.activity.user.FeedbackActivity;
import com.talvatia.live.view.widgets.dialog.ShareAdDialog;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

/** ShareAdDialog, SoundUtils and KeyBoardUtils on a plain screen. */
@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

    @Test
    public void shareAdDialogReportsShareAndCloses() {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShareAdDialog.Builder builder = new ShareAdDialog.Builder(activity).show();
        // The builder's show creates the dialog; the test picks it up as the latest dialog
        // Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No listener: the share tap does nothing.
        tap(dialog.findViewById(R.id.tv_fx));
        assertTrue(dialog.isShowing());
        AtomicInteger shares = new AtomicInteger();
        // The listener is set on the builder after show and the next tap sees it, so the dialog
        // reads the listener at tap time.
        builder.setOnShareClickListener(shares::incrementAndGet);
        tap(dialog.findViewById(R.id.tv_fx));
        assertEquals(1, shares.get());
        assertFalse(dialog.isShowing());

        new ShareAdDialog.Builder(activity).show();
        // A second builder makes a new latest dialog, and the cancel icon must dismiss it with no
        // listener set.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void soundOnePlaysThePlaceholderTone() {
        SoundUtils.getInstance().play();
        // soundpool is a static field of SoundUtils, and its shadow records each resource id
        // passed to play.
        assertTrue(shadowOf(SoundUtils.soundpool).wasResourcePlayed(R.raw.tone));
    }

    /** Android's rule this shadow lacks: a toggle that may hide only implicit keyboards leaves a forced one. */
    @Implements(InputMethodManager.class)
    public static class ForcedKeyboardStays extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected void toggleSoftInput(int showFlags, int hideFlags) {
            // Only a hide-implicit-only toggle while the keyboard shows is swallowed; a toggle
            // while it is hidden, or one with other hide flags, goes to the default shadow.
            if (!isSoftInputVisible() || hideFlags != InputMethodManager.HIDE_IMPLICIT_ONLY) {
                super.toggleSoftInput(showFlags, hideFlags);
            }
        }
    }

    @Test
    @Config(shadows = ForcedKeyboardStays.class)
    public void keyboardOpensClosesAndIsToldFromTheVisibleFrame() {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.et_content);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyBoardUtils.openKeyboard(field, activity);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Close must take a hide path this shadow still honours: a toggle with HIDE_IMPLICIT_ONLY
        // would leave the keyboard shown and fail the next check.
        KeyBoardUtils.closeKeyboard(field, activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        View decor = activity.getWindow().getDecorView();
        // At its set-up size the decor view is not counted as covered by a keyboard.
        assertFalse(KeyBoardUtils.isSoftKeyboardShowed());
        // A visible frame ending above two thirds of the window: a keyboard covers the rest.
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // Example: with a frame bottom of 1000 the decor becomes 2000 tall, so only half the
        // window is visible.
        decor.layout(0, 0, decor.getWidth(), frame.bottom * 2);
        assertTrue(KeyBoardUtils.isSoftKeyboardShowed());
    }
}
