package com.talvatia.live.view.widgets.nestedscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that can stop taking touches, so once the tabs are pinned the inner list
 * scrolls instead of the page.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only interception is blocked. When false, drags go to the child list, though touches
        // that land on this view itself still scroll it.
        return needScroll && super.onInterceptTouchEvent(ev);
    }
}
