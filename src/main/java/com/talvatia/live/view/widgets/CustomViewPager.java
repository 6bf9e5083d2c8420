/*
 * Gates both touch entry points of ViewPager on one flag that starts true.
 */
package com.talvatia.live.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be switched off; tab clicks still change pages.
 */
public class CustomViewPager extends ViewPager {

    private boolean canPageScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPageScroll(boolean canPageScroll) {
        this.canPageScroll = canPageScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while paging is off leaves every touch to the child pages, so their own
        // scrolling and clicks still work.
        return canPageScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the flag off the pager consumes no touches, so a drag that reaches it can't move
        // pages.
        return canPageScroll && super.onTouchEvent(ev);
    }
}
