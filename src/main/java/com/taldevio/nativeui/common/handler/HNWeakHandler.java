/*
 * Handler base class that passes each message to subclasses together with a host object it holds
 * only weakly.
 */
package com.taldevio.nativeui.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有宿主的Handler，避免内存泄漏；宿主被回收后不再处理消息
 */
public abstract class HNWeakHandler<T> extends Handler {

    private final WeakReference<T> mReference;

    public HNWeakHandler(Looper looper, T reference) {
        super(looper);
        mReference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        T reference = mReference.get();
        // Once the host has been collected, messages are dropped, so the subclass hook never
        // receives a null host.
        if (reference != null) {
            handleMessage(reference, msg);
        }
    }

    protected abstract void handleMessage(T reference, Message msg);
}
