/*
 * Checks the home screen's three live tabs against the stub backend's seeded lives, and the paging
 * rules of the first tab's list. Rooms builds the home screen and returns each tab's
 * LiveInnerFragment, whose rows ids() maps to live ids. Paging is checked by reading and writing
 * the fragment's private mPage through reflection, and by calling its success and failure
 * callbacks directly. The pull-to-refresh listener is fetched from SmartRefreshLayout's field
 * because the gesture itself needs drawn frames.
 */
package com.talvatia.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.dto.LiveInfoBean;
import com.talvatia.live.view.activity.LiveActivity;
import com.talvatia.live.view.fragment.LiveInnerFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home 直播: the three live lists, paging, opening a room. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    @Test
    public void tabsListTheBackendsLivesAndARowOpensTheRoom() throws Exception {
        Activity home = Rooms.home();
        List<String> texts = Taps.texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("直播中", "预约", "回放", "Java 直播答疑", "王老师", "免费")));
        // Each tab lists its lives in the backend's order: tab 0 has 1, 2 and 6, tab 1 has 3 and
        // 4, and tab 2 has 5 and 7.
        assertEquals(List.of(1, 2, 6), ids(Rooms.tab(home, 0)));
        assertEquals(List.of(3, 4), ids(Rooms.tab(home, 1)));
        assertEquals(List.of(5, 7), ids(Rooms.tab(home, 2)));
        // A row in tab 1 opens LiveActivity with the tab index as mPageType and the row's live id
        // as mLiveId.
        Intent open = Rooms.tapRow(home, 1, 4);
        assertEquals(LiveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("mPageType", -1));
        assertEquals(4, open.getIntExtra("mLiveId", -1));
    }

    @Test
    public void loadMoreAppendsAndStepsBackOnEmptyOrFailedPagesRefreshRestarts() throws Exception {
        LiveInnerFragment live = Rooms.tab(Rooms.home(), 0);
        SmartRefreshLayout refresh = live.getView().findViewById(R.id.refreshLayout);
        // The backend's page 2 is empty: the list stays and the page steps back.
        refresh.autoLoadMore();
        // idleFor moves the main-looper clock on by two seconds so the layout's delayed load-more
        // work runs; await then waits for the io-thread reply that steps mPage from 2 back to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.await(() -> page(live) == 1);
        assertEquals(1, page(live));
        assertEquals(List.of(1, 2, 6), ids(live));
        // This is a successful page 2 by hand: live 9 is appended after the three rows already
        // shown.
        setPage(live, 2);
        LiveInfoBean more = new LiveInfoBean();
        more.id = 9;
        live.getLiveListS(List.of(more));
        assertEquals(List.of(1, 2, 6, 9), ids(live));
        // A failed page 3 steps mPage back to 2 and shows the error message as a toast.
        setPage(live, 3);
        live.getLiveListF("网络错误");
        assertEquals(2, page(live));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // The pull itself needs drawn frames; its listener is the fragment's.
        Field pull = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        pull.setAccessible(true);
        ((OnRefreshListener) pull.get(refresh)).onRefresh(refresh);
        // Refresh reloads page 1 and replaces the list, so the appended live 9 goes away and mPage
        // returns to 1.
        TestBackend.await(() -> ids(live).size() == 3);
        assertEquals(1, page(live));
        assertEquals(List.of(1, 2, 6), ids(live));
    }

    private static List<Integer> ids(LiveInnerFragment f) {
        return Rooms.rows(f).stream().map(LiveInfoBean::getId).collect(Collectors.toList());
    }

    private static Field mPage() throws Exception {
        Field p = LiveInnerFragment.class.getDeclaredField("mPage");
        p.setAccessible(true);
        return p;
    }

    /**
     * Reflection errors become AssertionError so that page() can be used inside await's
     * BooleanSupplier, which cannot throw checked exceptions.
     */
    private static int page(LiveInnerFragment f) {
        try {
            return mPage().getInt(f);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void setPage(LiveInnerFragment f, int page) throws Exception {
        mPage().setInt(f, page);
    }
}
