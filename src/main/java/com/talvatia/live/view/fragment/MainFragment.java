/*
 * Builds the home screen: a banner, a row of course-category tabs over a ViewPager of
 * MainInnerFragment pages, and a secondary menu of subcategories. onViewCreated wires the
 * listeners and the pager adapter, creates the two presenters and then loads banners and the
 * course list, and getCourseListS rebuilds the tab titles and pages from the response. Once the
 * outer scroll view has scrolled past a threshold, a second, pinned copy of the tab row is shown
 * together with the secondary menu, and the two tab rows copy each other's horizontal scroll.
 * Secondary-menu selection and scroll are exchanged with the pages through EventBus messages keyed
 * by tab index, and secondaryTabIds keeps the chosen menu position for each tab.
 */
package com.talvatia.live.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.talvatia.live.R;
import com.talvatia.live.dto.BannerBean;
import com.talvatia.live.dto.CourseBean;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.network.Constants;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.BannerPresenter;
import com.talvatia.live.presenter.CoursePresenter;
import com.talvatia.live.utils.DensityUtils;
import com.talvatia.live.utils.GlideImageLoader;
import com.talvatia.live.view.activity.CourseDetailActivity;
import com.talvatia.live.view.activity.SearchActivity;
import com.talvatia.live.view.activity.WebViewActivity;
import com.talvatia.live.view.base.BaseFragment;
import com.talvatia.live.view.iview.IBannerView;
import com.talvatia.live.view.iview.ICourseView;
import com.talvatia.live.view.widgets.CustomViewPager;
import com.talvatia.live.view.widgets.SecondaryMenuView;
import com.talvatia.live.view.widgets.nestedscrollview.JudgeNestedScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment implements IBannerView, ICourseView {

    @BindView(R.id.search_view)
    TextView searchEditView;
    @BindView(R.id.tabLayout)
    LinearLayout mLlTabLayout;
    @BindView(R.id.tabLayout11)
    SlidingScaleTabLayout mTabLayout;
    @BindView(R.id.tabLayout_title11)
    SlidingScaleTabLayout mTabLayoutTitle;
    @BindView(R.id.ll_tabLayout_title)
    LinearLayout mTabLayoutTitleLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    JudgeNestedScrollView scrollView;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.home_banner)
    Banner mBanner;
    @BindView(R.id.smv_home)
    SecondaryMenuView secondaryMenuView;

    /**
     * Pages of the pager. The same list instance is handed to the adapter, so getCourseListS
     * clears and refills it in place.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    private MyViewPagerAdapter mAdapter;    //用于ViewPager的数据适配器
    /**
     * Set in dealWithViewPager to the pinned title row's height; the scroll listener uses it as
     * the threshold.
     */
    int toolBarPositionY = 0;    //标题栏高度
    private BannerPresenter mBannerPresenter;
    private CoursePresenter mPresenter;
    private String mSearchKey=null;
    /**
     * Index of the current page. It selects the type's children and the secondaryTabIds entry, and
     * it is sent with the EventBus messages.
     */
    private int mSelectTab = 0;
    private CourseListBean mCourseListBean; //课程分页-分类数据
    private List<String> imgUrlList = new ArrayList<>();

    /**
     * Titles returned by getPageTitle; null until the first course list arrives.
     */
    private String[] titles11 = null;
    private List<CourseListBean.ChildBean> mMenuList = new ArrayList<>();
    private boolean isSecondTabShow = false; //本地数据，用于标识二级分类的显隐
    /**
     * One entry per tab, holding the chosen secondary-menu position. getCourseListS pads it with 0
     * for new tabs, so the index mSelectTab is valid once the course list has loaded.
     */
    private List<Integer> secondaryTabIds = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void onVisible() {
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener creates mAdapter, which getCourseListS later needs. initPresenter must
        // precede loadData, which calls both presenters.
        initListener();
        initPresenter();
        loadData();
    }

    private void initPresenter() {
        mBannerPresenter = new BannerPresenter(this);
        mPresenter = new CoursePresenter(this, getActivity());
    }

    private void initListener() {
        searchEditView.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), SearchActivity.class));
        });
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int[] viewLocation = new int[2];
            mLlTabLayout.getLocationOnScreen(viewLocation);
            int y11 = viewLocation[1];
            Log.d("onScrollChange", "scrollY= " + scrollY + "  oldScrollX = " + oldScrollX);
            // Compares the tab row's on-screen top with the pinned-row height plus 44 dp. With a
            // 100 px pinned row and 44 dp = 132 px, the pinned row appears once the tab row's top
            // rises above 232 px.
            if (y11 < toolBarPositionY + DensityUtils.dipToPixels(44f)) {
                isSecondTabShow = true;
                // Rebuilds the secondary menu only when the pinned row goes from hidden to shown,
                // not on every scroll event.
                if (mTabLayoutTitleLayout.getVisibility() == View.GONE) {
                    initSecondaryMenu();
                }
                mTabLayoutTitleLayout.setVisibility(View.VISIBLE);
                scrollView.setNeedScroll(false);
            } else {
                isSecondTabShow = false;
                // Likewise rebuilds it only on the shown-to-hidden transition; isSecondTabShow is
                // already false, so the menu is hidden.
                if (mTabLayoutTitleLayout.getVisibility() == View.VISIBLE) {
                    initSecondaryMenu();
                }
                mTabLayoutTitleLayout.setVisibility(View.GONE);
                scrollView.setNeedScroll(true);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectTab = position;
                // The secondary menu follows the newly selected page, taking that type's children
                // and its saved position.
                initSecondaryMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is not handled here. It posts event type 9 with the selected tab index
                // on the default EventBus and closes the indicator after one second.
                EventBus.getDefault().post(new MessageEvent(9, mSelectTab));
                new Handler().postDelayed(refreshLayout::finishLoadMore, 1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                new Handler().postDelayed(refreshLayout::finishRefresh, 1000);
                // Refresh reloads banners and the course list, and that response rebuilds every
                // page.
                loadData();
            }
        });
        mAdapter = new MyViewPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayoutTitle.setViewPager(mViewPager);
        mViewPager.setCanPageScroll(true);
        // Deferred with post so the title row has been laid out and getHeight returns its real
        // height.
        mTabLayoutTitleLayout.post(() -> {
            dealWithViewPager();
        });
        secondaryMenuView.setOnItemClickListener(position -> {
            // Records the chosen position for the current tab before broadcasting type 23 with the
            // position as text and the tab index.
            secondaryTabIds.set(mSelectTab, position);
            EventBus.getDefault().post(new MessageEvent(23,String.valueOf(position),mSelectTab));
        });

        // Each tab row copies the other's scroll offset, so the pinned row and the in-page row
        // stay aligned.
        mTabLayoutTitle.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> mTabLayout.scrollTo(scrollX, scrollY));
        mTabLayout.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> mTabLayoutTitle.scrollTo(scrollX, scrollY));
        secondaryMenuView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Broadcasts the menu's horizontal offset as text under type 25, tagged with the
            // current tab.
            EventBus.getDefault().post(new MessageEvent(25,String.valueOf(scrollX),mSelectTab));
        });
    }


    /**
     * Reads mCourseListBean and secondaryTabIds at mSelectTab, so it does nothing until the course
     * list has loaded.
     */
    private void initSecondaryMenu() {
        if (mCourseListBean == null) {
            return;
        }
        // Children of the top-level type at the selected tab; a null or empty list hides the menu.
        List<CourseListBean.ChildBean> childBeans = mCourseListBean.getTypes().get(mSelectTab).getChild();
        mMenuList = childBeans;
        if (childBeans != null && childBeans.size() > 0) {
            secondaryMenuView.setNewData(secondaryTabIds.get(mSelectTab), mMenuList);
            // Shown only while the pinned tab row is shown.
            secondaryMenuView.setVisibility(isSecondTabShow?View.VISIBLE:View.GONE);
        } else {
            secondaryMenuView.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // The banner request and the course-list request are sent independently, and each result
        // arrives through its own callback.
        mBannerPresenter.getBanner();
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        if (!TextUtils.isEmpty(mSearchKey)) {
          params.put("search", mSearchKey);
        }
        mPresenter.getCourseList(params);
    }

    private void dealWithViewPager() {
        toolBarPositionY = mTabLayoutTitleLayout.getHeight();
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // The pager height is the screen height minus the title-row height twice, plus 1 px. A
        // 2000 px screen and a 120 px row give 2000 - 120 - 120 + 1 = 1761 px.
        lp.height = DensityUtils.getScreenHeight(getContext()) - toolBarPositionY - mTabLayoutTitleLayout.getHeight() + 1;
        mViewPager.setLayoutParams(lp);
    }

    @Override
    @Subscribe
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        // Only types 32 and 24 are handled here; other types get nothing beyond the super call.
        switch (messageEvent.getType()){
            case 32:
                // Only a message for the selected tab moves the menu. The message text is the x
                // offset, and non-numeric text is caught and only logged.
                if(messageEvent.getPosition()==mSelectTab){
                    try {
                        secondaryMenuView.scrollTo(Integer.parseInt(messageEvent.getMsg()),0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 24:
                try {
                    // Stores the position for the event's tab. A bad tab index or non-numeric text
                    // throws here and is caught, so setSelect is then skipped.
                    secondaryTabIds.set(messageEvent.getPosition(),Integer.parseInt(messageEvent.getMsg()));
                    secondaryMenuView.setSelect(Integer.parseInt(messageEvent.getMsg()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * ViewPager实现的适配器
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public MyViewPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        /**
         * 设置数据
         *
         * @param list ViewPager的数据
         */
        public void setData(List<BaseFragment> list) {
            this.list = list;
            // Together with POSITION_NONE below, this makes the pager drop its pages and rebuild
            // them from the new list.
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles11[position];
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the fragment's hashCode, so a new fragment at the same position
            // gets its own tag instead of reusing the old page.
            return list == null ? 0 : list.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as removed makes notifyDataSetChanged recreate all pages rather
            // than keep stale ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // A page that setData replaced is removed, not only detached, so old fragments do not
            // pile up in the fragment manager on each refresh.
            if (!list.contains(object)) {
                Fragment fragment = (Fragment) object;
                fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void getBannerSuccess(List<BannerBean> data) {
        imgUrlList.clear();
        // imgUrlList is cleared first, so a refresh does not keep old images; a null or empty list
        // hides the banner.
        if (data == null || data.size()==0) {
            mBanner.setVisibility(View.GONE);
        } else {
            for (BannerBean bean : data) {
                imgUrlList.add(bean.getShow_pic());
            }
            mBanner.setVisibility(View.VISIBLE);
            mBanner.isAutoPlay(true).setImageLoader(new GlideImageLoader()).setOnBannerListener(position -> {
                Intent intent;
                // The click handler indexes the same data list the URLs came from, so a banner
                // position maps straight to its bean.
                BannerBean bannerBean = data.get(position);
                // Path type 5 opens course detail with type id -1; every other type opens a web
                // page at Constants.WEB_PAGE_BANNER followed by the banner id.
                if (bannerBean.getPath_type() == 5) {
                    //跳转到课程详情页面
                    intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("mCourseId", bannerBean.getCourse_id());
                    intent.putExtra("position", position);
                    intent.putExtra("mTypeId", -1);
                } else {
                    //跳转网页
                    intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("title", bannerBean.getTitle());
                    intent.putExtra("url", Constants.WEB_PAGE_BANNER + bannerBean.getId());
                    intent.putExtra("shareTiTle",bannerBean.getTitle());
                    intent.putExtra("isShowShare", false);
                }

                startActivity(intent);
            }).setImages(imgUrlList).start();
        }
    }

    @Override
    public void getBannerFail(String msg) {

    }

    @Override
    public void getCourseListS(CourseListBean data) {
        mCourseListBean = data;
        fragments.clear();
        titles11 = new String[data.getTypes().size()];
        for (int i = 0; i < data.getTypes().size(); i++) {
            titles11[i] = data.getTypes().get(i).getName();
            int secondaryMenuid = 0;
            // Keeps saved menu positions for tabs that already have one and appends 0 for new
            // tabs. With two saved entries and three types, tabs 0 and 1 keep theirs and tab 2
            // starts at 0.
            if (secondaryTabIds.size() > i) {
                secondaryMenuid = secondaryTabIds.get(i);
            } else {
                secondaryTabIds.add(0);
            }
            // Each page receives the type id, its tab index, HOME mode, the type's children as
            // JSON text and its saved menu position.
            fragments.add(MainInnerFragment.getInstance(data.getTypes().get(i).getId(), i, MainInnerFragment.PageMode.HOME, JSON.toJSONString(data.getTypes().get(i).getChild()), secondaryMenuid));
        }
        mTabLayout.setTitle(titles11);
        mTabLayoutTitle.setTitle(titles11);
        mAdapter.setData(fragments);
        // An offscreen limit equal to the tab count keeps every page alive while switching tabs.
        mViewPager.setOffscreenPageLimit(titles11.length);
    }

    @Override
    public void getCourseListF(String msg) {
        // A failure only shows a toast; the current tabs and pages stay as they were.
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getCourseS(CourseBean data) {

    }

    @Override
    public void getCourseF(String msg) {

    }
}
