package com.taldevio.nativeui.common.event;

/**
 * 选择滤镜
 */
public class EventOnSelectFilter {
    private final String filterAlias;

    /**
     * The filter alias is passed through unchanged.
     */
    public EventOnSelectFilter(String filterAlias) {
        this.filterAlias = filterAlias;
    }

    public String getFilterAlias() {
        return filterAlias;
    }
}
