/*
 * Wires the profile editing screen: it stores ten views in the activity's fields and routes clicks
 * on nine views to the activity's single onClick, which has to switch on view id. Seven of the
 * clicked views are also fields; the title bar, avatar image and phone text are display-only,
 * while the confirm view and the avatar row are click sources with no field. unbind clears every
 * field, detaches every listener and can run only once.
 */
package com.talvatia.live.view.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatia.live.R;
import com.talvatia.live.view.widgets.TitleNavBar;

public class UserEditActivity_ViewBinding implements Unbinder {
    private UserEditActivity target;

    /**
     * Clicked views are kept so unbind can remove their listeners; the activity's fields alone
     * would not cover tv_confirm and rl_avatar.
     */
    private View tvNicknameView;

    private View tvUsernameView;

    private View tvEmailView;

    private View ivCheckView;

    private View ivCheck1View;

    private View tvAgeView;

    private View tvCityView;

    private View tvConfirmView;

    private View rlAvatarView;

    public UserEditActivity_ViewBinding(UserEditActivity target) {
        // Searches from the window's decor view, so the layout must already be set;
        // BaseActivity.onCreate calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public UserEditActivity_ViewBinding(final UserEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message, so a layout that drops one of these ids fails as soon as the
        // screen opens.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        // A view that is both field and click source is looked up once, cast separately, then
        // given its listener.
        view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNick' and method 'onClick'");
        target.mTvNick = Utils.castView(view, R.id.tv_nickname, "field 'mTvNick'", TextView.class);
        tvNicknameView = view;
        // Debouncing drops a click that follows another before the main thread re-enables clicks,
        // so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_username, "field 'mTvName' and method 'onClick'");
        target.mTvName = Utils.castView(view, R.id.tv_username, "field 'mTvName'", TextView.class);
        tvUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The phone number is shown but gets no listener, so tapping it does nothing here.
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'onClick'");
        target.mTvEmail = Utils.castView(view, R.id.tv_email, "field 'mTvEmail'", TextView.class);
        tvEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
        target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
        ivCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_check and iv_check_1 are two separate image views, each bound and clickable on its
        // own.
        view = Utils.findRequiredView(source, R.id.iv_check_1, "field 'mIvCheck1' and method 'onClick'");
        target.mIvCheck1 = Utils.castView(view, R.id.iv_check_1, "field 'mIvCheck1'", ImageView.class);
        ivCheck1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_age, "field 'mTvAge' and method 'onClick'");
        target.mTvAge = Utils.castView(view, R.id.tv_age, "field 'mTvAge'", TextView.class);
        tvAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_city, "field 'mTvCity' and method 'onClick'");
        target.mTvCity = Utils.castView(view, R.id.tv_city, "field 'mTvCity'", TextView.class);
        tvCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Confirm and the avatar row only need clicks; the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClick'");
        rlAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserEditActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mIvAvatar = null;
        target.mTvNick = null;
        target.mTvName = null;
        target.mTvPhone = null;
        target.mTvEmail = null;
        target.mIvCheck = null;
        target.mIvCheck1 = null;
        target.mTvAge = null;
        target.mTvCity = null;

        // Each listener is removed before its reference is dropped, so a view that outlives the
        // binding stops calling into the activity.
        tvNicknameView.setOnClickListener(null);
        tvNicknameView = null;
        tvUsernameView.setOnClickListener(null);
        tvUsernameView = null;
        tvEmailView.setOnClickListener(null);
        tvEmailView = null;
        ivCheckView.setOnClickListener(null);
        ivCheckView = null;
        ivCheck1View.setOnClickListener(null);
        ivCheck1View = null;
        tvAgeView.setOnClickListener(null);
        tvAgeView = null;
        tvCityView.setOnClickListener(null);
        tvCityView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        rlAvatarView.setOnClickListener(null);
        rlAvatarView = null;
    }
}
