/*
 * Read-only property news item filled by Gson; the typeName JSON array is stored whole and only
 * its last entry is exposed.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 房产资讯列表项
public class EstateNewsResp {

    @SerializedName("litpic")
    private String newsShowUrl;
    private String title;
    @SerializedName("typeName")
    private String[] type;
    @SerializedName("click")
    private int viewNum;
    @SerializedName("pubdate")
    private String publishDate;
    @SerializedName("url")
    private String link;

    public String getNewsShowUrl() {
        return newsShowUrl;
    }

    public String getTitle() {
        return title;
    }

    // 分类路径的最后一级
    public String getType() {
        // A null or empty array gives an empty string, so callers can display the result without a
        // null check; for example, ["A","B"] returns "B".
        return type == null || type.length == 0 ? "" : type[type.length - 1];
    }

    public int getViewNum() {
        return viewNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getLink() {
        return link;
    }
}
