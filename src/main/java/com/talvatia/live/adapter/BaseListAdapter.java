/*
 * Gives subclasses a generic RecyclerView adapter that they fill through convert. It holds the row
 * list, inflates one layout per row, and routes row clicks to an OnItemClickListener by adapter
 * position. It shows a single empty-view row when the list is empty and an empty view is set.
 * Every data change calls notifyDataSetChanged, so all rows are rebound after each edit.
 */
package com.talvatia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout, item clicks by position and an optional view shown while the
 * list is empty.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.ViewHolder> {

    /**
     * Negative, so it can't collide with type 0, the only other type.
     */
    private static final int TYPE_EMPTY = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected final Context mContext;
    private final int mLayoutId;
    /**
     * Never null: the constructor and setNewData both replace null with an empty list.
     */
    private List<T> mData;
    private View mEmptyView;
    private OnItemClickListener mListener;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        // A null list becomes a fresh ArrayList so add, clear and remove work; a non-null list is
        // kept as the same object, so the caller's later edits show after the next notify.
        mData = data == null ? new ArrayList<>() : data;
        mLayoutId = layoutId;
    }

    /** Fills one row; holder.get finds its views. */
    protected abstract void convert(ViewHolder holder, T item, int position);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        // Setting the view can switch an empty list between zero rows and one empty row, so the
        // list is redrawn.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public T getItem(int position) {
        // While the empty row shows, position 0 has no item and this throws
        // IndexOutOfBoundsException.
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /** Keeps the caller's list, so the caller may read rows from it by position. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Removes by index, so position must lie in 0 to size minus 1.
        mData.remove(position);
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        // Both conditions must hold; an empty list with no empty view gives zero rows.
        return mData.isEmpty() && mEmptyView != null;
    }

    @Override
    public int getItemCount() {
        // Example: no items and an empty view set gives 1 row; three items give 3 rows whether or
        // not an empty view is set.
        return showEmpty() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While the empty row shows, its single position gets TYPE_EMPTY; otherwise every row is
        // type 0.
        return showEmpty() ? TYPE_EMPTY : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // The same View instance is reused for every empty holder, and a view that has a
            // parent can't be added to another, so it is detached first.
            if (mEmptyView.getParent() != null) {
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            }
            // RecyclerView needs its own LayoutParams type on an item view: full width, height of
            // its content.
            mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(mEmptyView);
        }
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        // The listener is attached once per holder, not on each bind, and reads the position at
        // click time, so a row that has moved reports where it is now.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION comes back, for instance, after notifyDataSetChanged until the next
            // layout pass; such clicks are dropped.
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The empty row has no item to bind.
        if (!showEmpty()) {
            convert(holder, mData.get(position), position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V get(int id) {
            // The generic return type lets callers assign without a cast; findViewById runs on
            // every call and nothing is cached.
            return itemView.findViewById(id);
        }
    }
}
