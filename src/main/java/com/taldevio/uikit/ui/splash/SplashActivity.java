/*
 * Runs the launch sequence as a chain of callbacks. initData fetches the app config, and its
 * success stores the skin, currency and platform settings before loading the language text bundle.
 * Either outcome of that load triggers the location permission check, and locating, or a denied
 * permission, ends in openNext. openNext sends the first launch to the welcome guide and later
 * launches to the home screen, then closes the splash. A config failure stops the chain and turns
 * the hint text into a retry button gated by mRetryEnabled.
 */
package com.taldevio.uikit.ui.splash;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.taldevio.business.API;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.LocationHelper;
import com.taldevio.uikit.common.helper.SkinHelper;
import com.taldevio.uikit.model.SiteCity;
import com.taldevio.uikit.ui.home.HomeActivity;

import java.net.URI;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * 启动页：加载 App 配置并定位，首次启动进入引导页，之后进入首页
 */
@RuntimePermissions
public class SplashActivity extends BaseActivity {
    private final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Key in the default preferences; false or absent means the guide has not been shown yet.
     */
    private static final String SP_GUIDE_SHOWN = "SplashActivity.guideShown";

    private TextView mInitHintTV;
    private String mCurrentMapType = "";
    /**
     * Set only after a config failure; while it is false, taps on the hint text do nothing, so no
     * retry starts while a request is running.
     */
    private boolean mRetryEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        setContentView(R.layout.activity_splash);
        mInitHintTV = getView(R.id.tv_init_hint);
        mInitHintTV.setOnClickListener(v -> {
            if (!mRetryEnabled) {
                return;
            }
            // Cleared before initData is called so that repeated taps during the new request
            // cannot start a second one.
            mRetryEnabled = false;
            mInitHintTV.setText(R.string.text_init_hint);
            initData();
        });
        initData();
    }

    @Override
    protected void initData() {
        String cookie = CookieUtils.getRealmCookieStr(getApplicationContext());
        new HNClientFactory(cookie).getAppConfigInfo(new HNCallback<AppConfigModel, HNError>() {
            @Override
            public void onSuccess(AppConfigModel appConfig) {
                SkinHelper.saveSkinConfig(getApplicationContext(), appConfig.getHomeSkin());
                AppInfoUtils.updateAppConfigs(getApplicationContext(), appConfig);
                AppInfoUtils.saveConfigCurrency(getApplicationContext(), appConfig.getCurrency());
                SplashActivity.this.appConfig = appConfig;
                // Requests use the scheme of the Android index URL; for example, an index
                // beginning with https: sets https. URI.create throws on a malformed index, and
                // the chain stops here.
                API.getInstance().setHttp(URI.create(appConfig.getAndroidIndex()).getScheme());
                appInfo.platformUrl = appConfig.getAndroidIndex();
                appInfo.loginInfo = appConfig.getLoginConnect();
                // Kept for requestLocationPermission, which runs later in the chain.
                mCurrentMapType = appConfig.getCurrentMapType();
                loadMultiLanguageText(cookie);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getAppConfigInfo failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                mInitHintTV.setText(R.string.text_config_failed);
                mRetryEnabled = true;
            }
        });
    }

    //加载并保存当前语言的多语言文本包（与 AppStoreLanguageCallback 同样保存），加载失败也继续启动
    private void loadMultiLanguageText(String cookie) {
        String language = CookieRealmHelper.getAppLanguage(getApplicationContext());
        new HNClientFactory(cookie).getMultiLanguageText(language, new HNCallback<MultiLanguageTextResp, HNError>() {
            @Override
            public void onSuccess(MultiLanguageTextResp multiLanguageTextResp) {
                // The bundle is stored as Gson JSON only when it carries a site config; otherwise
                // nothing is stored, and startup continues either way.
                if (multiLanguageTextResp != null && multiLanguageTextResp.getSiteConfig() != null) {
                    MultiLanguageUtils.setMultiLanguageText(getApplicationContext(), new Gson().toJson(multiLanguageTextResp));
                }
                // Runs requestLocationPermission at once when both location permissions are held;
                // otherwise it asks the user for them.
                SplashActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(SplashActivity.this);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getMultiLanguageText failed, errMsg:" + error.msg());
                SplashActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(SplashActivity.this);
            }
        });
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void requestLocationPermission() {
        // The located city is not used here; success and failure both continue to openNext.
        new LocationHelper(getApplicationContext()).startLocate(true, mCurrentMapType, null, new HNCallback<SiteCity, HNError>() {
            @Override
            public void onSuccess(SiteCity siteCity) {
                openNext();
            }

            @Override
            public void onFail(HNError error) {
                openNext();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher runs requestLocationPermission when the request was granted; a denial is
        // handled just below by opening the next screen without locating.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            //未授权定位也继续进入
            openNext();
        }
    }

    //首次启动进入引导页，之后直接进入所选皮肤的首页
    private void openNext() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The flag is written before WelcomeActivity opens, so the guide shows only on the first
        // launch that reaches this point. HomeActivity gets an empty first argument and the saved
        // skin config.
        if (preferences.getBoolean(SP_GUIDE_SHOWN, false)) {
            HomeActivity.open(this, "", SkinHelper.getSKinConfig(getApplicationContext()));
        } else {
            preferences.edit().putBoolean(SP_GUIDE_SHOWN, true).apply();
            WelcomeActivity.open(this);
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
