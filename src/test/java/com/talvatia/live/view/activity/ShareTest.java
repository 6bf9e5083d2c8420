/*
 * Shares a course and a web page through every channel of the share sheet. On this test runtime
 * each of the three channels ends in a "not installed" failure toast. The QQ and Weibo stubs still
 * keep the last request they received, so the URL and title the app built can be checked.
 */
package com.talvatia.live.view.activity;

import static com.talvatia.live.Taps.dialog;
import static com.talvatia.live.Taps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.network.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Share from a course and from a web page to WeChat, QQ and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Shares through each channel of the sheet and checks what reached QQ and Weibo and what the app showed. */
    private static void shareAll(Activity screen, String url, String title) throws Exception {
        // Each row pairs a sheet label with the exact toast that share must end in.
        String[][] channels = {{"微信", "分享失败：未安装微信或版本过低"}, {"QQ", "分享失败：QQ未安装"}, {"微博", "分享失败：微博未安装"}};
        for (String[] channel : channels) {
            // The sheet is opened again on each pass, because picking a channel leaves it.
            tap(screen, R.id.iv_actionbar_right);
            Dialog sheet = dialog(channel[0]);
            // The label is looked up in the sheet's decor view, and its parent receives the tap.
            tap((android.view.View) Taps.find(sheet.getWindow().getDecorView(), channel[0]).getParent());
            assertEquals(channel[1], ShadowToast.getTextOfLatestToast());
        }
        // Only the last request sent to each stub is checked, and it comes from this call's
        // screen.
        assertEquals(url, Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(title, Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals(url, WBAPIFactory.lastShare.mediaObject.actionUrl);
        assertEquals(title, WBAPIFactory.lastShare.mediaObject.title);
    }

    @Test
    public void fromACourseAndFromAWebPage() throws Exception {
        Taps.signIn();
        // A course's share URL is the course constant followed by the course id, 1 here.
        shareAll(Taps.open(CourseDetailActivity.class, "mCourseId", 1), Constants.WEB_PAGE_SHARE_COURSE + 1, "Java 入门");
        String page = Taps.backend.url() + "/h5/news";
        // The page URL is built on the backend's address, and the isShowShare extra turns the
        // share button on.
        shareAll(Taps.open(WebViewActivity.class, "url", page, "shareTiTle", "新闻", "isShowShare", true), page, "新闻");
    }
}
