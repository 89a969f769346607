/*
 * Mutable data for one business listing: name, logo URL, address, distance, link URL, phone, four
 * display flags and a String array of specials. Instances come either from the no-argument
 * constructor followed by setters, or from the full constructor.
 */
package com.taldevio.uikit.model;

public class BusinessInfo {
    private String businessName;
    private String showLogoUrl;
    private String address;
    /**
     * Held as text, not a number, so any unit or formatting stays exactly as given.
     */
    private String distance;
    private String url;
    private String phone;
    private boolean isShowFullView;
    private boolean isShowVideo;
    private boolean isTop;
    private boolean isEnterprise;
    /**
     * Stored by reference: the constructor, the setter and the getter all share the same array, so
     * changing its elements after handing it in also changes this object.
     */
    private String[] specials;

    /**
     * Leaves every String and the array null and every flag false until the setters run.
     */
    public BusinessInfo(){

    }

    /**
     * Eleven arguments, with six Strings in a row and four booleans in a row. Swapping two of the
     * same type compiles without error, so the order must match the parameter list exactly.
     */
    public BusinessInfo(String businessName, String showLogoUrl, String address, String distance, String url, String phone, boolean isShowFullView, boolean isShowVideo, boolean isTop, boolean isEnterprise, String[] specials) {
        this.businessName = businessName;
        this.showLogoUrl = showLogoUrl;
        this.address = address;
        this.distance = distance;
        this.url = url;
        this.phone = phone;
        this.isShowFullView = isShowFullView;
        this.isShowVideo = isShowVideo;
        this.isTop = isTop;
        this.isEnterprise = isEnterprise;
        this.specials = specials;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getShowLogoUrl() {
        return showLogoUrl;
    }

    public void setShowLogoUrl(String showLogoUrl) {
        this.showLogoUrl = showLogoUrl;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isShowFullView() {
        return isShowFullView;
    }

    public void setShowFullView(boolean showFullView) {
        isShowFullView = showFullView;
    }

    public boolean isShowVideo() {
        return isShowVideo;
    }

    public void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isEnterprise() {
        return isEnterprise;
    }

    public void setEnterprise(boolean enterprise) {
        isEnterprise = enterprise;
    }

    public String[] getSpecials() {
        return specials;
    }

    public void setSpecials(String[] specials) {
        this.specials = specials;
    }
}
