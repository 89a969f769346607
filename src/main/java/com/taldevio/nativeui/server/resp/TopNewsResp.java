package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class TopNewsResp {

    private String title;

    @SerializedName("typeName")
    private String[] type;

    @SerializedName("litpic")
    private String topShowUrl;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unlike NewsInfoResp.getType, this returns the whole array, and it is null when the typeName
     * key is absent.
     */
    public String[] getType() {
        return type;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public String getTopShowUrl() {
        return topShowUrl;
    }

    public void setTopShowUrl(String topShowUrl) {
        this.topShowUrl = topShowUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
