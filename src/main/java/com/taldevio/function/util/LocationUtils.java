package com.taldevio.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the last known location as strings in the default SharedPreferences. The key texts contain
 * spaces and must not change, or values already stored can no longer be read.
 */
public class LocationUtils {
    private static final String CURRENT_LATITUDE = "current latitude";
    private static final String CURRENT_LONGITUDE = "current longitude";
    private static final String CURRENT_ADDRESS = "current address";
    private static final String CURRENT_NAME = "current name";
    private static final String CURRENT_PROVINCE = "current province";
    private static final String CURRENT_CITY = "current city";
    private static final String CURRENT_DISTRICT = "current district";

    private static SharedPreferences getPreferences(Context context) {
        return (context == null) ?  null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 更新当前位置
     * @param context 应用上下文
     * @param latitude 纬度
     * @param longitude 经度
     * @param address 地址
     * @param name 位置名
     * @param province 国家/省
     * @param city 市/州
     * @param district 区县
     */
    public static void updateCurrentLocation(Context context, String latitude, String longitude, String address, String name, String province, String city, String district){
        // A null context writes nothing and reports nothing.
        if(context == null) {
            return;
        }

        // apply updates the in-memory values at once and writes to disk in the background, so the
        // getters see the new values right away. A null argument removes that key, so its getter
        // returns the default again.
        getPreferences(context)
                .edit()
                .putString(CURRENT_LATITUDE, latitude)
                .putString(CURRENT_LONGITUDE, longitude)
                .putString(CURRENT_ADDRESS, address)
                .putString(CURRENT_NAME, name)
                .putString(CURRENT_PROVINCE, province)
                .putString(CURRENT_CITY, city)
                .putString(CURRENT_DISTRICT, district)
                .apply();
    }

    /**
     * 当前地址
     * @param context 应用上下文
     * @return 当前地址
     */
    public static String getCurrentAddress(Context context) {
        // Returns an empty string when no address is stored or the context is null.
        return (context != null) ? getPreferences(context).getString(CURRENT_ADDRESS, "") : "";
    }

    /**
     * 当前纬度
     * @param context 应用上下文
     * @return 当前纬度
     */
    public static String getCurrentLatitude(Context context) {
        // The default is the string "0", so a stored latitude of "0" cannot be told apart from no
        // value.
        return (context != null) ? getPreferences(context).getString(CURRENT_LATITUDE, "0") : "0";
    }

    /**
     * 当前经度
     * @param context 应用上下文
     * @return 当前经度
     */
    public static String getCurrentLongitude(Context context) {
        return (context != null) ? getPreferences(context).getString(CURRENT_LONGITUDE, "0") : "0";
    }

    /**
     * 当前位置名
     * @param context 应用上下文
     * @return 当前位置名
     */
    public static String getCurrentLocationName(Context context){
        return (context != null) ? getPreferences(context).getString(CURRENT_NAME, "") : "";
    }

    /**
     * 当前国家/省
     * @param context 应用上下文
     * @return 当前國家/省，如果获取不到 返回空字符串
     */
    public static String getCurrentProvince(Context context) {
        return (context != null) ? getPreferences(context).getString(CURRENT_PROVINCE, "") : "";
    }

    /**
     * 当前市/州
     * @param context 应用上下文
     * @return 当前市/州，如果获取不到 返回空字符串
     */
    public static String getCurrentCity(Context context) {
        return (context != null) ? getPreferences(context).getString(CURRENT_CITY, "") : "";
    }

    /**
     * 当前区县
     * @param context 应用上下文
     * @return 当前区县，如果获取不到 返回空字符串
     */
    public static String getCurrentDistrict(Context context) {
        return (context != null) ? getPreferences(context).getString(CURRENT_DISTRICT, "") : "";
    }
}
