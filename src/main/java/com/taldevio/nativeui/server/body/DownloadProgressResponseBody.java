/*
 * Wraps an OkHttp response body so that reading it reports progress. source lazily builds one
 * buffered, forwarding source over the original body. Each read adds to a running byte count,
 * which is passed to the listener together with the total and a done flag. The content type and
 * length come straight from the wrapped body.
 */
package com.taldevio.nativeui.server.body;

import androidx.annotation.NonNull;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Description 下载进度监听: 包装响应体, 每读入一段数据回调一次进度
 */

public class DownloadProgressResponseBody extends ResponseBody {

    private final ResponseBody mResponseBody;
    private final OnProgressListener listener;
    private BufferedSource mBufferedSource;

    public DownloadProgressResponseBody(ResponseBody responseBody, OnProgressListener listener) {
        mResponseBody = responseBody;
        this.listener = listener;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    @NonNull
    public BufferedSource source() {
        // The source is created once and cached, so repeated source calls share one stream and one
        // running count.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(new ForwardingSource(mResponseBody.source()) {
                private long alreadyLength = 0;

                @Override
                public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    alreadyLength += bytesRead == -1 ? 0 : bytesRead;
                    // This is called on every read, including the final -1 read that sets done; a
                    // contentLength of -1 means the total is unknown.
                    listener.onProgress(alreadyLength, contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            });
        }
        return mBufferedSource;
    }
}
