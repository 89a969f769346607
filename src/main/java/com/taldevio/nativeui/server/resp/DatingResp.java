/*
 * Carries an avatar URL and a link. Gson reads them from the JSON keys "photo" and "url" through
 * the SerializedName annotations rather than from the field names.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class DatingResp {

    @SerializedName("photo")
    private String userAvatarUrl;

    @SerializedName("url")
    private String link;

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
