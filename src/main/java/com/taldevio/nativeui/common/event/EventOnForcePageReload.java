/*
 * Immutable event message whose single flag is fixed at construction and read through
 * isSwitchLang.
 */
package com.taldevio.nativeui.common.event;

/**
 * 页面强制重载，切换语言时 switchLang 为 true
 */
public class EventOnForcePageReload {
    private final boolean switchLang;

    public EventOnForcePageReload(boolean switchLang) {
        this.switchLang = switchLang;
    }

    public boolean isSwitchLang() {
        return switchLang;
    }
}
