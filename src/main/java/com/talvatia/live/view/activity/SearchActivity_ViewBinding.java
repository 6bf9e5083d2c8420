/*
 * Connects SearchActivity's annotated view fields to views found by id under a root view, which
 * defaults to the window's decor view. Clicks on the history-clear icon are routed to the
 * activity's onClick through a debouncing listener. unbind reverses this once: it nulls every
 * field, detaches the click listener, and throws if it is called a second time. Each lookup is a
 * required one, so binding must happen after the layout is set.
 */
package com.talvatia.live.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatia.live.R;
import com.talvatia.live.view.widgets.ChooseTabView;
import com.talvatia.live.view.widgets.SearchEditView;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Kept so unbind can detach the click listener from the clear icon.
     */
    private View view7f0900f7;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the decor view as the search root, so it must be called after the content view
        // exists.
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchEditView.class);
        target.mChooseView = Utils.findRequiredViewAsType(source, R.id.cv_chooseview, "field 'mChooseView'", ChooseTabView.class);
        target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
        target.mLlResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'mLlResult'", LinearLayout.class);
        target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.mTagFlowLayout, "field 'mTagFlowLayout'", TagFlowLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        // The clear icon is looked up as a plain View because only its click is needed.
        view = Utils.findRequiredView(source, R.id.iv_search_history_clear, "method 'onClick'");
        view7f0900f7 = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap opens one
        // confirm dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Clearing target first makes a second unbind fail fast with the exception instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSearchView = null;
        target.mChooseView = null;
        target.mLlHistory = null;
        target.mLlResult = null;
        target.mTagFlowLayout = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;

        view7f0900f7.setOnClickListener(null);
        view7f0900f7 = null;
    }
}
