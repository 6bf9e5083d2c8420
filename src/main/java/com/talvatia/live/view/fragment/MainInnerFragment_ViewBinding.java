/*
 * Connects MainInnerFragment's list and its SecondaryMenuView, found under R.id.smv_inner, to the
 * inflated layout, and clears both in unbind.
 */
package com.talvatia.live.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatia.live.R;
import com.talvatia.live.view.widgets.SecondaryMenuView;

public class MainInnerFragment_ViewBinding implements Unbinder {
    private MainInnerFragment target;

    public MainInnerFragment_ViewBinding(MainInnerFragment target, View source) {
        this.target = target;

        // Both lookups throw, naming the field, if the id is missing from source or the view is of
        // another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.secondaryMenuView = Utils.findRequiredViewAsType(source, R.id.smv_inner, "field 'secondaryMenuView'", SecondaryMenuView.class);
    }

    @Override
    public void unbind() {
        MainInnerFragment target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.secondaryMenuView = null;
    }
}
