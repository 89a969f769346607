/*
 * Generic callback with two outcomes: onSuccess receives a T result and onFail receives an E
 * error.
 */
package com.taldevio.nativeui.common.callback;

public interface HNCallback<T, E> {

    void onSuccess(T data);

    void onFail(E error);
}
