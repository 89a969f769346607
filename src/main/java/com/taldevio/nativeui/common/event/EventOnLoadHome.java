/*
 * Immutable event message carrying a target URL that is fixed at construction.
 */
package com.taldevio.nativeui.common.event;

/**
 * 跳转到首页
 */
public class EventOnLoadHome {
    private final String url;

    public EventOnLoadHome(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
