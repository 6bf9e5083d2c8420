/*
 * Checks what WebViewActivity loads and shows. The privacy and agreement links on login, register
 * and profile each open it with their fixed title and URL. A URL with no scheme is loaded over
 * https. With content but no URL, the web view is hidden and the HTML is shown as plain text.
 */
package com.talvatia.live.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.network.Constants;
import com.talvatia.live.view.activity.user.LoginActivity;
import com.talvatia.live.view.activity.user.RegisterActivity;
import com.talvatia.live.view.activity.user.UserFlow;

import org.junit.Test;

public class WebViewTest extends UserFlow {

    /**
     * Any of the three extras may be null, as in the second test.
     */
    private static WebViewActivity page(String title, String url, String content) {
        return open(WebViewActivity.class, new Intent().putExtra("title", title).putExtra("url", url).putExtra("content", content));
    }

    /**
     * Reads the last URL the activity's WebView was told to load; it is null when nothing was
     * loaded.
     */
    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void privacyAndAgreementOpenTheirAddressesFromLoginRegisterAndProfile() throws Exception {
        Activity home = Taps.signIn();
        tap(home, R.id.tv_tab_user);
        // Screens and link id pairs match by index; login and register use the same ids, and the
        // profile page uses its own.
        Activity[] screens = {open(LoginActivity.class, null), open(RegisterActivity.class, null), home};
        int[][] links = {{R.id.tv_xieyi1, R.id.tv_xieyi2}, {R.id.tv_xieyi1, R.id.tv_xieyi2}, {R.id.tv_protocol1, R.id.tv_protocol2}};
        for (int i = 0; i < screens.length; i++) {
            // The first link of each pair opens the privacy policy, the second the user agreement.
            tap(screens[i], links[i][0]);
            WebViewActivity web = open(started());
            assertEquals("隐私政策", text(web, R.id.tv_action_bar_title));
            assertEquals(Constants.WEB_PAGE_PROTOCOL_1, loaded(web));
            tap(screens[i], links[i][1]);
            web = open(started());
            assertEquals("用户协议", text(web, R.id.tv_action_bar_title));
            assertEquals(Constants.WEB_PAGE_PROTOCOL_2, loaded(web));
        }
    }

    @Test
    public void bareHostGetsHttpsAndHtmlContentShowsAsText() {
        WebViewActivity web = page("公告", "www.example.com/notice", null);
        assertEquals("https://www.example.com/notice", loaded(web));
        assertEquals("公告", text(web, R.id.tv_action_bar_title));
        // With a URL, the text view stays hidden.
        assertEquals(View.GONE, web.findViewById(R.id.tv_content).getVisibility());

        web = page("消息", null, "<p>第一段</p><b>加粗</b>");
        assertNull(loaded(web));
        assertEquals(View.GONE, web.findViewById(R.id.webView).getVisibility());
        // The paragraph turns into its text plus a blank line, and trim() drops trailing
        // whitespace before the compare.
        assertEquals("第一段\n\n加粗", text(web, R.id.tv_content).trim());
    }
}
