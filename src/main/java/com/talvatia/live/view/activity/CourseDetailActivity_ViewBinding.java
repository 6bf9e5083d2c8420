/*
 * Fills CourseDetailActivity's view fields by id from a root view and routes clicks on the collect
 * icon and the buy row to its onClick; unbind clears every field and removes those two listeners.
 * A field or click added in the constructor needs a matching line in unbind, or the activity keeps
 * a stale view.
 */
package com.talvatia.live.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.talvatia.live.R;
import com.talvatia.live.view.widgets.CustomViewPager;
import com.talvatia.live.view.widgets.MyJzvdStd;
import com.talvatia.live.view.widgets.TitleNavBar;

public class CourseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a second unbind then throws.
     */
    private CourseDetailActivity target;

    /**
     * Kept only so unbind can remove the listener.
     */
    private View ivCollectView;

    private View rlBuyView;

    public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
        // The decor view as root lets ids anywhere in the activity's window be found.
        this(target, target.getWindow().getDecorView());
    }

    public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or the view has another type, naming
        // the field in the message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingScaleTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'onClick'");
        target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
        ivCollectView = view;
        // ButterKnife's debouncing listener drops a click that comes before the main thread
        // re-enables clicks after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_buy, "field 'mRlBuy' and method 'onClick'");
        target.mRlBuy = Utils.castView(view, R.id.rl_buy, "field 'mRlBuy'", RelativeLayout.class);
        rlBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mJzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'mJzVideo'", MyJzvdStd.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mIvCollect = null;
        target.mRlBuy = null;
        target.mJzVideo = null;
        target.mTvTitle = null;
        target.mTvPrice = null;

        // Removing the listeners stops the views from keeping the old activity reachable.
        ivCollectView.setOnClickListener(null);
        ivCollectView = null;
        rlBuyView.setOnClickListener(null);
        rlBuyView = null;
    }
}
