package com.talvatia.live.network.callback;

import com.talvatia.live.network.networkframe.net.exception.ApiException;

/** Result of a CommonService call, delivered on the main thread. */
public interface ServiceCallback<T> {

    /** Any reply of the backend, whatever its code. */
    void onSuccess(T t);

    /** No reply: network, HTTP or parse failure. */
    void onError(ApiException e);
}
