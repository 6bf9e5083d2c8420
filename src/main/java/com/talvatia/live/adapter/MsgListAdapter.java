/*
 * Adds a long-press callback to the base adapter. Each bound row shows title and creation time,
 * and a long press passes the row's current adapter position to the listener set through
 * setOnItemLongClickListener.
 */
package com.talvatia.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.dto.MsgBean;

import java.util.List;

/**
 * Message rows: title, time and a dot while unread; a long press reports the row for deletion.
 */
public class MsgListAdapter extends BaseListAdapter<MsgBean> {

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * May stay null; a long press is then consumed and nothing is reported.
     */
    private OnItemLongClickListener mLongListener;

    public MsgListAdapter(Context context, List<MsgBean> data) {
        super(context, data, R.layout.item_msg_list);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, MsgBean item, int position) {
        ((TextView) holder.get(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.get(R.id.tv_time)).setText(item.getCreate_time());
        // is_read 0 shows the dot and any other value hides it; visibility is set both ways
        // because rows are recycled.
        holder.get(R.id.v_unread).setVisibility(item.getIs_read() == 0 ? View.VISIBLE : View.GONE);
        // Set again on every bind, replacing the listener on the recycled view; returning true
        // consumes the long press, so the view does not also deliver a click when the press is
        // released.
        holder.itemView.setOnLongClickListener(v -> {
            if (mLongListener != null) {
                // The position is read at press time, so it follows rows that moved after binding.
                mLongListener.onItemLongClick(holder.getBindingAdapterPosition());
            }
            return true;
        });
    }
}
