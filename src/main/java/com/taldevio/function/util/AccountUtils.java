/*
 * Keeps the signed-in user as the only HNUserInfo record in a Realm database, and stores language
 * and push preferences in the app's default SharedPreferences. Saving a user replaces every
 * earlier record, so the first match in getHNUserInfo is the current user. The token updaters
 * change that record in place.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taldevio.function.constant.FunctionConstants;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.realm.RealmUtils;

/**
 * 登录用户信息（本地数据库）、用户的语言和推送开关偏好
 */
public class AccountUtils {

    private static final String NAME_LANGUAGE = "AccountUtils_language";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * 当前登录的用户，未登录时为 null
     */
    public static HNUserInfo getHNUserInfo() {
        return RealmUtils.getInstance().where(HNUserInfo.class).findFirst();
    }

    // 保存登录用户，替换之前的用户
    public static void updateHNUserInfo(HNUserInfo userInfo) {
        RealmUtils.getInstance().executeTransaction(realm -> {
            // Deleting before copying keeps at most one stored user. Both steps run in one
            // transaction, so a failed copy also leaves the old user in place.
            realm.delete(HNUserInfo.class);
            realm.copyToRealm(userInfo);
        });
    }

    public static void clearHNUserInfo() {
        RealmUtils.getInstance().executeTransaction(realm -> realm.delete(HNUserInfo.class));
    }

    // 保存当前用户的聊天token
    public static void updateRCToken(String token) {
        HNUserInfo userInfo = getHNUserInfo();
        if (userInfo == null) {
            return;
        }
        // The user is a managed Realm object, so its setter must run inside a transaction to be
        // saved. With no saved user, the token is dropped.
        RealmUtils.getInstance().executeTransaction(realm -> userInfo.setChatToken(token));
    }

    // 保存当前用户的站内即时通讯token
    public static void updateIMToken(String token) {
        HNUserInfo userInfo = getHNUserInfo();
        if (userInfo == null) {
            return;
        }
        RealmUtils.getInstance().executeTransaction(realm -> userInfo.setImToken(token));
    }

    public static void updateLanguage(Context context, String language) {
        // apply writes to disk in the background, but readers in this process see the new value at
        // once.
        getPreferences(context).edit().putString(NAME_LANGUAGE, language).apply();
    }

    public static String getLanguage(Context context) {
        // Returns an empty string until a language has been saved.
        return getPreferences(context).getString(NAME_LANGUAGE, "");
    }

    public static void updatePushStatus(Context context, boolean isOn) {
        getPreferences(context).edit().putBoolean(FunctionConstants.PUSH_STATUS, isOn).apply();
    }

    // 推送开关，默认开启
    public static boolean getPushStatus(Context context) {
        return getPreferences(context).getBoolean(FunctionConstants.PUSH_STATUS, true);
    }
}
