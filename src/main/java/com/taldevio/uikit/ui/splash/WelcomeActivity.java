/*
 * Shows a swipeable guide while loading app configuration from the server, then hands off to
 * HomeActivity. onCreate finds the views, applies localized text from stored JSON and starts the
 * config request. On success the callback saves skin, settings and currency, records the map type,
 * and starts the location permission flow through WelcomeActivityPermissionsDispatcher. It then
 * builds one guide page per Android image URL. The skip button stays hidden until the config is
 * null or fails, locating ends either way, or permission is refused, and both skip and the last
 * guide page open HomeActivity.
 */
package com.taldevio.uikit.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.taldevio.business.API;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.LocationHelper;
import com.taldevio.uikit.common.helper.SkinHelper;
import com.taldevio.uikit.model.SiteCity;
import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uiplatform.viewpagerindicator.CirclePageIndicator;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 向用户展示引导页，进行相关的用户操作
 */
@RuntimePermissions
public class WelcomeActivity extends BaseActivity {
    private final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Guide pages in display order, filled only in the config success callback and handed to
     * mGuidePagerAdapter as a whole.
     */
    private final List<View> mGuideViewList = new ArrayList<>();
    private GuidePagerAdapter mGuidePagerAdapter;

    private TextView mSkipGuideTV;
    private TextView mInitHintTV;

    /**
     * Read by requestLocationPermission. It is assigned just before the permission request, so a
     * locate that starts at once already sees the server's map type.
     */
    private String mCurrentMapType = "";
    /**
     * Starts as a resource default from onCreate and is replaced by the server site config when
     * refreshText finds one.
     */
    private String mPermissionHintModel;

    public static void open(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, WelcomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        setContentView(R.layout.activity_welcome);
        mPermissionHintModel = getString(com.taldevio.R.string.permission_hint_location);
        // initView must run before refreshText, because refreshText writes into the text views
        // that initView looks up and may replace the hint read above.
        initView();
        refreshText();
        initData();
    }

    /**
     * Overrides the skip text, init hint and permission hint from the cached multi-language JSON.
     * If parsing yields no object or no site config, the resource defaults stay untouched.
     */
    private void refreshText() {
        String multiLanguage = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(multiLanguage, MultiLanguageTextResp.class);

        TextSiteConfigResp textSiteConfigResp = null;
        if (multiLanguageTextResp != null) {
            textSiteConfigResp = multiLanguageTextResp.getSiteConfig();
        }

        if (textSiteConfigResp == null) {
            return;
        }

        mSkipGuideTV.setText(textSiteConfigResp.getSkip());
        mInitHintTV.setText(textSiteConfigResp.getInitHint());
        mPermissionHintModel = textSiteConfigResp.getTextLocationPermission();
    }

    private void initView() {
        ViewPager vpGuide = getView(R.id.pager_guide);
        mGuidePagerAdapter = new GuidePagerAdapter();
        vpGuide.setAdapter(mGuidePagerAdapter);
        CirclePageIndicator cpiGuide = getView(R.id.cpi_guide);
        cpiGuide.setViewPager(vpGuide);
        cpiGuide.setRadius(DensityUtil.dip2px(getApplicationContext(), 5));

        mSkipGuideTV = getView(R.id.tv_skip);
        // Hidden at start and made visible by the null-config, failed-config, locate-result and
        // permission-refusal paths, so the user can leave once loading settles.
        mSkipGuideTV.setVisibility(View.GONE);
        // Shows the init hint while HomeActivity opens; this activity is not finished here.
        mSkipGuideTV.setOnClickListener(v -> {
            mInitHintTV.setVisibility(View.VISIBLE);
            HomeActivity.open(this, "", SkinHelper.getSKinConfig(getApplicationContext()));
        });

        mInitHintTV = getView(R.id.tv_init_hint);
    }

    @Override
    protected void initData() {
        // The stored cookie string is passed to the client so the config request carries it.
        String cookie = CookieUtils.getRealmCookieStr(getApplicationContext());
        HNClientFactory hnClientFactory = new HNClientFactory(cookie);
        hnClientFactory.getAppConfigInfo(new HNCallback<AppConfigModel, HNError>() {
            @Override
            public void onSuccess(AppConfigModel appConfig) {
                // Without a config no permission is asked and no guide pages are built, so skip is
                // shown at once.
                if (appConfig == null) {
                    mSkipGuideTV.setVisibility(View.VISIBLE);
                    return;
                }

                SkinHelper.saveSkinConfig(getApplicationContext(), appConfig.getHomeSkin());

                mCurrentMapType = appConfig.getCurrentMapType();
                // When both grants are already held, requestLocationPermission runs synchronously
                // here, before the settings below are saved.
                WelcomeActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(WelcomeActivity.this);

                AppInfoUtils.updateAppConfigs(getApplicationContext(), appConfig);
                AppInfoUtils.saveConfigCurrency(getApplicationContext(), appConfig.getCurrency());

                updateConfig(appConfig);
                AppConfigModel.Guide guide = appConfig.getGuide();
                if (guide != null && guide.getAndroid() != null && !guide.getAndroid().isEmpty()) {
                    List<String> androidGuideList = new ArrayList<>(guide.getAndroid());

                    for (int i = 0, size = androidGuideList.size(); i < size; i++) {
                        String imageUrl = androidGuideList.get(i);
                        GuidePresenter guidePresenter = new GuidePresenter(getApplicationContext(), imageUrl, i);
                        guidePresenter.setOnSlideListener((position) -> {
                            // size is fixed for the whole loop, so with three URLs only a slide
                            // reported at position 2 opens HomeActivity.
                            if (position == size - 1) {
                                HomeActivity.open(WelcomeActivity.this, "", SkinHelper.getSKinConfig(getApplicationContext()));
                            }
                        });
                        View view = guidePresenter.getView(null);
                        mGuideViewList.add(view);
                    }
                    mGuidePagerAdapter.refresh(mGuideViewList);
                }
            }

            @Override
            public void onFail(HNError error) {
                mSkipGuideTV.setVisibility(View.VISIBLE);
                Logger.i(TAG + ", getAppConfigInfo failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    /**
     * Stores the config in inherited state and takes the request scheme from the Android index
     * URL; an https index, for example, makes API use https. URI.create throws for a null or
     * malformed index, so that value must be present and parsable.
     */
    private void updateConfig(AppConfigModel appConfig) {
        this.appConfig = appConfig;
        URI uri = URI.create(this.appConfig.getAndroidIndex());
        String scheme = uri.getScheme();
        API.getInstance().setHttp(scheme);
        appInfo.platformUrl = this.appConfig.getAndroidIndex();
        appInfo.loginInfo = this.appConfig.getLoginConnect();
    }

    /**
     * Starts one location attempt with the configured map type. Success and failure both just
     * reveal skip, and the located city is not used here.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void requestLocationPermission() {
        LocationHelper locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.startLocate(true, mCurrentMapType, null, new HNCallback<SiteCity, HNError>() {
            @Override
            public void onSuccess(SiteCity siteCity) {
                mSkipGuideTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(HNError error) {
                mSkipGuideTV.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reached when the user refuses but can still be asked again; it reveals skip and shows the
     * permission hint dialog.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationPermissionDenied() {
        mSkipGuideTV.setVisibility(View.VISIBLE);
        PermissionHelper.showPermissionDialog(this, mPermissionHintModel);
    }

    /**
     * Handled the same as a plain denial, but reached when the system will no longer show the
     * prompt.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationPermissionNeverAskAgain() {
        mSkipGuideTV.setVisibility(View.VISIBLE);
        PermissionHelper.showPermissionDialog(this, mPermissionHintModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches request code 35 and picks the granted, denied or never-ask-again
        // path.
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
