package com.talvatia.live.view.base;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.talvatia.live.dto.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screens: layout, bound views, EventBus, then presenter, views and data in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding. A required view missing from it throws here.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // One preferences file shared by every screen.
        mSharedPreferences = getSharedPreferences("spname", MODE_PRIVATE);
        // Registration comes before the init steps, so an event posted during them reaches this
        // screen as well.
        EventBus.getDefault().register(this);
        // The presenter comes first because the listeners set in initView and the requests in
        // initData call it.
        initPresenter();
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    public abstract void initView();

    public abstract void initData();

    // Annotated here so subclasses without a subscriber of their own can still register.
    @Subscribe
    public void onMessage(MessageEvent messageEvent) {
    }

    /**
     * Dark status bar with light icons, for the full-width live picture.
     */
    protected void setDarkMode() {
        // Status bar colour needs API 21.
        getWindow().setStatusBarColor(Color.BLACK);
        View decor = getWindow().getDecorView();
        // Clearing only the light-status-bar flag gives light icons and keeps every other flag as
        // it was.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // Views die with the activity, so they stay bound: a late tick (the SMS countdowns) may still touch them.
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
