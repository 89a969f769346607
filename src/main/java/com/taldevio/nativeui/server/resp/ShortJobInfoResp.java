package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Short job listing. It has getters only, so instances come from Gson; the phone is read from
 * "tel" and the date from "pubdate".
 */
public class ShortJobInfoResp {

    private String title;
    private String contact;
    @SerializedName("tel")
    private String phone;
    @SerializedName("pubdate")
    private String publishDate;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getUrl() {
        return url;
    }
}
