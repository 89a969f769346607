/*
 * Gson model of a comment's user, mapping photo to avatar and nickname to username.
 * CommunityVideoCommentResp uses it for both the author and the replied-to user.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class CommunityVideoCommentUser {

    @SerializedName("photo")
    private String avatar;

    @SerializedName("nickname")
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
