package com.taldevio.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ResoldStoreResp {

    @SerializedName("member")
    private UserInfoResp userInfo;

    private String video;

    /**
     * A float, so fractional star values such as 4.5 are kept; a missing key gives 0.0.
     */
    @SerializedName("star")
    private float rank;

    @SerializedName("reply")
    private int commentNum;

    @SerializedName("typename")
    private String type;

    private String address;

    /**
     * Held as text under the juli key, with no number parsing done here.
     */
    @SerializedName("juli")
    private String distance;

    @SerializedName("isbid")
    private int isTop;

    @SerializedName("tel")
    private String phone;

    private String url;

    public UserInfoResp getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoResp userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * True when video is neither null nor empty, using Android's TextUtils.isEmpty; the video
     * string has no getter.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(video);
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public float getRank() {
        return rank;
    }

    public void setRank(float rank) {
        this.rank = rank;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * True only when isbid is exactly 1; setIsTop stores 1 or 0.
     */
    public boolean isTop() {
        return isTop == 1;
    }

    public void setIsTop(boolean top) {
        this.isTop = top ? 1 : 0;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads the same photo and nickname keys as ResoldInfoResp.UserInfoResp, but names them
     * storeLogoUrl and storeName; the two nested classes are separate types and cannot be swapped.
     */
    public static class UserInfoResp {

        @SerializedName("photo")
        private String storeLogoUrl;

        @SerializedName("nickname")
        private String storeName;

        public String getStoreLogoUrl() {
            return storeLogoUrl;
        }

        public void setStoreLogoUrl(String storeLogoUrl) {
            this.storeLogoUrl = storeLogoUrl;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
    }

}
