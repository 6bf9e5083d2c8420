/*
 * Fills the stub backend's orders with paid orders of user 1, eleven of type 5 and one of type 10,
 * and opens 我的订单 from the profile. The course and live tabs are the pager's first and second
 * children. Paging is driven by calling the refresh layout's own listener, taken by reflection, so
 * load more and refresh act on the tab the pager shows. A tapped live row must start LiveActivity
 * with its live id, and a tapped course row must start CourseDetailActivity with its course id.
 */
package com.talvatia.live.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.view.activity.user.UserFlow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;

/** 我的订单 from the profile page, against the stub backend. */
public class OrderListTest extends UserFlow {

    private JSONArray orders;

    /** A paid order of user 1, as orderPay and payNotify leave it. */
    private void paid(int type, int oid, String name) {
        // The id counts up from the array's size, and the format reuses argument 1 for order_id.
        // For example, with 3 orders in the array the next one gets id 4 and order_id T4.
        orders.add(JSONObject.parseObject(String.format("{\"id\":%d,\"order_id\":\"T%1$d\",\"uid\":1,\"oid\":%d,"
                + "\"type\":%d,\"name\":\"%s\",\"cover\":\"\",\"price\":\"0.00\",\"is_pay\":1,\"create_time\":\"2024-06-03\"}",
                orders.size() + 1, oid, type, name)));
    }

    private static int count(RecyclerView list) {
        // Runs the main looper for 50 ms first, so replies and adapter updates posted there are
        // applied before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getAdapter().getItemCount();
    }

    /** The screen's own pull / load-more listener, as the layout calls it. */
    private static OnRefreshLoadMoreListener listener(SmartRefreshLayout refresh) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        // The same object also handles refresh, since its type is OnRefreshLoadMoreListener.
        return (OnRefreshLoadMoreListener) f.get(refresh);
    }

    @Test
    public void courseAndLiveOrdersPageByTabAndOpenTheirItem() throws Exception {
        Activity home = Taps.signIn();
        orders = backend.state().getJSONArray("orders");
        // 1 + i % 4 gives oids 2, 3, 4, 1 and so on, so the eleventh order, 课程订单11, has oid 4.
        for (int i = 1; i <= 11; i++) paid(5, 1 + i % 4, "课程订单" + i);
        paid(10, 3, "直播订单1");
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.tv_order);
        Activity list = open(started());
        ViewPager pager = list.findViewById(R.id.viewPager);
        RecyclerView courses = (RecyclerView) pager.getChildAt(0), lives = (RecyclerView) pager.getChildAt(1);
        // An empty list counts one row too: its empty view.
        TestBackend.await(() -> count(courses) == 10 && rows(lives, R.id.tv_name).equals(List.of("直播订单1")));
        // The last order added comes first in the course list.
        assertEquals("课程订单11", rows(courses, R.id.tv_name).get(0));
        assertEquals(List.of("直播订单1"), rows(lives, R.id.tv_name));

        // Load more (18) reaches the course tab only; past the end nothing is added.
        paid(10, 1, "直播订单2");
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // This first load more brings only the eleventh course order; 直播订单2, added just before,
        // must not reach the live tab.
        listener(refresh).onLoadMore(refresh);
        TestBackend.await(() -> count(courses) == 11);
        listener(refresh).onLoadMore(refresh);
        Thread.sleep(500); // the empty page's reply
        assertEquals(11, count(courses));
        assertEquals(1, count(lives));

        // Refresh (19) on the live tab reloads only it.
        pager.setCurrentItem(1);
        // With the pager on the live tab, refresh reloads that tab from its start, and 直播订单2 now
        // comes first.
        listener(refresh).onRefresh(refresh);
        TestBackend.await(() -> count(lives) == 2);
        assertEquals(List.of("直播订单2", "直播订单1"), rows(lives, R.id.tv_name));
        assertEquals(11, count(courses));

        tap(lives.getChildAt(0));
        // The top live row is 直播订单2, whose oid 1 becomes mLiveId; the top course row, 课程订单11, has
        // oid 4.
        assertEquals(1, started(LiveActivity.class).getIntExtra("mLiveId", 0));
        tap(courses.getChildAt(0));
        assertEquals(4, started(CourseDetailActivity.class).getIntExtra("mCourseId", 0));
    }
}
