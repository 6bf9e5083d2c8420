/*
 * A three-tab selector inflated from a layout: three clickable containers, three labels and three
 * indicator views are collected into parallel lists indexed 0 to 2. A click on container i
 * restyles every tab through setTabsDisplay(i) and then reports i to the listener, if one has been
 * set. setTabsDisplay can also be called directly to select a tab without notifying the listener,
 * for example to show an initial selection.
 */
package com.talvatia.live.view.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.live.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseTabView extends LinearLayout {

    private Context mContext;
    private View root;
    private LinearLayout mLlTab;
    /**
     * Parallel lists: index i of mLlList, mTvs and mBgs refers to the same tab, so they must be
     * filled in the same order and keep equal length, because setTabsDisplay indexes all three
     * with one counter.
     */
    private List<LinearLayout> mLlList = new ArrayList<>();
    private List<TextView> mTvs = new ArrayList<>();
    private List<TextView> mBgs = new ArrayList<>();

    /**
     * Null until setOnTabClickListener is called; clicks still restyle the tabs while it is null.
     */
    private OnTabClickListener mTabClickListener;

    public ChooseTabView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        root = View.inflate(mContext, R.layout.layout_choose_tab, this);
        mLlTab = root.findViewById(R.id.ll_search_tab);

        mLlList.add(root.findViewById(R.id.ll_0));
        mLlList.add(root.findViewById(R.id.ll_1));
        mLlList.add(root.findViewById(R.id.ll_2));

        mTvs.add(root.findViewById(R.id.tv_0));
        mTvs.add(root.findViewById(R.id.tv_1));
        mTvs.add(root.findViewById(R.id.tv_2));

        mBgs.add(root.findViewById(R.id.bg_0));
        mBgs.add(root.findViewById(R.id.bg_1));
        mBgs.add(root.findViewById(R.id.bg_2));

        initListener();
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        this.mTabClickListener = l;
    }

    private void initListener() {
        for (int i = 0; i < mLlList.size(); i++) {
            // Copied to an effectively final local so each lambda captures its own tab index
            // rather than the changing loop variable.
            int finalI = i;
            mLlList
                    .get(i)
                    .setOnClickListener(
                            v -> {
                                // Restyling happens before the listener call, so the listener runs
                                // with the new selection already displayed.
                                setTabsDisplay(finalI);
                                if (mTabClickListener != null) {
                                    mTabClickListener.onTabClick(finalI);
                                }
                            }
                    );
        }
    }

    /**
     * 重置所以textView的选中状态
     *
     * @param position 选中tab位置
     */
    public void setTabsDisplay(int position) {
        // Loops over every tab so the previously selected one is reset; a position outside 0 to 2
        // leaves all tabs unselected, e.g. -1 gives every label 14sp normal weight with every
        // indicator gone.
        for (int i = 0; i < mLlList.size(); i++) {
            mTvs
                    .get(i)
                    .setTextColor(
                            getResources().getColor(
                                    i == position ? R.color.color_006e80 : R.color.color_93979d));
            mTvs.get(i).setTextSize(i == position ? 15f : 14f);
            mTvs.get(i).setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mBgs.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
