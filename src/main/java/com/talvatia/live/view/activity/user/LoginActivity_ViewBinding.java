/*
 * Wires the login screen: it stores five views in the activity's fields and attaches click
 * listeners to ten views, three of which are also among those fields. Every click goes to the
 * activity's single onClick, which has to tell the views apart by id. Each clicked view is also
 * kept here so unbind can detach its listener before dropping the reference, and a missing or
 * wrongly typed view fails at bind time rather than later.
 */
package com.talvatia.live.view.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatia.live.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private LoginActivity target;

    /**
     * These ten fields hold clicked views only so unbind can remove their listeners.
     */
    private View tvLoginPsdVisibilityView;

    private View loginUserView;

    private View ivCheckView;

    private View tvRegisterView;

    private View tvXieyi1View;

    private View tvXieyi2View;

    private View forgetPwdView;

    private View loginWxView;

    private View loginSinaView;

    private View loginQqView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Reached through ButterKnife.bind(activity); it searches from the window's decor view, so
        // setContentView must come first, as it does in BaseActivity.onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mEtPhone'", EditText.class);
        target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'mEtPsd'", EditText.class);
        // findRequiredView throws if the id is absent, naming the field and method that needed it;
        // castView then checks the type separately, so one lookup serves both the field and the
        // click source.
        view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility, "field 'mIvSee' and method 'onClick'");
        target.mIvSee = Utils.castView(view, R.id.tv_login_psd_visibility, "field 'mIvSee'", ImageView.class);
        tvLoginPsdVisibilityView = view;
        // The debouncing listener drops a click that follows another before the main thread runs
        // its re-enable post, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_user, "field 'mBtnLogin' and method 'onClick'");
        // login_user is cast to Button, so the layout must give that id a Button or a subclass.
        target.mBtnLogin = Utils.castView(view, R.id.login_user, "field 'mBtnLogin'", Button.class);
        loginUserView = view;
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
        // From here on the views are only click sources; the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_xieyi1, "method 'onClick'");
        tvXieyi1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_xieyi2, "method 'onClick'");
        tvXieyi2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClick'");
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_wx, "method 'onClick'");
        loginWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_sina, "method 'onClick'");
        loginSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_qq, "method 'onClick'");
        loginQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // unbind may run once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPhone = null;
        target.mEtPsd = null;
        target.mIvSee = null;
        target.mBtnLogin = null;
        target.mIvCheck = null;

        // Each listener is removed before its reference is dropped, so a view that outlives the
        // binding no longer calls into the activity.
        tvLoginPsdVisibilityView.setOnClickListener(null);
        tvLoginPsdVisibilityView = null;
        loginUserView.setOnClickListener(null);
        loginUserView = null;
        ivCheckView.setOnClickListener(null);
        ivCheckView = null;
        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
        tvXieyi1View.setOnClickListener(null);
        tvXieyi1View = null;
        tvXieyi2View.setOnClickListener(null);
        tvXieyi2View = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        loginWxView.setOnClickListener(null);
        loginWxView = null;
        loginSinaView.setOnClickListener(null);
        loginSinaView = null;
        loginQqView.setOnClickListener(null);
        loginQqView = null;
    }
}
