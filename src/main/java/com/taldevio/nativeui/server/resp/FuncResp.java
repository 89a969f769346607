/*
 * Describes a function-menu module. Gson fills the name, code, icon URL, link, text and flag
 * fields from JSON, while a locally supplied Drawable icon can be attached in code. The
 * three-argument constructor builds an entry without JSON; every other field stays null or false
 * until its setter is called.
 */
package com.taldevio.nativeui.server.resp;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

public class FuncResp {

    private String name;

    private String code;

    @SerializedName("icon")
    private String iconUrl;

    private String url;

    private String title;

    private String description;

    private String logo;

    /**
     * Stays false when the JSON omits the key or the object comes from the three-argument
     * constructor.
     */
    private boolean showH5;

    private String searchUrl;

    // 本地图标，不参与解析
    private transient Drawable iconDrawable;

    /**
     * No-argument constructor that Gson can use when it creates instances during parsing.
     */
    public FuncResp() {}

    /**
     * For entries defined in code; sets only name, iconUrl and url.
     */
    public FuncResp(String name, String iconUrl, String url) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isShowH5() {
        return showH5;
    }

    public void setShowH5(boolean showH5) {
        this.showH5 = showH5;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    /**
     * Returns null for objects created by Gson, because the transient field is skipped during
     * parsing; only setIconDrawable fills it.
     */
    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

}
