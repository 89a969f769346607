/*
 * Stores a single JSON string in the default SharedPreferences and reads it back. The getter
 * returns an empty string before anything is saved. Saving null removes the entry, so the getter
 * returns the empty string again.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 本地保存服务端下发的多语言文本（MultiLanguageTextResp 的 json）
 */
public class MultiLanguageUtils {

    private static final String NAME_MULTI_LANGUAGE = "MultiLanguageUtils_multiLanguageJson";

    public static void setMultiLanguageText(Context context, String json) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putString(NAME_MULTI_LANGUAGE, json).apply();
    }

    public static String getMultiLanguageJson(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(NAME_MULTI_LANGUAGE, "");
    }
}
