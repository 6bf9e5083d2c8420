/*
 * Delegates type and length to the wrapped body; writeTo puts a counting ForwardingSink between
 * that body and OkHttp's sink, so each chunk passes through write, adds to a running total and
 * calls the listener with that total and the full length.
 */
package com.talvatia.live.network.networkframe.bean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Wraps a body and reports the bytes written so far while it is sent. */
public class FileRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody mBody;
    private final ProgressListener mListener;

    public FileRequestBody(RequestBody body, ProgressListener listener) {
        mBody = body;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per send; an unknown length reaches the listener as OkHttp's -1.
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Forwarding before counting means only bytes already handed on are reported.
                super.write(source, byteCount);
                written += byteCount;
                mListener.onProgress(written, total);
            }
        });
        mBody.writeTo(counting);
        // Without this flush, bytes still held in the buffer would never reach sink.
        counting.flush();
    }
}
