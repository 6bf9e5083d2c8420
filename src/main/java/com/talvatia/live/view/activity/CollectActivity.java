/*
 * Shows the user's collected courses as tabs, one per type in the server reply, each page a
 * MainInnerFragment in COLLECT mode. initPresenter creates the presenter, initView wires the title
 * bar, pager, tab strip and refresh layout, and initData sends the request. The presenter answers
 * through getCollectListS, which rebuilds the titles and fragments and hands them to the pager
 * adapter. Pull-to-refresh runs initData again and rebuilds every tab. Load-more fetches nothing
 * itself; it posts an EventBus event carrying the selected tab index, which the page listener
 * keeps current.
 */
package com.talvatia.live.view.activity;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.talvatia.live.R;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.CollectPresenter;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.base.BaseFragment;
import com.talvatia.live.view.fragment.MainInnerFragment;
import com.talvatia.live.view.iview.ICollectView;
import com.talvatia.live.view.widgets.CustomViewPager;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CollectActivity extends BaseActivity implements ICollectView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.tabLayout)
    SlidingScaleTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    //tab
    private String[] titles11 = null;

    /**
     * Set in initPresenter; initData calls it, so it must exist before the first request.
     */
    private CollectPresenter mPresenter;

    private MyViewPagerAdapter mAdapter;

    /**
     * This same list object is handed to the adapter, so getCollectListS's clear and refill change
     * the adapter's contents directly.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle("我的收藏");

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index that onLoadMore sends, so load-more always targets the visible
                // tab.
                mSelectTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Posts event code 16 with the selected tab index, and hides the footer after a
                // fixed 1000 ms whatever happens next.
                EventBus.getDefault().post(new MessageEvent(16, mSelectTab));
                new Handler().postDelayed(refreshLayout::finishLoadMore,1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes after 1000 ms no matter when the reply arrives; initData
                // reissues the request.
                new Handler().postDelayed(refreshLayout::finishRefresh,1000);
                initData();
            }
        });

        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCanPageScroll(true);
    }

    @Override
    public void initData() {
        Map<String,Object> params = HttpsUtil.getCommonPostRequest();
        mPresenter.getCollectList(params);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CollectPresenter(this);
    }

    @Override
    public void getCollectListS(CourseListBean bean) {
        // Example: three types come back, so titles11 gets length 3 and fragments gets pages 0 to
        // 2, each built with its type id and index. An empty type list leaves zero tabs.
        fragments.clear();
        titles11 = new String[bean.getTypes().size()];
        for (int i = 0; i < bean.getTypes().size(); i++) {
            titles11[i] = bean.getTypes().get(i).getName();
            fragments.add(MainInnerFragment.getInstance(bean.getTypes().get(i).getId(), i, MainInnerFragment.PageMode.COLLECT));
        }
        mTabLayout.setTitle(titles11);
        mAdapter.setData(fragments);
        // The limit equals the tab count, so every page stays alive and keeps its loaded data
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(titles11.length);
    }

    @Override
    public void getCollectListF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void collectS() {

    }

    @Override
    public void collectF(String msg) {

    }

    /**
     * Starts at 0, the first tab, until the user selects another page.
     */
    private int mSelectTab = 0;

    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public MyViewPagerAdapter(FragmentManager fm, List<BaseFragment> l) {
            super(fm);
            list = l;
        }

        public void setData(List<BaseFragment> list) {
            this.list = list;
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

        /**
         * FragmentPagerAdapter names its fragment tags from this id. Using the fragment's hash
         * means a new fragment at an old position gets a new tag, and the old instance is not
         * picked up again.
         */
        @Override
        public long getItemId(int position) {
            if (list == null) {
                return 0;
            }
            return list.get(position).hashCode();
        }

        /**
         * Returning POSITION_NONE on notifyDataSetChanged makes the pager destroy and rebuild
         * every page, so setData's new fragments replace the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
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
}
