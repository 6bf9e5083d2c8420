package com.talvatia.live.network.networkframe.net.exception;

/** A failed call; errorInfo.error is the message shown to the user. */
public class ApiException extends Exception {

    /**
     * Created along with the exception, so errorInfo is never null.
     */
    public final ErrorInfo errorInfo = new ErrorInfo();

    public ApiException(String error, Throwable cause) {
        super(error, cause);
        errorInfo.error = error;
    }

    public static class ErrorInfo {
        public String error;
    }
}
