/*
 * Connects LiveInnerFragment's list and pull-to-refresh fields to views in its inflated layout and
 * clears them again in unbind.
 */
package com.talvatia.live.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvatia.live.R;

public class LiveInnerFragment_ViewBinding implements Unbinder {
    private LiveInnerFragment target;

    public LiveInnerFragment_ViewBinding(LiveInnerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when source lacks the id or the view
        // has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LiveInnerFragment target = this.target;
        // unbind works once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
    }
}
