/*
 * Location passed in when a map is to be opened; fastjson maps lat, lng, addrTitle and addrDetail
 * onto these fields.
 */
package com.taldevio.business.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 网页要求打开地图时传入的位置
 */
public class MapDataModel {

    /**
     * Coordinates stay strings as sent; using them as numbers needs a parse, which fails on an
     * empty or non-numeric value.
     */
    @JSONField(name = "lat")
    private String latitude;

    @JSONField(name = "lng")
    private String longitude;

    /**
     * addrTitle holds the short name and addrDetail the full address.
     */
    @JSONField(name = "addrTitle")
    private String locationName;

    @JSONField(name = "addrDetail")
    private String locationAddress;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }
}
