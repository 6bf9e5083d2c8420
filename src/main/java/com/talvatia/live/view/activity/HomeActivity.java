/*
 * Puts a bottom bar of three tabs over one screen: home and profile are fragments added once to
 * fl_content and then only shown or hidden, while the live tab is a plain view holding a
 * three-page ViewPager under a tab strip. initData sends a user without a stored login to the
 * login screen, and EventBus messages either close this activity or start a version check.
 */
package com.talvatia.live.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.talvatia.live.R;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.presenter.ConfigPresenter;
import com.talvatia.live.presenter.UpdatePresenter;
import com.talvatia.live.view.activity.user.LoginActivity;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.fragment.LiveInnerFragment;
import com.talvatia.live.view.fragment.MainFragment;
import com.talvatia.live.view.fragment.UserFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Launcher: bottom bar over home, the live lists (直播中 / 预约 / 回放) and the profile page.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Its length sets the page count, the off-screen limit and the tab strip's titles.
     */
    private static final String[] LIVE_TITLES = {"直播中", "预约", "回放"};

    private final Fragment mMain = new MainFragment();
    private final Fragment mUser = new UserFragment();
    private TextView[] mTabs;
    private View mLivePage;
    private UpdatePresenter mUpdatePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initPresenter() {
        mUpdatePresenter = new UpdatePresenter(this);
    }

    @Override
    public void initView() {
        mLivePage = findViewById(R.id.ll_live);
        ViewPager livePager = findViewById(R.id.viewPager);
        livePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager has no fragment for that index yet; the index runs 0
                // to 2.
                return LiveInnerFragment.getInstance(position);
            }

            @Override
            public int getCount() {
                return LIVE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return LIVE_TITLES[position];
            }
        });
        // All three pages stay alive, so switching among them does not rebuild them.
        livePager.setOffscreenPageLimit(LIVE_TITLES.length);
        SlidingScaleTabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setViewPager(livePager);
        tabLayout.setTitle(LIVE_TITLES);

        // Array order matches the tab index used by selectTab: 0 home, 1 live, 2 profile.
        mTabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_live), findViewById(R.id.tv_tab_user)};
        for (int i = 0; i < mTabs.length; i++) {
            int tab = i;
            mTabs[i].setOnClickListener(v -> selectTab(tab));
        }
        // commitNow adds both fragments before selectTab's own transaction, which can only show or
        // hide fragments already added.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, mMain).add(R.id.fl_content, mUser).hide(mUser).commitNow();
        selectTab(0);
    }

    private void selectTab(int tab) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(getResources().getColor(i == tab ? R.color.color_006e80 : R.color.color_93979d));
        }
        // Tab 1 shows the live view and hides both fragments; for example, tab 2 gives live gone,
        // mMain hidden and mUser shown.
        mLivePage.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction = tab == 0 ? transaction.show(mMain) : transaction.hide(mMain);
        transaction = tab == 2 ? transaction.show(mUser) : transaction.hide(mUser);
        transaction.commit();
    }

    @Override
    public void initData() {
        // A stored user token stays: the config call would replace it with a guest one.
        if (ConfigStorage.getInstance().getUserBean() == null) {
            // The login screen opens over this activity, which stays until message type 3 finishes
            // it.
            ConfigPresenter.getAppConfig();
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Called here with false, while message 8 passes true.
        mUpdatePresenter.checkVersion(false);
    }

    @Subscribe
    @Override
    public void onMessage(MessageEvent messageEvent) {
        // The base class handles the event first.
        super.onMessage(messageEvent);
        switch (messageEvent.getType()) {
            case 3: // the login screen opened
                finish();
                break;
            case 8: // 检查更新 on the profile page
                mUpdatePresenter.checkVersion(true);
                break;
            default:
                break;
        }
    }
}
