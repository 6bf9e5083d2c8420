/*
 * Signs in, gives the first user in the stub backend's state collected course ids 1 and 2, and
 * opens the collections screen from the profile tab. Both courses fall under one type tab. Load
 * more must ask for page 2 of type 1. A failed load, made while the "types" entry is removed from
 * the state, must not advance the page, so the retry asks for page 2 again. Uncollecting a course
 * in its detail and going back must drop it from the list.
 */
package com.talvatia.live.view.activity;

import static com.talvatia.live.Taps.find;
import static com.talvatia.live.Taps.names;
import static com.talvatia.live.Taps.sent;
import static com.talvatia.live.Taps.settle;
import static com.talvatia.live.Taps.tap;
import static com.talvatia.live.Taps.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvatia.live.R;
import com.talvatia.live.Taps;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collections: a tab per collected type, load more, and a course uncollected in its detail. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Test
    public void tabsPerCollectedTypeAndAnUncollectedCourseLeaves() throws Exception {
        Activity home = Taps.signIn();
        // Written straight into the backend state before the profile opens, so the collect list is
        // built from these ids.
        Taps.backend.state().getJSONArray("users").getJSONObject(0).put("collects", JSONArray.parseArray("[1,2]"));
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.tv_collect);
        Activity collect = Taps.current();
        assertEquals(List.of("编程"), texts(collect.findViewById(R.id.tabLayout)));
        assertEquals(List.of("Java 入门", "Java 进阶"), names(collect.findViewById(R.id.viewPager)));
        SmartRefreshLayout refresh = collect.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle();
        assertEquals("2", sent("getCollectList", "page"));
        assertEquals("1", sent("getCollectList", "type_id"));
        // A failed load more gives its page back.
        Object types = Taps.backend.state().remove("types");
        refresh.autoLoadMore();
        settle();
        Taps.backend.state().put("types", types);
        refresh.autoLoadMore();
        settle();
        // If the failed attempt had kept its page, this request would carry 3.
        assertEquals("2", sent("getCollectList", "page"));

        tap(Taps.row(find(collect, "Java 进阶")));
        Activity detail = Taps.current();
        tap(detail, R.id.iv_collect);
        // Going back must land on the same collections screen, which now lists only the course
        // still collected.
        detail.onBackPressed();
        settle();
        assertEquals(collect, Taps.current());
        assertEquals(List.of("Java 入门"), names(collect.findViewById(R.id.viewPager)));
    }
}
