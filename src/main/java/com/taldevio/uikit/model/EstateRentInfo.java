/*
 * Mutable record for one rental listing: image address, title, a top flag, rent type, room text,
 * numeric area and unit price, distance, community and detail address; every accessor is a direct
 * field read or write.
 */
package com.taldevio.uikit.model;

public class EstateRentInfo {
    private String estateShowUrl;
    private String title;
    /**
     * The field is named isTop, but its accessors are isTop() and setTop(), so JavaBeans-style
     * property naming sees it as top rather than isTop.
     */
    private boolean isTop;
    private String rentType;
    private String room;
    /**
     * Area and unit price are floats, unlike the text fields around them, so a value such as 89.5
     * keeps its fraction but is subject to float rounding.
     */
    private float area;
    private float unitPrice;
    private String distance;
    private String community;
    private String url;

    public String getEstateShowUrl() {
        return estateShowUrl;
    }

    public void setEstateShowUrl(String estateShowUrl) {
        this.estateShowUrl = estateShowUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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
}
