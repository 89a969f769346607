/*
 * Stores one skin name string in the app's default SharedPreferences and reads it back, falling
 * back to "skin1" when no preferences are available; both public methods get their preferences
 * through getPreferences.
 */
package com.taldevio.uikit.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SkinHelper {
    private static final String SP_SKIN_CONFIG = "com.taldevio.uikit.common.helper.SkinHelper.sp_skin";

    /**
     * A null context gives null here, so the save skips the write and the read returns the default
     * instead of failing.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveSkinConfig(@NonNull Context context, String skin){
        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            String value = "";
            if (!TextUtils.isEmpty(skin)) {
                value = skin;
            }
            prefs.edit().putString(SP_SKIN_CONFIG, value).apply();
        }
    }

    /**
     * A skin saved as null or empty reads back as "", not "skin1"; the default applies only when
     * the key was never written or the context is null.
     */
    public static String getSKinConfig(@NonNull Context context) {
        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.getString(SP_SKIN_CONFIG, "skin1");
        }
        return "skin1";
    }
}
