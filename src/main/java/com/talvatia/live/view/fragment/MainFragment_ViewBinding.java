/*
 * Binds MainFragment's annotated view fields to views found by id under a root view, and clears
 * them again. The constructor looks up each of the ten ids with findRequiredViewAsType, which
 * throws if a view is missing or has another type, and stores the result in the fragment's
 * package-private field. unbind nulls those fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.talvatia.live.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.talvatia.live.R;
import com.talvatia.live.view.widgets.CustomViewPager;
import com.talvatia.live.view.widgets.SecondaryMenuView;
import com.talvatia.live.view.widgets.nestedscrollview.JudgeNestedScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when the lookup fails.
    target.searchEditView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchEditView'", TextView.class);
    target.mLlTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mLlTabLayout'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout11, "field 'mTabLayout'", SlidingScaleTabLayout.class);
    target.mTabLayoutTitle = Utils.findRequiredViewAsType(source, R.id.tabLayout_title11, "field 'mTabLayoutTitle'", SlidingScaleTabLayout.class);
    target.mTabLayoutTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_tabLayout_title, "field 'mTabLayoutTitleLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", JudgeNestedScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mBanner'", Banner.class);
    target.secondaryMenuView = Utils.findRequiredViewAsType(source, R.id.smv_home, "field 'secondaryMenuView'", SecondaryMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Nulling target before clearing the fields makes unbind work once; any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditView = null;
    target.mLlTabLayout = null;
    target.mTabLayout = null;
    target.mTabLayoutTitle = null;
    target.mTabLayoutTitleLayout = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.mViewPager = null;
    target.mBanner = null;
    target.secondaryMenuView = null;
  }
}
