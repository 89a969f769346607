/* Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which asks the device
 * and Baidu's servers: one location result. */
package com.baidu.location;

public class BDLocation {

    // 定位结果类型
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private int mLocType;
    private double mLatitude;
    private double mLongitude;
    private float mDirection;
    private String mAddrStr;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mLocationDescribe;

    public BDLocation() {
    }

    public int getLocType() {
        return mLocType;
    }

    public void setLocType(int locType) {
        mLocType = locType;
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

    /**
     * No setter fills the direction in this stub, so it always reads 0, while the Baidu SDK can
     * report a heading with a location result.
     */
    public float getDirection() {
        return mDirection;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public void setAddrStr(String addrStr) {
        mAddrStr = addrStr;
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

    public String getLocationDescribe() {
        return mLocationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        mLocationDescribe = locationDescribe;
    }
}
