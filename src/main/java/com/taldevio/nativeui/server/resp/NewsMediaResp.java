package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewsMediaResp {

    private String id;

    @SerializedName("ac_name")
    private String name;

    @SerializedName("ac_photo")
    private String avatar;

    @SerializedName("ac_profile")
    private String profile;

    // 0 未关注，1 已关注，2 自己
    @SerializedName("isfollow")
    private int followType;

    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * No boolean helper is offered here; the raw isfollow int comes back, and a missing key leaves
     * it at 0.
     */
    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
