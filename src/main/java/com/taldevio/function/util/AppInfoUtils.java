/*
 * Persists server-supplied app configuration as Gson JSON in the default SharedPreferences. The
 * currency configuration is kept as a single ConfigCurrencyRealm record, and a device id is
 * generated once and reused. The app configuration reader never returns null; the currency reader
 * can.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.realm.RealmUtils;

import java.util.UUID;

/**
 * 后台下发的App配置、货币配置和设备标识
 */
public class AppInfoUtils {

    private static final String NAME_APP_CONFIGS = "AppInfoUtils_appConfigs";

    private static final String NAME_DEVICE_UNIQUE_VALUE = "AppInfoUtils_deviceUniqueValue";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void updateAppConfigs(Context context, AppConfigModel appConfig) {
        // The whole model is serialized on each save, so every previously stored field is
        // replaced.
        getPreferences(context).edit().putString(NAME_APP_CONFIGS, new Gson().toJson(appConfig)).apply();
    }

    /**
     * 保存的App配置，还没有时为空的配置
     */
    public static AppConfigModel getAppConfigs(Context context) {
        String json = getPreferences(context).getString(NAME_APP_CONFIGS, "");
        // An empty or missing string yields a new default model instead of being passed to Gson.
        return TextUtils.isEmpty(json) ? new AppConfigModel() : new Gson().fromJson(json, AppConfigModel.class);
    }

    // 保存货币配置到本地数据库，替换之前的
    public static void saveConfigCurrency(Context context, AppConfigModel.Currency currency) {
        RealmUtils.getInstance().executeTransaction(realm -> {
            // The delete runs first even for a null currency, so passing null clears the stored
            // record. Returning early from the lambda still commits that delete.
            realm.delete(ConfigCurrencyRealm.class);
            if (currency == null) {
                return;
            }
            // Fields are copied into a new unmanaged object before copyToRealm stores it.
            ConfigCurrencyRealm currencyRealm = new ConfigCurrencyRealm();
            currencyRealm.setName(currency.getName());
            currencyRealm.setShortName(currency.getShortName());
            currencyRealm.setSymbol(currency.getSymbol());
            currencyRealm.setCode(currency.getCode());
            currencyRealm.setRate(currency.getRate());
            realm.copyToRealm(currencyRealm);
        });
    }

    /**
     * 货币配置，还没有时为 null
     */
    public static ConfigCurrencyRealm getConfigCurrency(Context context) {
        return RealmUtils.getInstance().where(ConfigCurrencyRealm.class).findFirst();
    }

    /**
     * 本机的唯一标识，第一次取时生成并保存在 preferences 中
     */
    public static String getSpDeviceUniqueValue(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String value = preferences.getString(NAME_DEVICE_UNIQUE_VALUE, "");
        // A UUID is generated only when none is stored. After that, every call returns the same
        // saved value.
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString();
            preferences.edit().putString(NAME_DEVICE_UNIQUE_VALUE, value).apply();
        }
        return value;
    }
}
