package com.talvatia.live.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.talvatia.live.R;
import com.talvatia.live.StartApp;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.view.activity.user.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from the launcher against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void withoutUserTheLauncherOpensLogin() throws Exception {
        Activity shown = StartApp.launch(null, null);
        assertTrue(shown instanceof LoginActivity);
        assertNull(ConfigStorage.getInstance().getUserBean());
        // The config call left a guest token.
        assertTrue(ConfigStorage.getInstance().getToken().startsWith("guest_"));
    }

    @Test
    public void signedInHomeShowsBannersTabsAndCourses() throws Exception {
        Activity shown = StartApp.launch("13800000000", "123456");
        assertTrue(shown instanceof HomeActivity);
        assertNotNull(ConfigStorage.getInstance().getUserBean());
        List<String> texts = StartApp.screenTexts(shown);
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "直播", "我的", "编程", "设计", "Java 入门")));
        ViewPager banner = (ViewPager) ((ViewGroup) shown.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
    }
}
