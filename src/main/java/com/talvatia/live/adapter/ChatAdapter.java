/*
 * Binds each chat line's avatar, name and text into item_chat rows, and shows the default avatar
 * while the picture loads or when it fails.
 */
package com.talvatia.live.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.talvatia.live.dto.ChatItemBean;

import java.util.List;

/**
 * Chat lines of a live room; the user's own lines have their name in the accent colour.
 */
public class ChatAdapter extends BaseListAdapter<ChatItemBean> {

    public ChatAdapter(Context context, List<ChatItemBean> data) {
        super(context, data, R.layout.item_chat);
    }

    @Override
    protected void convert(ViewHolder holder, ChatItemBean item, int position) {
        Glide.with(mContext).load(item.avatar).error(R.mipmap.ic_default_avatar)
                .placeholder(R.mipmap.ic_default_avatar).into((ImageView) holder.get(R.id.iv_avatar));
        TextView tvName = holder.get(R.id.tv_name);
        tvName.setText(item.username);
        // The colour is set on every bind because rows are recycled; setting it only for the
        // user's own lines would leave the accent colour on others' rows.
        tvName.setTextColor(mContext.getResources().getColor(item.send ? R.color.color_006e80 : R.color.color_99));
        ((TextView) holder.get(R.id.tv_content)).setText(item.text);
    }
}
