/* Stand-in for the AMap location SDK (com.amap.api.location), which asks the device and AMap's servers:
 * one location result; error code 0 is success. */
package com.amap.api.location;

/**
 * Holds one location's coordinates and address parts through plain getters and setters; because
 * there are no setters for them here, every instance reports error code 0 and "success".
 */
public class AMapLocation {

    private int mErrorCode;
    private String mErrorInfo = "success";
    private double mLatitude;
    private double mLongitude;
    private String mAddress;
    private String mPoiName;
    private String mProvince;
    private String mCity;
    private String mDistrict;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setPoiName(String poiName) {
        mPoiName = poiName;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }
}
