/*
 * Drives the course detail screen against the stub backend, opening it through Taps.open with a
 * course id and type id 1. One test covers what a signed-in user sees and can play for course 2
 * with a trial lesson, course 3 with a paid first lesson, and course 1 with no buy bar. Others
 * cover collect for a guest and then a signed-in user, a failed load that offers no share dialog,
 * and buying through Alipay with PayTask's test answer. The last covers the exam address dialog
 * after a lesson ends. Each check reads the player, toasts and dialogs straight from the screen
 * and Robolectric shadows.
 */
package com.talvatia.live.view.activity;

import static com.talvatia.live.Taps.dialog;
import static com.talvatia.live.Taps.find;
import static com.talvatia.live.Taps.names;
import static com.talvatia.live.Taps.row;
import static com.talvatia.live.Taps.tap;
import static com.talvatia.live.Taps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.view.widgets.MyJzvdStd;

import cn.jzvd.Jzvd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Course detail: what it shows, which lessons play, collect, buy, and the exam after a lesson. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    private static Activity course(int id) throws Exception {
        // Each course here is opened with type id 1, whatever the course's own type.
        return Taps.open(CourseDetailActivity.class, "mCourseId", id, "mTypeId", 1);
    }

    private static MyJzvdStd player(Activity detail) {
        return detail.findViewById(R.id.jz_video);
    }

    private static int collectIcon(Activity detail) {
        // The shadow keeps the resource id the drawable was built from, which tells the collect
        // and collected icons apart.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheCourseAndPlaysOnlyWhatIsAllowed() throws Exception {
        Taps.signIn();
        Activity detail = course(2);
        assertTrue(texts(detail).containsAll(List.of("Java 进阶", "9.90")));
        assertEquals(List.of("1. 第1课 集合（试看）", "2. 第2课 并发"), names(detail.findViewById(R.id.mRecyclerView)));
        assertEquals("集合、并发与 IO", ((android.widget.TextView) detail.findViewById(R.id.tv_course_desc)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_buy).getVisibility());
        // The free first lesson starts by itself.
        assertTrue(player(detail).jzDataSource.getCurrentUrl().toString().endsWith("/static/v201.mp4"));
        // Any state other than normal means playback was started, not only set up.
        assertNotEquals(Jzvd.STATE_NORMAL, player(detail).state);
        tap(row(find(detail, "2. 第2课 并发")));
        assertEquals("请购买课程后进行观看", ShadowToast.getTextOfLatestToast());
        // A lesson of an unbought course only gives a toast: the player keeps the first lesson's
        // source and its start button is disabled.
        assertFalse(player(detail).startButton.isEnabled());
        assertTrue(player(detail).jzDataSource.getCurrentUrl().toString().endsWith("/static/v201.mp4"));

        // A paid first lesson is set up but does not start.
        detail = course(3);
        // This refusal toast comes from opening the screen alone, with no tap.
        assertEquals("请购买课程后进行观看", ShadowToast.getTextOfLatestToast());
        assertEquals(Jzvd.STATE_NORMAL, player(detail).state);
        assertFalse(player(detail).startButton.isEnabled());

        detail = course(1);
        // Course 1 needs no purchase, so its buy bar is hidden and a later lesson plays when
        // tapped.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_buy).getVisibility());
        tap(row(find(detail, "2. 第2课 变量")));
        assertTrue(player(detail).jzDataSource.getCurrentUrl().toString().endsWith("/static/v102.mp4"));
        // The chosen lesson's name takes the highlight colour color_006e80.
        assertEquals(detail.getResources().getColor(R.color.color_006e80), find(detail, "2. 第2课 变量").getCurrentTextColor());
    }

    @Test
    public void collectFollowsTheBackend() throws Exception {
        Taps.start();
        Activity detail = course(2);
        tap(detail, R.id.iv_collect);
        // A guest tap only gives a toast and leaves the icon unchanged; signing in and reopening
        // the course lets the same tap collect.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_collect, collectIcon(detail));
        Taps.signIn();
        detail = course(2);
        tap(detail, R.id.iv_collect);
        assertEquals(R.mipmap.ic_collected, collectIcon(detail));
        tap(detail, R.id.iv_collect);
        // Two taps in a row collect and then uncollect the course.
        assertEquals(R.mipmap.ic_collect, collectIcon(detail));
    }

    @Test
    public void aCourseThatDidNotLoadOffersNoShare() throws Exception {
        Taps.start();
        // Course 99 does not load, so the share button gives a toast instead of opening a dialog
        // titled 微信.
        tap(course(99), R.id.iv_actionbar_right);
        assertEquals("页面加载失败，请退出重试", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("微信"));
    }

    /** Buys through the pay dialog's default, Alipay, and waits for the outcome's toast. */
    private static void buy(Activity detail) throws Exception {
        tap(detail, R.id.rl_buy);
        // The count is taken before the confirm tap, so the wait ends on the toast that this
        // purchase causes and not on an earlier one.
        int toasts = ShadowToast.shownToastCount();
        tap(dialog("支付方式").findViewById(R.id.tv_confirm));
        TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void alipayPaysOnlyWhenItAnswersPaidAndAZeroPriceIsPaidAtOnce() throws Exception {
        Taps.signIn();
        Activity detail = course(2);
        buy(detail);
        // Before answerPaidForTests(true) the pay reply is not paid, so the purchase is refused
        // and the buy bar stays.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_buy).getVisibility());

        PayTask.answerPaidForTests(true);
        buy(detail);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_buy).getVisibility());
        // The paid lesson plays on the same screen.
        tap(row(find(detail, "2. 第2课 并发")));
        assertTrue(player(detail).jzDataSource.getCurrentUrl().toString().endsWith("/static/v202.mp4"));
        assertNotEquals(Jzvd.STATE_NORMAL, player(detail).state);

        // The paid answer is reset first, so success for course 3 can come only from its zero
        // price.
        PayTask.answerPaidForTests(false);
        // Sets the third course record's price to 0.00 before course 3 is opened.
        Taps.backend.state().getJSONArray("courses").getJSONObject(2).put("android_price", "0.00");
        detail = course(3);
        assertFalse(player(detail).startButton.isEnabled());
        buy(detail);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_buy).getVisibility());
        // After the zero-price purchase, the start button is enabled without reopening the screen.
        assertTrue(player(detail).startButton.isEnabled());
    }

    @Test
    public void aFinishedLessonOffersTheExamAddress() throws Exception {
        Taps.signIn();
        Activity detail = course(1);
        // onCompletion is called directly, as the player does when a lesson ends, and the exam
        // dialog appears once settle runs.
        player(detail).onCompletion();
        Taps.settle();
        // The expected address is built from the stub's own URL, so it follows whatever base the
        // backend serves from.
        String exam = Taps.backend.url() + "/exam/1";
        Dialog dialog = dialog(exam);
        tap(dialog.findViewById(R.id.tv_confirm));
        assertFalse(dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming copies the address as the first item of the primary clip and closes the
        // dialog.
        assertEquals(exam, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }
}
