/*
 * Read-only list item for a property agent, filled by Gson; the JSON keys photo, post, nickname
 * and the count keys are renamed onto the fields.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 房产经纪人列表项
public class EstateManagerResp {

    @SerializedName("photo")
    private String avatarUrl;
    // 职位 1: 总监, 2: 店长, 其它: 经纪人
    @SerializedName("post")
    private int jobTitle;
    @SerializedName("nickname")
    private String name;
    /**
     * Unlike EstateIntermediaryResp, these counts are Strings, so they are shown as sent and are
     * null, not 0, when missing.
     */
    @SerializedName("zucount")
    private String rentNum;
    @SerializedName("salecount")
    private String sellNum;
    @SerializedName("dealcount")
    private String dealNum;
    @SerializedName("url")
    private String link;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the raw post code; turning it into a title label per the field comment is left to
     * the caller.
     */
    public int getJobTitle() {
        return jobTitle;
    }

    public String getName() {
        return name;
    }

    public String getRentNum() {
        return rentNum;
    }

    public String getSellNum() {
        return sellNum;
    }

    public String getDealNum() {
        return dealNum;
    }

    public String getLink() {
        return link;
    }
}
