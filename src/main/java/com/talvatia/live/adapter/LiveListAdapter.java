/*
 * Binds a live room's cover, title, teacher, start time, state label and price into item_live_list
 * rows. The label and the price field depend only on the tab type fixed at construction, and a
 * zero price reads as free.
 */
package com.talvatia.live.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.talvatia.live.dto.LiveInfoBean;
import com.talvatia.live.utils.NumberUtil;

import java.util.List;

/**
 * Live rows of one live tab: 0 live now, 1 reservation, 2 playback.
 */
public class LiveListAdapter extends BaseListAdapter<LiveInfoBean> {

    /**
     * Indexed by mType, so the type must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException on the first bind.
     */
    private static final String[] STATES = {"直播中", "预约", "回放"};
    /**
     * Fixed per adapter, so every row of one list shows the same state label and reads the same
     * price field.
     */
    private final int mType;

    public LiveListAdapter(Context context, List<LiveInfoBean> data, int type) {
        super(context, data, R.layout.item_live_list);
        mType = type;
    }

    @Override
    protected void convert(ViewHolder holder, LiveInfoBean item, int position) {
        // A cover that fails to load shows the same default image as the placeholder.
        Glide.with(mContext).load(item.getLive_cover()).error(R.mipmap.bg_default_course)
                .placeholder(R.mipmap.bg_default_course).into((ImageView) holder.get(R.id.iv_cover));
        ((TextView) holder.get(R.id.tv_name)).setText(item.getLive_name());
        ((TextView) holder.get(R.id.tv_teacher)).setText(item.getLive_username());
        ((TextView) holder.get(R.id.tv_time)).setText(item.getStart_time());
        ((TextView) holder.get(R.id.tv_state)).setText(STATES[mType]);
        // Playback has its own price.
        String price = mType == 2 ? item.getPlayback_android_price() : item.getAndroid_price();
        ((TextView) holder.get(R.id.tv_price)).setText(NumberUtil.isZero(price) ? "免费" : "¥" + price);
    }
}
