package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuanCommodityItemResp {

    private String title;

    @SerializedName("litpic")
    private String cover;

    /**
     * The three prices stay strings as sent; nothing here compares or converts them.
     */
    @SerializedName("price")
    private String specialPrice;

    @SerializedName("mprice")
    private String originalPrice;

    @SerializedName("pinprice")
    private String tuanPrice;

    /**
     * The sale key fills tuanCount, so the count comes from the server and not from tuanUserList.
     */
    @SerializedName("sale")
    private int tuanCount;

    /**
     * Null when pinuser is missing; each element holds only an avatar.
     */
    @SerializedName("pinuser")
    private List<TuanUserResp> tuanUserList;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getTuanPrice() {
        return tuanPrice;
    }

    public void setTuanPrice(String tuanPrice) {
        this.tuanPrice = tuanPrice;
    }

    public int getTuanCount() {
        return tuanCount;
    }

    public void setTuanCount(int tuanCount) {
        this.tuanCount = tuanCount;
    }

    public List<TuanUserResp> getTuanUserList() {
        return tuanUserList;
    }

    public void setTuanUserList(List<TuanUserResp> tuanUserList) {
        this.tuanUserList = tuanUserList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
