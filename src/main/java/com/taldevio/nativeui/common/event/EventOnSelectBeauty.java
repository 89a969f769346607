/*
 * Immutable event message carrying the chosen beauty level as an int, with no range check.
 */
package com.taldevio.nativeui.common.event;

/**
 * 选择美颜程度
 */
public class EventOnSelectBeauty {
    private final int beauty;

    public EventOnSelectBeauty(int beauty) {
        this.beauty = beauty;
    }

    public int getBeauty() {
        return beauty;
    }
}
