/*
 * Mutable record for one hot estate listing: title, image URL, area, price, phone, an int sale
 * state, three display flags and a URL. It can be built empty and filled by setters, or built at
 * once through the full constructor.
 */
package com.taldevio.uikit.model;

public class EstateHotInfo {
    private String title;
    private String hotShowUrl;
    private String area;
    /**
     * Area and price stay as Strings with no parsing, unlike EstateRecommendBuildingInfo, which
     * turns its unitPrice into a double.
     */
    private String price;
    private String phone;
    /**
     * A plain int; nothing here checks which values are valid.
     */
    private int saleState;
    private boolean isShowVideo;
    private boolean isFullView;
    private boolean isSandTable;
    private String url;

    /**
     * All fields start null or false.
     */
    public EstateHotInfo(){

    }

    /**
     * The booleans come in the order isShowVideo, isFullView, isSandTable, and the URL comes last;
     * arguments of the same type can be swapped without a compile error, so keep this order.
     */
    public EstateHotInfo(String title, String hotShowUrl, String area, String price, String phone, int saleState, boolean isShowVideo, boolean isFullView, boolean isSandTable, String url) {
        this.title = title;
        this.hotShowUrl = hotShowUrl;
        this.area = area;
        this.price = price;
        this.phone = phone;
        this.saleState = saleState;
        this.isShowVideo = isShowVideo;
        this.isFullView = isFullView;
        this.isSandTable = isSandTable;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHotShowUrl() {
        return hotShowUrl;
    }

    public void setHotShowUrl(String hotShowUrl) {
        this.hotShowUrl = hotShowUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public int getSaleState() {
        return saleState;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public boolean isShowVideo() {
        return isShowVideo;
    }

    public void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
    }

    public boolean isFullView() {
        return isFullView;
    }

    public void setFullView(boolean fullView) {
        isFullView = fullView;
    }

    public boolean isSandTable() {
        return isSandTable;
    }

    public void setSandTable(boolean sandTable) {
        isSandTable = sandTable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
