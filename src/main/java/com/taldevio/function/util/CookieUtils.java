/*
 * Copies the cookie string saved by CookieRealmHelper into the com.tencent.smtt CookieManager for
 * the API base URL, can replace the city or language pair on the way, and can read cookies back
 * from that manager. Each sync method loads the stored HNCookie, splits it into a key/value map
 * with splitCookie, writes each pair with setCookie, then persists with CookieSyncManager.sync
 * below Lollipop or flush from Lollipop on. syncCookieByCity and syncCookieLanguage clear all
 * manager cookies first. syncCookie drops only session cookies and picks the target URL by host
 * match. None of the sync methods change the saved preferences.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldevio.business.API;
import com.taldevio.nativeui.realm.HNCookie;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CookieUtils {
	private static final String TAG = CookieUtils.class.getSimpleName();
	/**
	 * Must equal the city key that CookieRealmHelper writes, or the replacement below never
	 * matches.
	 */
	private static final String KEY_SITECITY_INFO = "HN_siteCityInfo";
	private static final String KEY_LANG = "HN_lang";


	/**
	 * 设置切换的城市
	 */
	public static void syncCookieByCity(Context context, String cityJson) {
		HNCookie hnCookie = CookieRealmHelper.getCurrentCookie(context);
		if (hnCookie == null) {
			// With nothing stored, the manager is left untouched, and its existing cookies are not
			// cleared.
			return;
		}
		String realmCookieStr = hnCookie.getCookie();
		if (TextUtils.isEmpty(realmCookieStr)) {
			return;
		}
		final CookieManager cookieManager = CookieManager.getInstance();
		// Splits on "; ", the separator CookieRealmHelper writes between pairs.
		String[] cookies = realmCookieStr.trim().split("; ");
		Map<String, String> cookieMap = splitCookie(cookies);
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		// Clearing everything first leaves the manager holding only the stored pairs for the base
		// URL.
		cookieManager.removeAllCookie();
		for (Map.Entry<String, String> mapEntry : cookieMap.entrySet()) {
			String cKey = mapEntry.getKey().trim();
			String cValue = mapEntry.getValue();
			// Only an existing HN_siteCityInfo pair is replaced; if the stored string lacks that
			// key, the new city is not added.
			if (KEY_SITECITY_INFO.equals(cKey)) {
				cookieManager.setCookie(API.getInstance().getBaseUrl(), KEY_SITECITY_INFO + "=" + cityJson);
			} else {
				cookieManager.setCookie(API.getInstance().getBaseUrl(), cKey + "=" + cValue);
			}
		}

		// Below API 21 persistence goes through CookieSyncManager; from API 21 CookieManager.flush
		// writes the cookies to storage.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(context).sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	//切换app语言
	public static void syncCookieLanguage(Context context, String language) {
		HNCookie hnCookie = CookieRealmHelper.getCurrentCookie(context);
		if (hnCookie == null) {
			return;
		}
		String realmCookieStr = hnCookie.getCookie();
		if (TextUtils.isEmpty(realmCookieStr)) {
			return;
		}
		final CookieManager cookieManager = CookieManager.getInstance();
		String[] cookies = realmCookieStr.trim().split("; ");
		Map<String, String> cookieMap = splitCookie(cookies);
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		for (Map.Entry<String, String> mapEntry : cookieMap.entrySet()) {
			String cKey = mapEntry.getKey().trim();
			String cValue = mapEntry.getValue();
			// As with the city, HN_lang is only replaced when the stored string already holds that
			// key.
			if (KEY_LANG.equals(cKey)) {
				cookieManager.setCookie(API.getInstance().getBaseUrl(), KEY_LANG + "=" + language);
			} else {
				cookieManager.setCookie(API.getInstance().getBaseUrl(), cKey + "=" + cValue);
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(context).sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	/**
	 * 将本地缓存的cookie信息同步到h5页面
	 */
	public static void syncCookie(Context context, String loadUrl) {
		String baseUrl = API.getInstance().getBaseUrl();
		String realmCookieStr;
		HNCookie hnCookie = CookieRealmHelper.getCurrentCookie(context);
		// When nothing is stored, the manager's own cookies for the base URL are read and written
		// back below.
		if (hnCookie != null) {
			realmCookieStr = hnCookie.getCookie();
		}else {
			//本地缓存为空
			realmCookieStr = CookieUtils.getCookie();
		}
		if (TextUtils.isEmpty(realmCookieStr)) return;
		final CookieManager cookieManager = CookieManager.getInstance();
		// Splits on ";" unlike the other sync methods; the keys are trimmed both in splitCookie
		// and again in the loop.
		String[] cookies = realmCookieStr.trim().split(";");
		Map<String, String> cookieMap = splitCookie(cookies);
		cookieManager.setAcceptCookie(true);
		// Only session cookies are removed, so persistent cookies stay and pairs with the same
		// name are overwritten.
		cookieManager.removeSessionCookie();
		String domain;
		for (Map.Entry<String, String> mapEntry : cookieMap.entrySet()) {
			String cKey = mapEntry.getKey().trim();
			String cValue = mapEntry.getValue();
			String value = cKey + "=" + cValue;
			domain = TextUtils.isEmpty(loadUrl) || !isBaseHost(loadUrl, baseUrl) ? baseUrl : loadUrl;
			cookieManager.setCookie(domain, value);
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(context).sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	private static boolean isBaseHost(String url, String baseUrl) {
		if (TextUtils.isEmpty(baseUrl)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(baseUrl).getHost();
		// URLs that parse without a host, such as relative paths, never count as matching.
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(baseHost)) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		baseHost = baseHost.toLowerCase(Locale.ROOT);
		// The comparison ignores case, and the "." prefix stops "xa.com" from matching base host
		// "a.com".
		return host.equals(baseHost) || host.endsWith("." + baseHost);
	}

	/**
	 * 删除cookie
	 */
	public static void removeCookie(Context context) {
		if (context == null) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(context).sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	/**
	 * 尝试从本地缓存中获取cookie信息
	 */
	@NonNull
	public static String getRealmCookieStr(Context context) {
		String realmCookieStr;
		// Prefers the saved cookie; otherwise getCookie supplies the manager's cookies, which is
		// "" when there are none.
		HNCookie hnCookie = CookieRealmHelper.getCurrentCookie(context);
		if (hnCookie != null) {
			realmCookieStr = hnCookie.getCookie();
		} else {
			//本地缓存为空
			realmCookieStr = CookieUtils.getCookie();
		}
		return realmCookieStr;
	}

	/**
	 * 从CookieManager中获取baseUrl的cookie信息，并解码成字符串
	 */
	public static String getCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieStr = cookieManager.getCookie(API.getInstance().getBaseUrl());
		if (TextUtils.isEmpty(cookieStr)) {
			return "";
		}
		try {
			// Percent escapes are decoded and "+" becomes a space; on a malformed escape the
			// exception is caught and the undecoded string is returned.
			cookieStr = URLDecoder.decode(cookieStr, "utf-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		return cookieStr;
	}


	/**
	 * 切分cookie数据
	 */
	static Map<String, String> splitCookie(String[] cookies) {
		Map<String, String> cookieMap = new HashMap<>();
		if (cookies == null || cookies.length == 0) {
			return cookieMap;
		}
		for (String cookie : cookies) {
			// A limit of 2 splits only at the first "=", so "k=a=b" gives key "k" and value "a=b".
			// A later duplicate key overwrites an earlier one.
			String[] itemResult = cookie.split("=", 2);
			//value为空
			if (itemResult.length == 1) {
				// A piece without "=", such as "flag", is stored with an empty value.
				cookieMap.put(itemResult[0].trim(), "");
			} else {
				cookieMap.put(itemResult[0].trim(), itemResult[1]);
			}
		}
		return cookieMap;
	}
}
