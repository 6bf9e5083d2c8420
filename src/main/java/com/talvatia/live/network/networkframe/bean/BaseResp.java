package com.talvatia.live.network.networkframe.bean;

/** The backend's reply: code 200 on success, else a readable msg. */
public class BaseResp<T> {
    public int code;
    public String msg;
    /**
     * Null when the reply has no data field, so check code before reading it.
     */
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
