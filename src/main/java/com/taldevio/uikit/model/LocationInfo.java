package com.taldevio.uikit.model;

/**
 * Holder for a resolved location. Every field is a String and null until set.
 */
public class LocationInfo {
    /**
     * Latitude and longitude are Strings, so callers must parse them and handle null before any
     * distance math.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String locationName;
    private String province;
    private String city;
    private String district;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
