/*
 * Resold-property list item that Gson fills from JSON, with the litpic, price, unitprice, isbid
 * and qj keys renamed. The String fields also have setters so the item can be built or changed in
 * code, while top, video and fullView are read-only.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class EstateResoldResp {

    private String title;

    @SerializedName("litpic")
    private String resoldShowUrl;

    private String room;

    /**
     * area is a String here, unlike the float area of EstateRentResp.
     */
    private String area;

    /**
     * The JSON price key holds the total price and unitprice the average price; both are kept as
     * Strings so the server formatting is preserved.
     */
    @SerializedName("price")
    private String totalPrice;

    @SerializedName("unitprice")
    private String averagePrice;

    private String community;

    private String url;

    // 1: 置顶
    @SerializedName("isbid")
    private int top;

    /**
     * video and fullView have no setters, so an object built only through the setters keeps them,
     * and top, at 0.
     */
    private int video;

    @SerializedName("qj")
    private int fullView;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResoldShowUrl() {
        return resoldShowUrl;
    }

    public void setResoldShowUrl(String resoldShowUrl) {
        this.resoldShowUrl = resoldShowUrl;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTop() {
        return top;
    }

    public int getVideo() {
        return video;
    }

    public int getFullView() {
        return fullView;
    }
}
