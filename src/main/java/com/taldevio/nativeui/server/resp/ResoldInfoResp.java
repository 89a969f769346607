package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResoldInfoResp {

    @SerializedName("member")
    private UserInfoResp userInfo;

    @SerializedName("isshop")
    private int isShop;

    private String title;

    private String typename;

    private String price;

    /**
     * Each element is an object with a path key, not a bare string, so image URLs are read through
     * ResoldImage.getImage.
     */
    @SerializedName("pics")
    private List<ResoldImage> resoldImages;

    private String address;

    private String url;

    public UserInfoResp getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoResp userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * True only when isshop is exactly 1; setIsShop stores 1 or 0.
     */
    public boolean isShop() {
        return isShop == 1;
    }

    public void setIsShop(boolean shop) {
        this.isShop = shop ? 1 : 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<ResoldImage> getResoldImages() {
        return resoldImages;
    }

    public void setResoldImages(List<ResoldImage> resoldImages) {
        this.resoldImages = resoldImages;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Nested so it does not clash with ResoldStoreResp.UserInfoResp, which reads the same photo
     * and nickname keys into differently named fields.
     */
    public static class UserInfoResp {

        @SerializedName("photo")
        private String avatar;

        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * Wraps one entry of the pics list, reading its path key into image.
     */
    public static class ResoldImage {

        @SerializedName("path")
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

}
