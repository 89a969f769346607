/*
 * Immutable event message carrying one URL, fixed at construction and read through getUrl.
 */
package com.taldevio.nativeui.common.event;

/**
 * 发布成功，url 为发布后要打开的页面
 */
public class EventOnPostSuccess {
    private final String url;

    public EventOnPostSuccess(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
