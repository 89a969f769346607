/*
 * Immutable event describing a located position: its coordinates as doubles, plus textual
 * location, province, city and district fields. All six values are set once in the constructor and
 * exposed through getters.
 */
package com.taldevio.nativeui.common.event;

/**
 * 定位成功
 */
public class EventOnLocateSuccess {
    private final String location;
    /**
     * Latitude and longitude are plain doubles with no range check, so whatever values the poster
     * supplies are passed through unchanged.
     */
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    public EventOnLocateSuccess(String location, double latitude, double longitude, String province, String city, String district) {
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
