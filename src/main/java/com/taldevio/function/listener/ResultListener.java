/*
 * Single-method callback through which receivers and commands hand back one result.
 */
package com.taldevio.function.listener;

public interface ResultListener<T> {
    void onResult(T result);
}
