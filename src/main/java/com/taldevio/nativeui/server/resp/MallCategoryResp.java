/*
 * Mall category entry whose name, icon URL and link are read from the JSON keys typename, icon and
 * url; each can also be set in code.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class MallCategoryResp {

    @SerializedName("typename")
    private String name;

    /**
     * The icon key maps to iconUrl here, just as it does in FuncResp and NavFuncResp.
     */
    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("url")
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
