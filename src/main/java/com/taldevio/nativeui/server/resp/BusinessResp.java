/*
 * Gson model of one business: id, name, logo, link, address, distance and phone, each read from
 * the JSON key shown on its field.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class BusinessResp {

    /**
     * An int, matching the int businessId that MallHomeClientFactory sends to favoriteBusiness and
     * getMallBusinessCommodityList.
     */
    private int id;

    @SerializedName("title")
    private String businessName;

    @SerializedName("logo")
    private String showLogoUrl;

    private String url;
    /**
     * address, distance and phone have getters only, so only Gson fills them.
     */
    private String address;
    /**
     * Distance is kept as the received text; no unit or number parsing happens here.
     */
    private String distance;
    @SerializedName("tel")
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getPhone() {
        return phone;
    }
}
