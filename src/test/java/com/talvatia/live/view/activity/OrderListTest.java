package com.talvatia.live.view.activity;

import static com.talvatia.live.view.fragment.ProfileTest.next;
import static com.talvatia.live.view.fragment.ProfileTest.open;
import static com.talvatia.live.view.fragment.ProfileTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talvatia.live.R;
import com.talvatia.live.StartApp;
import com.talvatia.live.TestBackend;
import com.talvatia.live.view.fragment.ProfileTest;

import backend.StubBackend;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的订单 from the profile page, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private StubBackend backend;
    private JSONArray orders;

    @Before
    public void setUp() throws Exception {
        ProfileTest.clickClock();
        backend = TestBackend.get();
    }

    /** A paid order of user 1, as orderPay and payNotify leave it. */
    private void paid(int type, int oid, String name) {
        JSONObject o = new JSONObject();
        o.put("id", orders.size() + 1);
        o.put("order_id", "T" + orders.size());
        o.put("uid", 1);
        o.put("oid", oid);
        o.put("type", type);
        o.put("name", name);
        o.put("cover", "");
        o.put("price", "0.00");
        o.put("is_pay", 1);
        o.put("create_time", "2024-06-03 10:00:00");
        orders.add(o);
    }

    private static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            out.add(name == null ? "empty" : name.getText().toString());
        }
        return out;
    }

    private static int rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getAdapter().getItemCount();
    }

    /** Lets backend replies arrive. */
    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The screen's own pull / load-more listener, as the layout calls it (no footer view here). */
    private static OnRefreshLoadMoreListener listener(SmartRefreshLayout refresh) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        return (OnRefreshLoadMoreListener) f.get(refresh);
    }

    @Test
    public void courseAndLiveOrdersPageByTabAndOpenTheirItem() throws Exception {
        Activity home = StartApp.launch("13800000000", "123456");
        Field db = StubBackend.class.getDeclaredField("db");
        db.setAccessible(true);
        orders = ((JSONObject) db.get(backend)).getJSONArray("orders");
        for (int i = 1; i <= 11; i++) paid(5, 1 + i % 4, "课程订单" + i);
        paid(10, 3, "直播订单1");
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.tv_order);
        Activity list = open(next());
        ViewPager pager = list.findViewById(R.id.viewPager);
        RecyclerView courses = pager.getChildAt(0).findViewById(R.id.mRecyclerView);
        RecyclerView lives = pager.getChildAt(1).findViewById(R.id.mRecyclerView);
        TestBackend.await(() -> rows(courses) == 10 && rows(lives) == 1);
        assertEquals("课程订单11", names(courses).get(0));
        assertEquals(List.of("直播订单1"), names(lives));

        // Load more (18) reaches the course tab only; past the end nothing is added.
        paid(10, 1, "直播订单2");
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        listener(refresh).onLoadMore(refresh);
        TestBackend.await(() -> rows(courses) == 11);
        listener(refresh).onLoadMore(refresh);
        settle();
        assertEquals(11, rows(courses));
        assertEquals(1, rows(lives));

        // Refresh (19) on the live tab reloads only it.
        pager.setCurrentItem(1);
        listener(refresh).onRefresh(refresh);
        TestBackend.await(() -> rows(lives) == 2);
        assertEquals(List.of("直播订单2", "直播订单1"), names(lives));
        assertEquals(11, rows(courses));

        tap(lives.getChildAt(0));
        Intent live = next();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("mLiveId", 0));
        tap(courses.getChildAt(0));
        Intent course = next();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(4, course.getIntExtra("mCourseId", 0));
    }
}
