package com.taldevio.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RecommendInfoItemResp {

    @SerializedName("litpic")
    private String showUrl;

    private String video;

    /**
     * The picture count comes from the server under pcount, not from counting any list here.
     */
    @SerializedName("pcount")
    private int picNum;

    private String title;

    @SerializedName("isshop")
    private int isBusiness;

    @SerializedName("typename")
    private String type;

    private String address;

    @SerializedName("pubdate")
    private String publishDate;

    @SerializedName("isbid")
    private int isTop;

    // 1 不显示价格
    @SerializedName("price_switch")
    private int priceType;

    private String price;

    @SerializedName("tel")
    private String phone;

    private String url;

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    /**
     * True when video is neither null nor empty, checked with Android's TextUtils.isEmpty; the
     * video string has a setter but no getter, so only this flag is exposed.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(video);
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * True only when isshop is exactly 1; setIsBusiness writes 1 or 0 back.
     */
    public boolean isBusiness() {
        return isBusiness == 1;
    }

    public void setIsBusiness(boolean business) {
        this.isBusiness = business ? 1 : 0;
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

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * True only when isbid is exactly 1; a missing key leaves 0 and reads false.
     */
    public boolean isTop() {
        return isTop == 1;
    }

    public void setIsTop(boolean top) {
        this.isTop = top ? 1 : 0;
    }

    /**
     * Raw int with no boolean helper, so the comparison with 1 happens at the caller; a missing
     * price_switch key gives 0.
     */
    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

}
