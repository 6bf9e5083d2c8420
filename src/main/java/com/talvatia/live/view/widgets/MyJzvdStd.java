package com.talvatia.live.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * JzvdStd that tells a listener when a video has played to its end.
 */
public class MyJzvdStd extends JzvdStd {

    public interface OnPlayStateListener {
        void onComplete();
    }

    /**
     * Null means no one is told. Setting a new listener replaces the old one.
     */
    private OnPlayStateListener mListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mListener = listener;
    }

    // Jzvd.onCompletion() moves to this state when playback reaches the end.
    @Override
    public void onStateAutoComplete() {
        // The player's own end-of-video state runs before the listener hears of it.
        super.onStateAutoComplete();
        if (mListener != null) {
            mListener.onComplete();
        }
    }
}
