/*
 * Single-method callback that hands one value of type T to a listener.
 */
package com.taldevio.nativeui.common.callback;

public interface HNValueCallback<T> {

    void onReceive(T value);
}
