/*
 * Connects RegisterActivity's annotated fields to views in a source view tree and routes taps on
 * seven views to its onClick; unbind undoes both. Every lookup requires its id to be present, so
 * the constructor must run after the activity's layout is in place. Each click listener is
 * debounced. The View fields keep the clickable views so unbind can detach their listeners. unbind
 * may run only once; a second call throws.
 */
package com.talvatia.live.view.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatia.live.R;
import com.talvatia.live.view.widgets.TitleNavBar;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null target marks the bindings as cleared.
     */
    private RegisterActivity target;

    private View view7f09024a;
    private View view7f090196;
    private View view7f090230;
    private View view7f090231;
    private View view7f0900ea;
    private View view7f09025c;
    private View view7f09025d;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails fast, naming the field, when the id is missing or the view has the
        // wrong type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'mEtName'", EditText.class);
        target.mEtNotice = Utils.findRequiredViewAsType(source, R.id.register_notice, "field 'mEtNotice'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mEtPhone'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'mEtCode'", EditText.class);
        // A view that is both a field and a click target is found once, cast into the field, kept
        // for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSend' and method 'onClick'");
        target.mTvSend = Utils.castView(view, R.id.tv_send_code, "field 'mTvSend'", TextView.class);
        view7f09024a = view;
        // The debouncing listener filters rapid repeat taps before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_user, "field 'mBtnRegister' and method 'onClick'");
        target.mBtnRegister = Utils.castView(view, R.id.register_user, "field 'mBtnRegister'", Button.class);
        view7f090196 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'mEtPsd'", EditText.class);
        target.mEtPsd2 = Utils.findRequiredViewAsType(source, R.id.et_login_psd_again, "field 'mEtPsd2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility, "field 'mIvSee' and method 'onClick'");
        target.mIvSee = Utils.castView(view, R.id.tv_login_psd_visibility, "field 'mIvSee'", ImageView.class);
        view7f090230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility_again, "field 'mIvSee2' and method 'onClick'");
        target.mIvSee2 = Utils.castView(view, R.id.tv_login_psd_visibility_again, "field 'mIvSee2'", ImageView.class);
        view7f090231 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
        target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
        view7f0900ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two policy links have no field on the activity; they are kept only here so unbind
        // can remove their listeners.
        view = Utils.findRequiredView(source, R.id.tv_xieyi1, "method 'onClick'");
        view7f09025c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_xieyi2, "method 'onClick'");
        view7f09025d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        // Nulls every bound field; the activity must not use them after unbind.
        target.mTitleBar = null;
        target.mEtName = null;
        target.mEtNotice = null;
        target.mEtPhone = null;
        target.mEtCode = null;
        target.mTvSend = null;
        target.mBtnRegister = null;
        target.mEtPsd = null;
        target.mEtPsd2 = null;
        target.mIvSee = null;
        target.mIvSee2 = null;
        target.mIvCheck = null;

        // Removes each click listener so the views no longer hold references to this binding or
        // the activity.
        view7f09024a.setOnClickListener(null);
        view7f09024a = null;
        view7f090196.setOnClickListener(null);
        view7f090196 = null;
        view7f090230.setOnClickListener(null);
        view7f090230 = null;
        view7f090231.setOnClickListener(null);
        view7f090231 = null;
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
        view7f09025c.setOnClickListener(null);
        view7f09025c = null;
        view7f09025d.setOnClickListener(null);
        view7f09025d = null;
    }
}
