package com.talvatia.live.network.service;

import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.net.exception.ApiException;

import java.io.IOException;

import retrofit2.HttpException;

public class BaseService {

    /** Turns any failure of a call into an ApiException with a message for the user. */
    void handlerThrowable(Throwable e, ServiceCallback callback) {
        String error;
        // A non-2xx status arrives as HttpException; its status code is shown in the message.
        if (e instanceof HttpException) {
            error = "服务器异常(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            error = "网络连接失败，请检查网络";
        } else {
            error = "数据异常，请稍后重试";
        }
        // Every kind of failure ends in onError with the original throwable as the cause.
        callback.onError(new ApiException(error, e));
    }
}
