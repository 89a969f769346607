/* Stand-in for Google Play services tasks (com.google.android.gms.tasks), which are not served here:
 * an asynchronous result, completed by its TaskCompletionSource; the complete-listeners run on the main thread. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> mListeners = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;

    Task() {
    }

    /**
     * This stub has no way to fail or cancel a task, so being complete means success; a Play
     * services Task can also complete unsuccessfully.
     */
    public boolean isSuccessful() {
        return mComplete;
    }

    public TResult getResult() {
        if (!mComplete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return mResult;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!mComplete) {
                mListeners.add(listener);
                return this;
            }
        }
        mMainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    void setResult(TResult result) {
        List<OnCompleteListener<TResult>> listeners;
        synchronized (this) {
            if (mComplete) {
                throw new IllegalStateException("Task is already complete");
            }
            mComplete = true;
            mResult = result;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (OnCompleteListener<TResult> listener : listeners) {
            mMainHandler.post(() -> listener.onComplete(this));
        }
    }
}
