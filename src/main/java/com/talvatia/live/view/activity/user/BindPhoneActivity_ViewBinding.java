/*
 * Connects BindPhoneActivity's annotated fields and click handler to its layout in ButterKnife's
 * generated style. The constructor looks up each view by id, casts it to the field's type and
 * assigns it to the activity. The four clickable views get debouncing listeners, and all of them
 * forward to the activity's single onClick. unbind may run once, and it leaves the fields null and
 * the listeners detached.
 */
package com.talvatia.live.view.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatia.live.R;
import com.talvatia.live.view.widgets.TitleNavBar;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View sendCodeView;

  private View nextView;

  private View seeView;

  private View seeView2;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type fails here with an exception naming the field, instead of
    // leaving the field null.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'mEtCode'", EditText.class);
    // Clickable views are found untyped first and then cast. Each is kept in a field so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send_code, "field 'mTvSend'", TextView.class);
    sendCodeView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one. It then hands the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_user, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = Utils.castView(view, R.id.register_user, "field 'mTvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'mEtPsd'", EditText.class);
    target.mEtPsd2 = Utils.findRequiredViewAsType(source, R.id.et_login_psd_again, "field 'mEtPsd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility, "field 'mIvSee' and method 'onClick'");
    target.mIvSee = Utils.castView(view, R.id.tv_login_psd_visibility, "field 'mIvSee'", ImageView.class);
    seeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility_again, "field 'mIvSee2' and method 'onClick'");
    target.mIvSee2 = Utils.castView(view, R.id.tv_login_psd_visibility_again, "field 'mIvSee2'", ImageView.class);
    seeView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutPsd = Utils.findRequiredViewAsType(source, R.id.ll_psd, "field 'mLayoutPsd'", LinearLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'mEtName'", EditText.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second call to unbind is rejected, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSend = null;
    target.mTvNext = null;
    target.mTvNotice = null;
    target.mEtPsd = null;
    target.mEtPsd2 = null;
    target.mIvSee = null;
    target.mIvSee2 = null;
    target.mLayoutPsd = null;
    target.mEtName = null;

    // Listeners are removed so the views no longer hold the anonymous listener classes that
    // reference the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    seeView.setOnClickListener(null);
    seeView = null;
    seeView2.setOnClickListener(null);
    seeView2 = null;
  }
}
