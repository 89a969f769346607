/*
 * Mutable record for a recommended building listing that stores raw values and formats two of them
 * on read: getUnitPrice parses the stored price text into a double, and getAddress joins the last
 * two address parts. The two full constructors differ only by an adContent argument. The
 * no-argument constructor leaves everything unset, to be filled by setters.
 */
package com.taldevio.uikit.model;

import android.text.TextUtils;

public class EstateRecommendBuildingInfo {
    private String title;
    private String recommendShowUrl;
    private String area;
    /**
     * Kept as text; only getUnitPrice turns it into a number.
     */
    private String unitPrice;
    private int saleState;
    private boolean isShowVideo;
    private boolean isFullView;
    private boolean isSandTable;
    /**
     * getAddress only ever shows the last two elements of this array.
     */
    private String[] address;
    private String distance;
    private String phone;
    private String url;
    /**
     * Set only by the thirteen-argument constructor or by setAdContent.
     */
    private String adContent;

    public EstateRecommendBuildingInfo(){

    }

    /**
     * Leaves adContent null, so getAdContent returns null for objects built this way.
     */
    public EstateRecommendBuildingInfo(String title, String recommendShowUrl, String area, String unitPrice, int saleState, boolean isShowVideo, boolean isFullView, boolean isSandTable, String[] address, String distance, String phone, String url) {
        this.title = title;
        this.recommendShowUrl = recommendShowUrl;
        this.area = area;
        this.unitPrice = unitPrice;
        this.saleState = saleState;
        this.isShowVideo = isShowVideo;
        this.isFullView = isFullView;
        this.isSandTable = isSandTable;
        this.address = address;
        this.distance = distance;
        this.phone = phone;
        this.url = url;
    }

    /**
     * adContent comes before url here and both are Strings, so swapping them compiles but stores
     * each value in the other field.
     */
    public EstateRecommendBuildingInfo(String title, String recommendShowUrl, String area, String unitPrice, int saleState, boolean isShowVideo, boolean isFullView, boolean isSandTable, String[] address, String distance, String phone, String adContent, String url) {
        this.title = title;
        this.recommendShowUrl = recommendShowUrl;
        this.area = area;
        this.unitPrice = unitPrice;
        this.saleState = saleState;
        this.isShowVideo = isShowVideo;
        this.isFullView = isFullView;
        this.isSandTable = isSandTable;
        this.address = address;
        this.distance = distance;
        this.phone = phone;
        this.adContent= adContent;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommendShowUrl() {
        return recommendShowUrl;
    }

    public void setRecommendShowUrl(String recommendShowUrl) {
        this.recommendShowUrl = recommendShowUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Null or empty text gives 0; otherwise Double.parseDouble is used, so "12500" gives 12500.0.
     * Text that is not a number, such as "abc", throws NumberFormatException to the caller.
     */
    public double getUnitPrice() {
        return TextUtils.isEmpty(unitPrice)?0:Double.parseDouble(unitPrice);
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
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

    /**
     * Returns "" for a null or empty array and the single element when there is one. Otherwise it
     * joins the last two elements with "-", so {"A","B","C"} gives "B-C". Earlier elements are
     * dropped, and a null element is appended as the text null.
     */
    public String getAddress() {
        if(address==null||address.length==0){return "";}
        StringBuilder stringBuilder = new StringBuilder();
        if(address.length>=2){
             stringBuilder.append(address[address.length-2]);
             stringBuilder.append("-");
            stringBuilder.append(address[address.length-1]);
        }else if(address.length==1){
            stringBuilder.append(address[0]);
        }
        return stringBuilder.toString();
    }

    public void setAddress(String[] address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }
}
