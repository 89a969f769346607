/*
 * Plain data holder for one resold item listing, with getters and setters and no validation;
 * strings default to null and numbers to 0.
 */
package com.taldevio.uikit.model;

public class CityResold {
    private String resoldItemShowUrl;
    private String title;
    /**
     * An int code whose values this class neither defines nor checks.
     */
    private int priceType;
    /**
     * Stored as a float, so a decimal price such as 0.1 is kept as a binary approximation.
     */
    private float price;
    /**
     * A count only; the pictures themselves are not held here.
     */
    private int picCount;
    private String address;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String publishDate;
    private String url;

    public String getResoldItemShowUrl() {
        return resoldItemShowUrl;
    }

    public void setResoldItemShowUrl(String resoldItemShowUrl) {
        this.resoldItemShowUrl = resoldItemShowUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
