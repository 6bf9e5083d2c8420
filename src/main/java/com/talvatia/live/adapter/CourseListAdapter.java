/*
 * Binds a course's cover, name, description and Android price into item_course_list rows. The
 * default course image shows while the cover loads or when it fails, and the price reads as free
 * when NumberUtil.isZero accepts it and as ¥ plus the price otherwise.
 */
package com.talvatia.live.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.utils.NumberUtil;

import java.util.List;

/**
 * Course rows of the home, search and collect lists.
 */
public class CourseListAdapter extends BaseListAdapter<CourseListBean.DataBean> {

    /**
     * @param pageType 0 home, 1 search, 2 collect; the rows look the same on each
     */
    public CourseListAdapter(Context context, List<CourseListBean.DataBean> data, int pageType) {
        super(context, data, R.layout.item_course_list);
    }

    @Override
    protected void convert(ViewHolder holder, CourseListBean.DataBean item, int position) {
        // Glide.with ties the load to mContext's lifecycle; a cover that fails to load shows the
        // same default image as the placeholder.
        Glide.with(mContext).load(item.getCover()).error(R.mipmap.bg_default_course)
                .placeholder(R.mipmap.bg_default_course).into((ImageView) holder.get(R.id.iv_cover));
        ((TextView) holder.get(R.id.tv_name)).setText(item.getName());
        ((TextView) holder.get(R.id.tv_desc)).setText(item.getDesc());
        ((TextView) holder.get(R.id.tv_price)).setText(NumberUtil.isZero(item.getAndroid_price()) ? "免费" : "¥" + item.getAndroid_price());
    }
}
