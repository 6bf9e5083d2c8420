/*
 * Shows the user's orders as two pager pages under a sliding tab strip, inside one pull-to-refresh
 * layout. The activity loads nothing itself: a refresh or load-more gesture becomes an EventBus
 * message carrying the current tab index, and the page fragments act on it. The spinner is closed
 * on a fixed one-second timer, not when a page reports back.
 */
package com.talvatia.live.view.activity;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.talvatia.live.R;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.fragment.OrderInnerFragment;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单: course orders (type id 0) and live orders (type id 1), one tab each.
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Tab titles; the array length sets the page count, so positions run 0 to 1 and match the
     * order type ids.
     */
    private static final String[] TITLES = {"课程订单", "直播订单"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void initView() {
        TitleNavBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftListener(view -> finish());
        titleBar.setTitle("我的订单");
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The one-argument adapter constructor keeps the user-visible-hint behaviour that
        // BaseFragment uses to call onVisible for the selected page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager holds no fragment for this position; the
                // position is passed on as the order type.
                return OrderInnerFragment.getInstance(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        SlidingScaleTabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTitle(TITLES);
        // The pages answer paging events by their type id, which is their tab index here.
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                EventBus.getDefault().post(new MessageEvent(18, viewPager.getCurrentItem()));
                // The spinner closes after one second whatever the page did with the event; the
                // no-argument Handler posts to the looper of the thread running this listener.
                new Handler().postDelayed(layout::finishLoadMore, 1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                EventBus.getDefault().post(new MessageEvent(19, viewPager.getCurrentItem()));
                new Handler().postDelayed(layout::finishRefresh, 1000);
            }
        });
    }

    @Override
    public void initData() {
    }
}
