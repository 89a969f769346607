/*
 * Location holder for the takeaway feature: longitude, latitude and an address, all strings.
 */
package com.taldevio.uikit.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TakeOutLocalInfo {
    /**
     * Fastjson maps this field to the JSON key "lng" and latitude below to "lat", so serialized
     * and parsed JSON uses the short names while address keeps its own.
     */
    @JSONField(name = "lng")
    private String longitude;
    @JSONField(name = "lat")
    private String latitude;
    private String address;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
