/*
 * Gson model of one career news item: image, title, category name, publish date, click count and
 * link, all read-only once parsed.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 求职资讯列表项
public class CareerNewsResp {

    @SerializedName("litpic")
    private String newsShowUrl;
    private String title;
    @SerializedName("typename")
    private String type;
    @SerializedName("pubdate")
    private String publishDate;
    /**
     * click is read as an int. Gson accepts a numeric string but throws JsonSyntaxException on
     * non-numeric text.
     */
    @SerializedName("click")
    private int viewNum;
    private String url;

    public String getNewsShowUrl() {
        return newsShowUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getViewNum() {
        return viewNum;
    }

    public String getUrl() {
        return url;
    }
}
