/*
 * Menu entry with a label from the JSON key typename and a target link from url, both read-only.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 房产区域、价格、户型菜单项
public class HouseCategoryResp {

    @SerializedName("typename")
    private String category;
    @SerializedName("url")
    private String link;

    public String getCategory() {
        return category;
    }

    public String getLink() {
        return link;
    }
}
