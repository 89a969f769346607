package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

/**
 * A group member's avatar, read from the "photo" key.
 */
public class TuanUserResp {

    @SerializedName("photo")
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
