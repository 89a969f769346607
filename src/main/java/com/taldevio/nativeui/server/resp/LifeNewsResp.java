/*
 * Read-only news item filled by Gson; the common key holds the comment count and group_img holds a
 * list of LifeNewsGroupImgResp images.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LifeNewsResp {

    private String title;
    @SerializedName("typeName")
    private String[] type;
    @SerializedName("common")
    private int commentNum;
    @SerializedName("pubdate")
    private String publishDate;
    @SerializedName("litpic")
    private String lifeNewsShowUrl;
    @SerializedName("group_img")
    private List<LifeNewsGroupImgResp> groupImgList;
    private String url;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the whole typeName array, unlike EstateNewsResp, which exposes only its last entry;
     * the result may be null.
     */
    public String[] getType() {
        return type;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getLifeNewsShowUrl() {
        return lifeNewsShowUrl;
    }

    /**
     * Null when group_img is absent, so check it before iterating.
     */
    public List<LifeNewsGroupImgResp> getGroupImgList() {
        return groupImgList;
    }

    public String getUrl() {
        return url;
    }
}
