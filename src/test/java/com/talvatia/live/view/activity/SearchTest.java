/*
 * Drives the search screen end to end after sign-in: a keyword search that lands in the result
 * list and the history tags, the three price filters, paging, a failed page load, returning to the
 * history, and clearing the history. One activity instance is reused for every step, so each check
 * sees the state the earlier steps left behind. The backend's "types" entry is taken out and later
 * put back, so the failure step depends on the steps around it.
 */
package com.talvatia.live.view.activity;

import static com.talvatia.live.Taps.dialog;
import static com.talvatia.live.Taps.find;
import static com.talvatia.live.Taps.names;
import static com.talvatia.live.Taps.sent;
import static com.talvatia.live.Taps.settle;
import static com.talvatia.live.Taps.tap;
import static com.talvatia.live.Taps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvatia.live.R;
import com.talvatia.live.Taps;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search: history tags, results and their filters, paging, clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFiltersPagesAndKeepsHistory() throws Exception {
        // Tapping the search entry on the signed-in home screen opens the search activity, which
        // Taps.current() then returns.
        tap(Taps.signIn(), R.id.search_view);
        Activity search = Taps.current();
        View tags = search.findViewById(R.id.mTagFlowLayout);
        EditText key = search.findViewById(R.id.et_search_view_key);
        key.setText("Java");
        tap(search, R.id.tv_search_view_search);
        // One search both fills the result list and adds the keyword as the only history tag.
        assertEquals(List.of("Java 入门", "Java 进阶"), names(search.findViewById(R.id.mRecyclerView)));
        assertEquals(List.of("Java"), texts(tags));
        // 全部 / 精品 / 免费
        String[][] filters = {{"精品", "0", "Java 进阶"}, {"免费", "1", "Java 入门"}, {"全部", null, "Java 入门"}};
        // Each row holds the filter label, the is_free value the last getCourseList request must
        // carry (null for 全部, which sends none), and the name expected first in the list.
        for (String[] filter : filters) {
            // The tap goes to the parent of the view that shows the label.
            tap((View) find(search.findViewById(R.id.cv_chooseview), filter[0]).getParent());
            assertEquals(filter[1], sent("getCourseList", "is_free"));
            assertEquals(filter[2], names(search.findViewById(R.id.mRecyclerView)).get(0));
        }
        // The loop ends on 全部, so both results are listed again.
        assertEquals(2, names(search.findViewById(R.id.mRecyclerView)).size());
        // Page 2 is empty, so the next load more asks for it again.
        SmartRefreshLayout refresh = search.findViewById(R.id.mSmartRefreshLayout);
        // Both passes check that the last getCourseList request carried page 2.
        for (int i = 0; i < 2; i++) {
            refresh.autoLoadMore();
            settle();
            assertEquals("2", sent("getCourseList", "page"));
        }
        // A failed one says why, stops its spinner and gives its page back.
        Object types = Taps.backend.state().remove("types");
        refresh.autoLoadMore();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("服务器错误"));
        assertFalse(refresh.isLoading());
        // With "types" restored, the next load more still asks for page 2.
        Taps.backend.state().put("types", types);
        refresh.autoLoadMore();
        settle();
        assertEquals("2", sent("getCourseList", "page"));
        // Searching with an empty key shows the history block and hides the results.
        key.setText("");
        tap(search, R.id.tv_search_view_search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_result).getVisibility());
        // Tapping a history tag copies its text into the search field.
        tap(find(tags, "Java"));
        assertEquals("Java", key.getText().toString());

        tap(search, R.id.iv_search_history_clear);
        Dialog ask = dialog("确定删除搜索记录?");
        // Only the confirm dialog has appeared so far; no delSearchHistory request is sent before
        // it is confirmed.
        assertTrue(Taps.backend.requests("delSearchHistory").isEmpty());
        tap(ask.findViewById(R.id.tv_confirm));
        // After confirming, the tag list is empty and the dialog can no longer be found.
        assertEquals(List.of(), texts(tags));
        assertNull(dialog("确定删除搜索记录?"));
    }
}
