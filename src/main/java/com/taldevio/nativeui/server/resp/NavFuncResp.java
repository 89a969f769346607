/*
 * Navigation entry with a title, an icon URL from the JSON key icon and a link from url, each with
 * a getter and setter.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NavFuncResp {

    private String title;

    @SerializedName("icon")
    private String iconUrl;

    /**
     * Shares the icon and url key mapping of MallCategoryResp, but the label comes from title
     * rather than typename.
     */
    @SerializedName("url")
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
