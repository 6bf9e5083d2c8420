package com.talvatia.live.network.callback;

/**
 * Progress comes off the main thread, so post to it before touching views.
 */
public interface UploadCallback<T> extends ServiceCallback<T> {

    /** Called on the uploading thread while the file is written. */
    void onProgress(long bytesWritten, long contentLength);
}
