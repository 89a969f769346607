/*
 * Realm-persisted record for one home-page function entry, holding a display name, a target
 * address and an icon address, each set through the constructor or setters and read back through
 * getters.
 */
package com.taldevio.nativeui.realm;

import io.realm.RealmObject;

/**
 * Description 主页功能模块
 */

public class HomeFunc extends RealmObject {

    /**
     * 图标名
     */
    private String funcName;
    /**
     * 图标跳转地址
     */
    private String funcUrl;
    /**
     * 图标URL
     */
    private String funcIconUrl;

    public HomeFunc() {
    }

    /**
     * Arguments come in name, icon, target order, unlike the field order, so swapping the last two
     * would store the icon address as the jump target.
     */
    public HomeFunc(String name, String iconUrl, String funcUrl) {
        this.funcName = name;
        this.funcIconUrl = iconUrl;
        this.funcUrl = funcUrl;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setFuncUrl(String funcUrl) {
        this.funcUrl = funcUrl;
    }

    public void setFuncIconUrl(String funcIconUrl) {
        this.funcIconUrl = funcIconUrl;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getFuncUrl() {
        return funcUrl;
    }

    public String getFuncIconUrl() {
        return funcIconUrl;
    }

}
