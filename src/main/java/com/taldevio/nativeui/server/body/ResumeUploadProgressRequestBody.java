/*
 * Request body that streams a file from a given byte offset, so an interrupted upload can continue
 * where it stopped, and reports progress after each 2048-byte chunk. writeTo advances the stored
 * offset, so calling it again resumes rather than restarting.
 */
package com.taldevio.nativeui.server.body;

import androidx.annotation.NonNull;

import com.taldevio.function.util.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Description 文件上传进度监听
 */

public class ResumeUploadProgressRequestBody extends RequestBody {

    private final String TAG = ResumeUploadProgressRequestBody.class.getSimpleName();
    private String mFilePath;
    private OnProgressListener listener;
    private long mAlreadyLength;
    private long mTotalLength = 0;

    public ResumeUploadProgressRequestBody(long alreadyLength, String filePath, OnProgressListener listener) {
        mAlreadyLength = alreadyLength;
        mFilePath = filePath;
        this.listener = listener;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        RandomAccessFile file = new RandomAccessFile(mFilePath, "r");
        if (mTotalLength == 0) {
            mTotalLength = file.length();
        }
        // 断点续传: 从已上传位置继续
        if (mAlreadyLength != 0) {
            file.seek(mAlreadyLength);
        }
        byte[] bytes = new byte[2048];
        int len;

        try {
            while ((len = file.read(bytes)) != -1) {
                sink.write(bytes, 0, len);
                mAlreadyLength += len;
                if (listener != null) {
                    // Completion is reported once the offset equals the file length; e.g. starting
                    // at 4096 in a 10000-byte file, chunks of 2048, 2048 and 1808 end with 10000
                    // of 10000.
                    listener.onProgress(mAlreadyLength, mTotalLength, mAlreadyLength == mTotalLength);
                }
            }
        } catch (Exception e) {
            // Write errors are logged and swallowed, so writeTo returns normally after an
            // interruption.
            Logger.i(TAG + ", 上传中断, errMsg=" + e.getMessage());
        } finally {
            // Storing the read position lets the next writeTo seek straight to it.
            mAlreadyLength = file.getFilePointer();
            file.close();
            Logger.i(TAG + ", 上传流关闭");
        }
    }
}
