/*
 * Wires UserFragment's profile screen. Five display fields are looked up in the inflated layout,
 * and twelve tappable views all send their clicks to the fragment's single onClick method.
 * References to the clickable views are kept in this object, so unbind can detach their listeners
 * and drop both those references and the fragment's fields. After that the binding can't be
 * reused.
 */
package com.talvatia.live.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatia.live.R;

public class UserFragment_ViewBinding implements Unbinder {
    private UserFragment target;

    /**
     * Each of the twelve views below is held only so unbind can clear its click listener; the
     * fragment itself gets no field for them.
     */
    private View tvOrderView;

    private View tvCollectView;

    private View tvFeedbackView;

    private View tvCancelUserView;

    private View tvLogoutView;

    private View rlClearCacheView;

    private View tvProtocol1View;

    private View ivMsgView;

    private View tvUpdateView;

    private View tvProtocol2View;

    private View ivSettingView;

    private View tvChangePsdView;

    /**
     * Any id missing from source makes the constructor throw with the field or method name it was
     * looking for, leaving the fragment partly bound.
     */
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        View view;
        // mIvDot is looked up as a TextView, so the view with id iv_dot in the layout has to be a
        // TextView or the lookup fails.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvName'", TextView.class);
        target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", TextView.class);
        // The temporary view is reused for each clickable; its value is copied into the matching
        // field before the listener is set.
        view = Utils.findRequiredView(source, R.id.tv_order, "method 'onClick'");
        tvOrderView = view;
        // DebouncingOnClickListener ignores a click that arrives before the reset it posted on the
        // previous click has run. That flag is shared by all such listeners, so quick taps on two
        // of these views reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every handler passes the clicked view, so onClick has to tell the twelve sources
                // apart by that view, for example by its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onClick'");
        tvCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        tvFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_user, "method 'onClick'");
        tvCancelUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        tvLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
        rlClearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_protocol1, "method 'onClick'");
        tvProtocol1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
        ivMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_update, "method 'onClick'");
        tvUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_protocol2, "method 'onClick'");
        tvProtocol2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
        ivSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last clickable; adding one means a new field here, a lookup and listener, and a
        // matching release in unbind.
        view = Utils.findRequiredView(source, R.id.tv_change_psd, "method 'onClick'");
        tvChangePsdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        // Throws on a second call, because target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the fragment from holding views of a layout that has been torn
        // down.
        target.mAvatar = null;
        target.mTvName = null;
        target.mTvCache = null;
        target.mTvVersion = null;
        target.mIvDot = null;

        // Removing each listener detaches the anonymous listener, which holds the fragment, from
        // the view before the reference is cleared.
        tvOrderView.setOnClickListener(null);
        tvOrderView = null;
        tvCollectView.setOnClickListener(null);
        tvCollectView = null;
        tvFeedbackView.setOnClickListener(null);
        tvFeedbackView = null;
        tvCancelUserView.setOnClickListener(null);
        tvCancelUserView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
        rlClearCacheView.setOnClickListener(null);
        rlClearCacheView = null;
        tvProtocol1View.setOnClickListener(null);
        tvProtocol1View = null;
        ivMsgView.setOnClickListener(null);
        ivMsgView = null;
        tvUpdateView.setOnClickListener(null);
        tvUpdateView = null;
        tvProtocol2View.setOnClickListener(null);
        tvProtocol2View = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        tvChangePsdView.setOnClickListener(null);
        tvChangePsdView = null;
    }
}
