/*
 * Immutable event message carrying one flag, set at construction, that says whether sliding is
 * allowed.
 */
package com.taldevio.nativeui.common.event;

/**
 * 页面是否可以滑动
 */
public class EventOnIsPageCanSlide {
    private final boolean pageCanSlide;

    public EventOnIsPageCanSlide(boolean pageCanSlide) {
        this.pageCanSlide = pageCanSlide;
    }

    public boolean isPageCanSlide() {
        return pageCanSlide;
    }
}
