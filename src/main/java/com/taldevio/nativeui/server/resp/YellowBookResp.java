package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Directory entry with getters only, filled by Gson. The image comes from "litpic", the category
 * from "typename" and the phone from "tel".
 */
public class YellowBookResp {

    private String title;
    @SerializedName("litpic")
    private String yellowBookShowUrl;
    @SerializedName("typename")
    private String type;
    private String address;
    @SerializedName("tel")
    private String phone;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getYellowBookShowUrl() {
        return yellowBookShowUrl;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }
}
