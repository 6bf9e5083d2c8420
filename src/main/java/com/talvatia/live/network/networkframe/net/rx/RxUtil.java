package com.talvatia.live.network.networkframe.net.rx;

import rx.Observable;

public class RxUtil {

    /**
     * Replies of every code go on to the callbacks, whose presenters check getCode() and show
     * getMsg() themselves; WeChat's unwrapped replies pass the same way.
     */
    public static <T> Observable.Transformer<T, T> handleRestfullResult() {
        // Items and errors pass through unchanged. No code check or thread switch happens here.
        return observable -> observable;
    }
}
