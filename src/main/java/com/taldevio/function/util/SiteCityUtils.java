/*
 * Keeps the selected city as one JSON object in the default SharedPreferences, with getters and
 * setters for its id, name and domain. Every update reads the whole object, changes one field and
 * writes it all back, so the other fields are preserved.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldevio.nativeui.server.resp.SiteCityResp;

/**
 * 原生首页当前分站城市，以 SiteCityResp 的 json 保存在 preferences 中
 */
public class SiteCityUtils {

    private static final String NAME_SITE_CITY = "SiteCityUtils_siteCityJson";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static SiteCityResp getSiteCity(Context context) {
        String json = getPreferences(context).getString(NAME_SITE_CITY, "");
        // With nothing saved, a new SiteCityResp is used, so every getter returns that model's
        // defaults.
        return TextUtils.isEmpty(json) ? new SiteCityResp() : new Gson().fromJson(json, SiteCityResp.class);
    }

    private static void saveSiteCity(Context context, SiteCityResp city) {
        getPreferences(context).edit().putString(NAME_SITE_CITY, new Gson().toJson(city)).apply();
    }

    // 城市 id，未选择时为 "0"
    public static String getAppCityId(Context context) {
        return getSiteCity(context).getCityId();
    }

    public static void updateAppCityId(Context context, String cityId) {
        // Reading first keeps the stored name and domain unchanged; only the id is replaced.
        SiteCityResp city = getSiteCity(context);
        city.setCityId(cityId);
        saveSiteCity(context, city);
    }

    // 城市名，未选择时为 ""
    public static String getAppCityName(Context context) {
        String name = getSiteCity(context).getChineseName();
        // A null stored name is returned as an empty string.
        return name == null ? "" : name;
    }

    public static void updateAppCityName(Context context, String cityName) {
        SiteCityResp city = getSiteCity(context);
        city.setChineseName(cityName);
        saveSiteCity(context, city);
    }

    public static String getAppCityDomain(Context context) {
        return getSiteCity(context).getDomain();
    }

    public static void updateAppCityDomain(Context context, String domain) {
        SiteCityResp city = getSiteCity(context);
        city.setDomain(domain);
        saveSiteCity(context, city);
    }
}
