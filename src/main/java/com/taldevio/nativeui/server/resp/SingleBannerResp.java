/*
 * Gson maps a single banner entry onto this holder. "turl" becomes the image URL and "href"
 * becomes the link, and the three mark fields are bound by their own field names.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class SingleBannerResp {

    @SerializedName("turl")
    private String imgUrl;

    @SerializedName("href")
    private String link;

    private String advMarkState;

    private String markState;

    private String advMarkPosition;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAdvMarkState() {
        return advMarkState;
    }

    public void setAdvMarkState(String advMarkState) {
        this.advMarkState = advMarkState;
    }

    public String getMarkState() {
        return markState;
    }

    public void setMarkState(String markState) {
        this.markState = markState;
    }

    public String getAdvMarkPosition() {
        return advMarkPosition;
    }

    public void setAdvMarkPosition(String advMarkPosition) {
        this.advMarkPosition = advMarkPosition;
    }

}
