// Stands in for hongyang's TagAdapter: the data of a TagFlowLayout and the view of each item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return data == null ? 0 : data.size();
    }

    View viewAt(FlowLayout parent, int position) {
        return getView(parent, position, data.get(position));
    }
}
