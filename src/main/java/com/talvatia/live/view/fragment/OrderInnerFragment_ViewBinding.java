/*
 * Connects OrderInnerFragment's single RecyclerView field to the inflated layout and nulls it in
 * unbind.
 */
package com.talvatia.live.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatia.live.R;

public class OrderInnerFragment_ViewBinding implements Unbinder {
    private OrderInnerFragment target;

    public OrderInnerFragment_ViewBinding(OrderInnerFragment target, View source) {
        this.target = target;

        // Throws, naming the field, when R.id.mRecyclerView is absent from source.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderInnerFragment target = this.target;
        // unbind may run only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
