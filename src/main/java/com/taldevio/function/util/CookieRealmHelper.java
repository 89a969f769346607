/*
 * Stores the app language, the city JSON and a cookie string in the app's default
 * SharedPreferences. updateCurrentCookie merges an incoming cookie string with an "expires" value
 * one year ahead, the city JSON and the saved language, wraps the result in an HNCookie and saves
 * it as Gson JSON. getCurrentCookie reads that JSON back. clearUserCookie replaces the saved
 * cookie with only expires and city, while clearCookie removes it. The language and city are read
 * while the cookie is built, so they should be saved first.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.taldevio.nativeui.realm.HNCookie;

import java.util.Date;
import java.util.Map;

/**
 * 帮助对本地缓存中的cookie进行更新
 */
public class CookieRealmHelper {

	/**
	 * app的语言环境偏好preferences key
	 */
	private final static String NAME_LANGUAGE = "CookieRealmHelper_language";

	/**
	 * app的城市偏好preferences key
	 */
	private final static String NAME_CITY_JSON = "CookieRealmHelper_cityJson";

	/**
	 * cookie数据的preferences key
	 */
	private final static String NAME_COOKIE = "CookieRealmHelper_cookie";

	/**
	 * 获取APP通用preferences
	 */
	private static SharedPreferences getPreferences(Context context) {
		// A null context yields null; the cookie methods check for this and return without
		// writing.
		if (context == null) {
			return null;
		}
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	// 更新app语言环境偏好
	public static void updateAppLanguage(Context context, String language) {
		getPreferences(context).edit().putString(NAME_LANGUAGE,
				language).apply();
	}

	// 获取app语言环境偏好
	public static String getAppLanguage(Context context) {
		// Falls back to "zh-CN" when no language has been saved yet.
		return getPreferences(context).getString(NAME_LANGUAGE, "zh-CN");
	}

	// 更新app城市偏好
	public static void updateAppCityJson(Context context, String cityJson) {
		getPreferences(context).edit().putString(NAME_CITY_JSON, cityJson)
				.apply();
	}

	// 获取app城市偏好
	public static String getAppCityJson(Context context) {
		// Returns an empty string when no city has been saved, so the cookie builders then write
		// an empty HN_siteCityInfo value.
		return getPreferences(context).getString(NAME_CITY_JSON, "");
	}

	/**
	 * 将cookie数据信息更新到本地缓存
	 */
	public static void updateCurrentCookie(Context context, String cookieStr, @Nullable String cityJson) {
		// 如果cookie数据为空，构建一个只带上当前城市和语言环境的cookie即可
		Date date = new Date();
		// 1000L*60*60*24*365 = 31,536,000,000 ms, which is 365 days ahead; the long literal keeps
		// the product from overflowing int. The Date is appended in its toString form.
		date.setTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
		// A null or empty cityJson argument falls back to the saved city preference.
		cityJson = TextUtils.isEmpty(cityJson) ? getAppCityJson(context) : cityJson;
		StringBuilder cookieSb = new StringBuilder();
		if (TextUtils.isEmpty(cookieStr)) {
			cookieSb.append("expires").append("=").append(date).append("; ");
			cookieSb.append("HN_siteCityInfo").append("=").append(cityJson).append("; ");
		} else {
			// Splitting on ";" alone leaves a leading space on later pairs; splitCookie trims the
			// keys but not the values.
			String[] cookies = cookieStr.trim().split(";");
			Map<String, String> cookieMap = CookieUtils.splitCookie(cookies);
			// An input made only of separators and spaces, such as " ; ", splits into no pairs, so
			// it is treated like an empty cookie.
			if (cookieMap.isEmpty()) {
				cookieSb.append("expires").append("=").append(date).append("; ");
				cookieSb.append("HN_siteCityInfo").append("=").append(cityJson).append("; ");
			} else {
				// Any incoming expires and HN_siteCityInfo values are overwritten, and other pairs
				// are kept; HashMap order decides the order of pairs in the output.
				cookieMap.put("expires", String.valueOf(date));
				cookieMap.put("HN_siteCityInfo", String.valueOf(cityJson));
				for (Map.Entry<String, String> mapEntry : cookieMap.entrySet()) {
					cookieSb.append(mapEntry.getKey()).append("=")
							.append(mapEntry.getValue()).append("; ");
				}
			}
		}
		//切换的语言版本
		cookieSb.append("HN_lang").append("=").append(getAppLanguage(context)).append("; ");
		// HN_lang is appended after the map pairs in every branch, so the saved string always ends
		// with the language pair and a trailing "; ".
		HNCookie hnCookie = new HNCookie();
		hnCookie.setCookie(cookieSb.toString());
		String json = new Gson().toJson(hnCookie);
		SharedPreferences preferences = getPreferences(context);
		if (preferences == null) {
			return;
		}
		preferences.edit().putString(NAME_COOKIE, json).apply();
	}

	/**
	 * 获取cookie数据
	 */
	@Nullable
	public static HNCookie getCurrentCookie(Context context) {
		SharedPreferences preferences = getPreferences(context);
		if (preferences == null) {
			return null;
		}
		String cookieJson = preferences.getString(NAME_COOKIE, null);
		// A missing or empty stored value yields null rather than an empty HNCookie.
		return !TextUtils.isEmpty(cookieJson) ? new Gson()
				.fromJson(cookieJson, HNCookie.class) : null;
	}

	/**
	 * 将本地缓存中的cookie值清空
	 */
	public static void clearCookie(Context context) {
		final SharedPreferences preferences = getPreferences(context);
		if (preferences == null) {
			return;
		}
		// Writing null through the editor removes the key, so getCurrentCookie then returns null.
		preferences.edit().putString(NAME_COOKIE, null).apply();
	}

	/**
	 * 清理用户cookie数据，只保留城市sitecityinfo
	 */
	public static void clearUserCookie(Context context) {
		Date date = new Date();
		date.setTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
		String cityJson = CookieRealmHelper.getAppCityJson(context);
		HNCookie hnCookie = new HNCookie();
		StringBuilder cookieSb = new StringBuilder();
		// Only expires and the saved city are kept; every other pair, including HN_lang, is
		// dropped.
		cookieSb.append("expires").append("=").append(date).append("; ");
		cookieSb.append("HN_siteCityInfo").append("=").append(cityJson).append("; ");

		hnCookie.setCookie(cookieSb.toString());
		String json = new Gson().toJson(hnCookie);
		SharedPreferences preferences = getPreferences(context);
		if (preferences == null) {
			return;
		}
		preferences.edit().putString(NAME_COOKIE, json).apply();
	}
}
