/*
 * Mutable record for one resale listing: image address, title, three boolean display flags, room,
 * area, total and average price all kept as text, plus community and detail address; accessors
 * only read and write fields.
 */
package com.taldevio.uikit.model;

public class EstateResoldInfo {
    private String resoldShowUrl;
    private String title;
    /**
     * The three flags default to false, and each has an isX()/setX() pair, so JavaBeans-style
     * naming exposes them as top, video and fullView.
     */
    private boolean isTop;
    private boolean isVideo;
    private boolean isFullView;
    private String room;
    /**
     * Unlike the rental record, area and prices are strings here, so any units or separators in
     * the text are stored and returned exactly as given.
     */
    private String area;
    private String totalPrice;
    private String averagePrice;
    private String community;
    private String url;

    public String getResoldShowUrl() {
        return resoldShowUrl;
    }

    public void setResoldShowUrl(String resoldShowUrl) {
        this.resoldShowUrl = resoldShowUrl;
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

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isFullView() {
        return isFullView;
    }

    public void setFullView(boolean fullView) {
        isFullView = fullView;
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
}
