/*
 * Binds ChangePhoneActivity's views and clicks for ButterKnife. The constructor looks up each
 * required view under the source view and stores it in the activity's fields. It routes clicks on
 * the two send-code buttons and the finish button to the activity's single onClick, which tells
 * them apart by view id. The three clicked views are also kept here, so unbind can detach their
 * listeners. unbind may run only once; it clears the activity fields and the listeners.
 */
package com.talvatia.live.view.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatia.live.R;
import com.talvatia.live.view.widgets.TitleNavBar;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View mTvSendView;

  private View mTvSend2View;

  private View mFinishView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.change_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.change_code, "field 'mEtCode'", EditText.class);
    // findRequiredView fails when the id is absent; the description string names the field and
    // method in that failure.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send_code, "field 'mTvSend'", TextView.class);
    mTvSendView = view;
    // A debounced click is forwarded to the activity's onClick; the second send button and finish
    // below do the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPhone2 = Utils.findRequiredViewAsType(source, R.id.change_phone2, "field 'mEtPhone2'", EditText.class);
    target.mEtCode2 = Utils.findRequiredViewAsType(source, R.id.change_code2, "field 'mEtCode2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code2, "field 'mTvSend2' and method 'onClick'");
    target.mTvSend2 = Utils.castView(view, R.id.tv_send_code2, "field 'mTvSend2'", TextView.class);
    mTvSend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // finish has a click binding but no field, so mFinishView is its only reference here.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    mFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSend = null;
    target.mEtPhone2 = null;
    target.mEtCode2 = null;
    target.mTvSend2 = null;

    // Removing the listeners drops the anonymous classes' references to the old target.
    mTvSendView.setOnClickListener(null);
    mTvSendView = null;
    mTvSend2View.setOnClickListener(null);
    mTvSend2View = null;
    mFinishView.setOnClickListener(null);
    mFinishView = null;
  }
}
