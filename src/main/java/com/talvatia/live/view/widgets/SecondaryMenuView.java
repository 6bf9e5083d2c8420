/*
 * Builds a horizontally scrolling row of tab-like TextViews, one per ChildBean, and keeps exactly
 * one of them highlighted. setNewData stores the list and the selected index, then setDate clears
 * the inner LinearLayout and mTvList and rebuilds one tab per item through addListHeaderTextView.
 * Because mTvList is filled in list order, a tab's index equals its list position, so setSelect
 * can restyle the old and new tabs by index. A tab click restyles through setSelect first and only
 * then reports the position to the OnTabClickListener, if one is set.
 */
package com.talvatia.live.view.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.live.MyApplication;
import com.talvatia.live.R;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SecondaryMenuView
 * @Description: 顶部菜单view
 */
public class SecondaryMenuView extends HorizontalScrollView {

    private View root;
    private Context mContext;
    private LinearLayout linearLayout;
    /**
     * Index of the highlighted tab; setSelect reads it to know which tab to restore to the plain
     * style.
     */
    private int mSelect;
    private List<CourseListBean.ChildBean> mMenuList;
    /**
     * Tabs in the same order as mMenuList, so mTvList.get(i) is the tab for item i; rebuilt on
     * every setNewData.
     */
    private List<TextView> mTvList = new ArrayList<>();
    private OnTabClickListener mItemClickListener;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setOnItemClickListener(OnTabClickListener mItemClickListener) {

        this.mItemClickListener = mItemClickListener;

    }

    public SecondaryMenuView(Context context, AttributeSet attrs) {

        super(context, attrs);

        initView(context);

    }


    public SecondaryMenuView(Context context) {

        super(context);

        initView(context);

    }

    private void initView(Context context) {

        this.mContext = context;
        // Inflating with this as parent attaches the layout to the scroll view; ll_content is the
        // row that receives the generated tabs.
        root = View.inflate(context, R.layout.layout_secondary_menu, this);
        linearLayout = root.findViewById(R.id.ll_content);

    }

    /**
     * 传入数据
     *
     * @param menuList
     */
    public void setNewData(int select, List<CourseListBean.ChildBean> menuList) {
        mMenuList = menuList;
        mSelect = select;
        setDate();

    }

    /**
     * Both the view row and mTvList are cleared so old tabs do not stay on screen and indexes stay
     * aligned; an empty list leaves an empty row.
     */
    private void setDate() {
        mTvList.clear();
        linearLayout.removeAllViews();
        int index = 0;
        TextView textView;
        for (CourseListBean.ChildBean childBean : mMenuList) {
            if (mSelect == index) {
                textView = addListHeaderTextView(childBean.getName(), true, index);
            } else {
                textView = addListHeaderTextView(childBean.getName(), false, index);
            }
            mTvList.add(textView);
            index++;
        }
    }

    /**
     * 设置高亮，取消其他已经高亮的
     *
     * @param position
     */
    public void setSelect(int position) {
        // Expects mSelect and position to be valid indexes into mTvList. If position equals
        // mSelect, the same tab is first unstyled and then restyled, so it ends highlighted.
        TextView tv = mTvList.get(mSelect);
        tv.setTextColor(getResources().getColor(R.color.color_32));
        tv.setBackgroundResource(R.drawable.shape_corner_50);

        TextView tvSelect = mTvList.get(position);
        tvSelect.setTextColor(getResources().getColor(R.color.color_006e80));
        tvSelect.setBackgroundResource(R.drawable.shape_corner_dee9ed50);

        mSelect = position;
    }

    private TextView addListHeaderTextView(String msg, boolean isSelectItem, final int position) {

        TextView textView = new TextView(getContext());

        textView.setText(msg);

        textView.setTextColor(getResources().getColor(
                isSelectItem ? R.color.color_006e80 : R.color.color_32));

        textView.setGravity(Gravity.CENTER);

        textView.getPaint().setFakeBoldText(false);
        textView.setBackgroundResource(isSelectItem ? R.drawable.shape_corner_dee9ed50 : R.drawable.shape_corner_50);


        // Width comes from getTextWidth(msg), height is 25dp; adding the view first gives it
        // LinearLayout params, which setMargins below needs.
        linearLayout.addView(textView, getTextWidth(msg), DensityUtils.dipToPixels(mContext, 25.0F));

        // Horizontal margins of 7dp and vertical margins of 1dp are applied on every side of the
        // tab.
        setMargins(textView, DensityUtils.dipToPixels(7.0F), DensityUtils.dipToPixels(1.0F),
                DensityUtils.dipToPixels(7.0F), DensityUtils.dipToPixels(1.0F));

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each listener reports its own index.
                setSelect(position);

                if (mItemClickListener != null) {

                    mItemClickListener.onTabClick(position);

                }

            }
        });

        return textView;

    }


    /**
     * Does nothing when the view has no MarginLayoutParams, for example before it is added to a
     * parent.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Text is measured at the sp_15 dimension from the application resources, then 80 pixels are
     * added; a label that measures 120 px gives a tab 200 px wide.
     */
    public static int getTextWidth(String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_15));
        return (int) textPaint.measureText(text) + 80;
    }

}
