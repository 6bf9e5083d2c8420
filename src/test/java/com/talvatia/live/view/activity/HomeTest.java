/*
 * Runs the home screen against the stub backend after sign-in. Helpers find the MainFragment among
 * the activity's fragments and take its child fragments by position, one per course type tab. They
 * also read the parameters of the latest getCourseList request the backend recorded. Tests follow
 * banner taps to a course detail or web page and check the type tabs and their lists. They cover
 * paging of the shown tab, including an empty page and a rebuilt view, and tabs that still pin on
 * scroll without the course list. The last checks the secondary menu in step between the page and
 * its pinned copy.
 */
package com.talvatia.live.view.activity;

import static com.talvatia.live.Taps.find;
import static com.talvatia.live.Taps.settle;
import static com.talvatia.live.Taps.tap;
import static com.talvatia.live.Taps.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.StubBackend;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.network.Constants;
import com.talvatia.live.view.fragment.MainFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home: banners, course type tabs, their lists, paging and the secondary menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by signIn, which every test calls first because the helpers below read these fields.
     */
    private StubBackend backend;
    private Activity home;

    private void signIn() throws Exception {
        home = Taps.signIn();
        backend = Taps.backend;
    }

    private Fragment inner(int position) {
        Fragment main = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get();
        // Child position follows the tab order: 0 is 编程 and 1 is 设计.
        return main.getChildFragmentManager().getFragments().get(position);
    }

    private View page(int position) {
        return inner(position).getView();
    }

    private Map<String, String> lastCourseList() {
        List<Map<String, String>> calls = backend.requests("getCourseList");
        // Takes the last recorded request; with no getCourseList call yet, get(-1) throws.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void bannersTabsListsAndARowToItsDetail() throws Exception {
        signIn();
        // The pager is the banner's first child, and its children are tapped by index.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        tap(pager.getChildAt(0));
        Intent course = Taps.current().getIntent();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1, course.getIntExtra("mCourseId", 0));
        // A banner course carries mTypeId -1, while a row from a list carries its tab's type id, 1
        // further below.
        assertEquals(-1, course.getIntExtra("mTypeId", 0));
        Taps.current().finish();
        tap(pager.getChildAt(1));
        Intent web = Taps.current().getIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web address is the banner constant with 2 appended.
        assertEquals(Constants.WEB_PAGE_BANNER + 2, web.getStringExtra("url"));

        assertEquals(List.of("编程", "设计"), texts(home.findViewById(R.id.tabLayout11)));
        // Page 0 lists its secondary menu (全部, Java, Python) and then each course's name,
        // description and price; a zero price shows as 免费.
        assertEquals(List.of("全部", "Java", "Python", "Java 入门", "从零开始学 Java", "免费", "Java 进阶", "集合、并发与 IO", "¥9.90",
                "Python 基础", "Python 语法入门", "¥19.90"), texts(page(0)));
        assertEquals(List.of("配色入门", "色彩搭配基础", "免费"), texts(page(1)));
        Taps.current().finish();
        settle();
        tap(Taps.row(find(page(0), "Java 进阶")));
        Intent row = Taps.current().getIntent();
        assertEquals(2, row.getIntExtra("mCourseId", 0));
        assertEquals(1, row.getIntExtra("mTypeId", 0));
    }

    @Test
    public void loadMoreAsksOnlyTheShownTabAndAnEmptyPageStepsBack() throws Exception {
        signIn();
        // Ten extra courses of type 2 give the 设计 tab more to page through.
        for (int i = 0; i < 10; i++) {
            JSONObject course = JSONObject.parseObject("{\"type_id\":2,\"subclass_id\":0,\"desc\":\"\",\"android_price\":\"1.00\",\"exam_address\":\"\"}");
            course.put("id", 50 + i);
            course.put("name", "设计课 " + i);
            backend.state().getJSONArray("courses").add(course);
        }
        tap(find(home.findViewById(R.id.tabLayout11), "设计"));
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        int before = backend.requests("getCourseList").size();
        refresh.autoLoadMore();
        settle();
        // Exactly one new request, so load more asks only for the tab on screen.
        assertEquals(before + 1, backend.requests("getCourseList").size());
        assertEquals("2", lastCourseList().get("page"));
        assertEquals("2", lastCourseList().get("type_id"));
        assertEquals("设计课 9", texts(page(1)).get(3));
        // Both later load-mores ask for page 3 and get nothing; an empty page is not kept, so the
        // next try asks for 3 again and not 4.
        for (int i = 0; i < 2; i++) {
            settle();
            refresh.autoLoadMore();
            settle();
            assertEquals("3", lastCourseList().get("page"));
        }
        // The page's view rebuilt, the fragment kept: its new, empty list loads from page 1.
        Fragment page = inner(1);
        // commitNow applies each step at once, so the view is destroyed before attach recreates
        // it.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        settle();
        // Page 1 again rather than 4, because paging starts over with the new view's list.
        assertEquals("1", lastCourseList().get("page"));
        assertEquals("2", lastCourseList().get("type_id"));
    }

    @Test
    public void withoutTheCourseListTheTabsStillPinOnScroll() throws Exception {
        signIn();
        // Removing "types" leaves the reopened home without its course list.
        backend.state().remove("types");
        home = Taps.open(HomeActivity.class);
        // Scrolled well down, the pinned title bar must show even though no list was loaded.
        home.findViewById(R.id.scrollView).scrollTo(0, 2000);
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_tabLayout_title).getVisibility());
    }

    @Test
    public void secondaryMenuReloadsWithItsSubclassAndKeepsBothMenusInStep() throws Exception {
        signIn();
        tap(find(page(0), "Python"));
        // A secondary pick restarts paging, so this request carries page 1.
        assertEquals("12", lastCourseList().get("subclass_id"));
        assertEquals("1", lastCourseList().get("page"));
        // subList(3, 6) skips the three menu entries, and only Python's course remains.
        assertEquals(List.of("Python 基础", "Python 语法入门", "¥19.90"), texts(page(0)).subList(3, 6));
        // Scrolled up, the pinned menu shows the pick made in the page.
        home.findViewById(R.id.scrollView).scrollTo(0, 2000);
        settle();
        View pinned = home.findViewById(R.id.smv_home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_tabLayout_title).getVisibility());
        assertEquals(home.getResources().getColor(R.color.color_006e80), find(pinned, "Python").getCurrentTextColor());
        // A tap on the pinned copy must cause the same reload, here subclass 11, and move the
        // highlight in the page's own menu.
        tap(find(pinned, "Java"));
        assertEquals("11", lastCourseList().get("subclass_id"));
        assertEquals(home.getResources().getColor(R.color.color_006e80), find(page(0), "Java").getCurrentTextColor());
        // Each course takes three texts, so indexes 3 and 6 are the names of the first two
        // courses.
        assertEquals(List.of("Java 入门", "Java 进阶"), List.of(texts(page(0)).get(3), texts(page(0)).get(6)));
    }
}
