/*
 * Immutable event pairing an integer request code with data of any type. Both values are set once
 * in the constructor.
 */
package com.taldevio.uikit.common.event;

/**
 * 页面跳转携带的请求码和数据
 *
 */
public class EventOnPageIntent<TData> {
    private final int requestCode;
    private final TData data;

    public EventOnPageIntent(int requestCode, TData data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public TData getData() {
        return data;
    }
}
