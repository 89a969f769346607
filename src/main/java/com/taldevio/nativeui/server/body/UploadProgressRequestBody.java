/*
 * Wraps an OkHttp request body so that writing it reports progress. writeTo places a counting sink
 * between the wrapped body and the real sink, and each chunk written updates a running total that
 * is sent to the listener.
 */
package com.taldevio.nativeui.server.body;

import androidx.annotation.NonNull;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Description 上传进度监听: 包装请求体, 每写出一段数据回调一次进度
 */

public class UploadProgressRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final OnProgressListener listener;

    public UploadProgressRequestBody(RequestBody requestBody, OnProgressListener listener) {
        mRequestBody = requestBody;
        this.listener = listener;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // Read once per writeTo; if it is -1 (unknown), the done flag can never become true.
        long totalLength = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            // A new counter is made for each writeTo call, so a repeated write starts again from
            // zero.
            private long alreadyLength = 0;

            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                alreadyLength += byteCount;
                if (listener != null) {
                    listener.onProgress(alreadyLength, totalLength, alreadyLength == totalLength);
                }
            }
        });
        mRequestBody.writeTo(progressSink);
        // Pushes any bytes still held in the buffer through write, so the last progress callback
        // fires.
        progressSink.flush();
    }
}
