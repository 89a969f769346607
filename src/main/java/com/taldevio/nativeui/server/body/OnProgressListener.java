/*
 * Callback receiving bytes transferred so far, the total, and completion.
 */
package com.taldevio.nativeui.server.body;

/**
 * Description 传输进度监听
 */

public interface OnProgressListener {
    void onProgress(long alreadyLength, long totalLength, boolean isCompleted);
}
