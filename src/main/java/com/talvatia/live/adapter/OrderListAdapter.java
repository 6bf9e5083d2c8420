/*
 * Binds cover, type label, name, price and creation time into item_order_list rows; unlike the
 * course and live lists, the price always gets the ¥ prefix and has no free case.
 */
package com.talvatia.live.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.talvatia.live.dto.OrderBean;

import java.util.List;

/**
 * Order rows: course orders (type 0) or live orders.
 */
public class OrderListAdapter extends BaseListAdapter<OrderBean> {

    /**
     * Typed 0 gives the course label and any other value gives the live label, for every row of
     * this list.
     */
    private final int mTypeId;

    public OrderListAdapter(Context context, List<OrderBean> data, int typeId) {
        super(context, data, R.layout.item_order_list);
        mTypeId = typeId;
    }

    @Override
    protected void convert(ViewHolder holder, OrderBean item, int position) {
        Glide.with(mContext).load(item.getCover()).error(R.mipmap.bg_default_course)
                .placeholder(R.mipmap.bg_default_course).into((ImageView) holder.get(R.id.iv_cover));
        ((TextView) holder.get(R.id.tv_type)).setText(mTypeId == 0 ? "课程" : "直播");
        ((TextView) holder.get(R.id.tv_name)).setText(item.getName());
        ((TextView) holder.get(R.id.tv_price)).setText("¥" + item.getPrice());
        ((TextView) holder.get(R.id.tv_time)).setText(item.getCreate_time());
    }
}
