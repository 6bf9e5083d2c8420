package com.talvatia.live.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.dto.CourseBean;

import java.util.List;

/**
 * Lesson rows of a course; the lesson playing is highlighted.
 */
public class CourseItemAdapter extends BaseListAdapter<CourseBean.CourseVideoBean> {

    // The first lesson is the one loaded when the course opens.
    private int mCheckPosition = 0;

    public CourseItemAdapter(Context context, List<CourseBean.CourseVideoBean> data) {
        super(context, data, R.layout.item_course_item);
    }

    /**
     * Takes an adapter position; a value past the list highlights no row.
     */
    public void setCheckPosition(int position) {
        mCheckPosition = position;
        // Both the old and the new row change colour, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, CourseBean.CourseVideoBean item, int position) {
        TextView tvName = holder.get(R.id.tv_name);
        // Numbering starts at 1: position 0 shows "1. " before the name.
        tvName.setText((position + 1) + ". " + item.getName());
        tvName.setTextColor(mContext.getResources().getColor(position == mCheckPosition ? R.color.color_006e80 : R.color.color_32));
        // is_free 1 marks a lesson that needs the course bought
        ((TextView) holder.get(R.id.tv_tag)).setText(item.getIs_free() == 1 ? "付费" : "免费");
    }
}
