/*
 * Shows a page where the user picks a city from a server-supplied list, either from an
 * alphabet-grouped list, by typing a search, or by tapping the city found from the device
 * location. onCreate builds the views, applies localized text and loads the city list. onStart
 * asks for location permission, and once it is granted the configured map type picks which locator
 * runs; every locator hands province, city and district to updateLocationCity, which asks the
 * server to check them and fills the current-city view. Picking a city turns it into JSON, syncs
 * cookies, posts EventOnSelectCity and finishes the page. A static flag blocks opening a second
 * copy until onDestroy clears it, and a static handler hides the letter toast shortly after the
 * alphabet bar is touched.
 */
package com.taldevio.uikit.ui.city;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.HNInitial;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.function.helper.KeyboardHelper;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.common.event.EventOnLocateSuccess;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.server.client.GoogleMapClientFactory;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.model.LocationInfo;
import com.taldevio.uikit.ui.post.location.LocationListener;
import com.taldevio.uikit.ui.post.location.service.LocationService;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes PermissionsDispatcher generate CitySelectActivityPermissionsDispatcher,
 * which runs requestLocationPermission only once both location permissions are granted and routes
 * a refusal to the two handlers below.
 */
@RuntimePermissions
public class CitySelectActivity extends BaseActivity {
    private final String TAG = CitySelectActivity.class.getSimpleName();

    /**
     * Intent extra key for whether the page was opened from the post page; it is read once in
     * onCreate into mIsFromPost.
     */
    private static final String EXTRA_IS_FROM_POST = "com.taldevio.nativeui.city.isFromPost";
    /**
     * Message code that mHideAlphaToastRunnable sends and CitySelectHandler handles to hide the
     * letter toast.
     */
    private static final int MSG_HIDE_ALPHA_TOAST = 101;
    /**
     * Static so the static runnable can reach it; it is replaced in each onCreate and its pending
     * messages are dropped in onDestroy.
     */
    private static CitySelectHandler mHandler;
    /**
     * Set by open after the page is started and reset in onDestroy, so repeated open calls while
     * the page is alive return without doing anything.
     */
    private static boolean mIsOpenCitySelect = false;

    private LinearLayout mCitySearchResultLayout;
    private LinearLayout mCityLayout;
    private TextView mSelectCityTextTV;
    private TextView mCurrentLocCityTextTV;
    private EditText mCitySearchET;
    private TextView mReLocateTV;
    private CityAlphaBar mCityAlphaBar;
    private TextView mAlphaToastTV;
    private RecyclerView mCityRecycler;
    private TextView mCurrentCityTV;

    private CityAdapter mCityAdapter;
    private CitySearchResultAdapter mCitySearchResultAdapter;

    private final GoogleMapClientFactory googleMapClientFactory = new GoogleMapClientFactory();
    private HNClientFactory clientFactory;

    /**
     * Full city list from the server; search runs only against this list, so a search typed before
     * initData succeeds finds nothing.
     */
    private final List<SiteCityResp> mSiteCityList = new ArrayList<>();
    private final List<SiteCityResp> mCitySearchResultList = new ArrayList<>();
    /**
     * Index letters shown in the alphabet bar, rebuilt each time the city list loads.
     */
    private final List<String> mAlphabet = new ArrayList<>();

    /**
     * City found from location and checked by the server; tapping mCurrentCityTV returns it. It
     * becomes null when the check fails, but the view is disabled in that case.
     */
    private SiteCityResp mLocationCity = new SiteCityResp();


    private LocationService mLocationService;
    private LocationListener mLocationListener;

    private AMapLocationClient mAMapLocationClient;
    private AMapLocationListener mAMapLocationListener;

    /**
     * Default values for these three texts come from resources in onCreate; refreshText overwrites
     * them when the site config is available.
     */
    private String mInLocateModel;
    private String mHotModel;
    private String mPermissionHintModel;

    /**
     * False by default, so a launch without the extra counts as a city switch from the home page.
     */
    private boolean mIsFromPost = false;

    /**
     * Reads the map type from app config, and an empty value falls back to "baidu". Any value
     * other than the three known ones starts no locator, so the current city keeps showing the
     * in-locate text.
     */
    @NeedsPermission({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
    void requestLocationPermission() {
        String mCurrentMapType;
        AppConfigModel appConfigs = AppInfoUtils.getAppConfigs(getApplicationContext());
        if (TextUtils.isEmpty(appConfigs.getCurrentMapType())) {
            mCurrentMapType = "baidu";
        } else {
            mCurrentMapType = appConfigs.getCurrentMapType();
        }

        if ("baidu".equals(mCurrentMapType)) {
            startBaiduLocate();
        } else if ("google".equals(mCurrentMapType)) {
            startGoogleLocate();
        } else if ("amap".equals(mCurrentMapType)) {
            startAMapLocate();
        }
    }

    @OnPermissionDenied({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
    void showLocationDenied() {
        // The same hint dialog is shown whether the user denied the permission once or chose never
        // to be asked again.
        PermissionHelper.showPermissionDialog(this, mPermissionHintModel);
    }

    @OnNeverAskAgain({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
    void showLocationNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mPermissionHintModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The generated dispatcher checks the request code and the grant results, then calls
        // requestLocationPermission or one of the refusal handlers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        CitySelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 打开城市选择页
     *
     * @param activity 调用者 Activity
     * @param isFromPost 标识是否从发布帖子页进入
     *                    true 从发布帖子页进入
     *                    false 从首页切换城市进入
     *
     * */
    public static void open(Activity activity, boolean isFromPost) {
        // Returns quietly when the caller can no longer start activities or when a city page is
        // already open.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || mIsOpenCitySelect) {
            return;
        }

        final Intent intent = new Intent(activity, CitySelectActivity.class);
        intent.putExtra(EXTRA_IS_FROM_POST, isFromPost);

        // Request code 113; the chosen city reaches listeners through EventOnSelectCity, posted in
        // closeCitySelect.
        activity.startActivityForResult(intent, 113);

        // Set only after the start call, so a call that returned early leaves the flag unchanged.
        mIsOpenCitySelect = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onLocateSuccess receive EventOnLocateSuccess; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_city_select);

        // Built on the main looper because its message changes a view.
        mHandler = new CitySelectHandler(Looper.getMainLooper(), this);
        // The client is built with the current cookie string, so server calls go out with the
        // user's current cookies.
        clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()));

        mInLocateModel = getString(R.string.in_locate);
        mHotModel = getString(R.string.hot);
        mPermissionHintModel = getString(R.string.permission_hint_location);

        final Intent intent = getIntent();
        if (intent != null) {
            mIsFromPost = intent.getBooleanExtra(EXTRA_IS_FROM_POST, false);
        }

        // Keeps the soft keyboard hidden on entry even though the search box can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Order matters: refreshText writes to views that initView looks up, and initData groups
        // cities under mHotModel, which refreshText may replace.
        initView();
        refreshText();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so locating restarts each time; onStop stops the
        // locators.
        CitySelectActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this);
    }

    /**
     * Builds a new service and listener on each call; onLocateSuccess later stops this service and
     * unregisters the listener.
     */
    private void startBaiduLocate() {
        mLocationListener = new LocationListener();
        mLocationService = new LocationService(this);
        mLocationService.registerListener(mLocationListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    private void startGoogleLocate() {
        getGoogleAddressAndSave();
    }

    private void startAMapLocate() {
        mAMapLocationClient = new AMapLocationClient(getApplicationContext());
        // An error code of 0 counts as success; any other code is only logged, and the current
        // city keeps its in-locate text.
        mAMapLocationListener = amapLocationResult -> {
            if (amapLocationResult == null) {
                return;
            }

            if (amapLocationResult.getErrorCode() == 0) {
                String province = amapLocationResult.getProvince();
                String city = amapLocationResult.getCity();
                String district = amapLocationResult.getDistrict();
                Logger.i(TAG + ", amap province=" + province + "  city=" + city + "  district=" + district);
                updateLocationCity(province, city, district);
            } else {
                Logger.e(TAG + ", gaode location Error  ErrCode:" + amapLocationResult.getErrorCode() + ", errInfo:" + amapLocationResult.getErrorInfo());
            }
        };
        mAMapLocationClient.setLocationListener(mAMapLocationListener);
        AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();
        // High accuracy with address lookup gives the province, city and district fields; a single
        // fix ends the request, with a 20000 ms HTTP timeout.
        mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mAMapLocationClientOption.setNeedAddress(true);
        mAMapLocationClientOption.setOnceLocation(true);
        mAMapLocationClientOption.setHttpTimeOut(20000);
        mAMapLocationClient.setLocationOption(mAMapLocationClientOption);

        mAMapLocationClient.startLocation();
    }

    private void getGoogleAddressAndSave() {
        // Uses the most likely place (index 0) for its coordinates; a failed task, a null response
        // or an empty list leaves the current city unchanged.
        final PlacesClient executor = Places.createClient(this);
        executor.findCurrentPlace(FindCurrentPlaceRequest.newInstance(
                Arrays.asList(Place.Field.ADDRESS, Place.Field.NAME, Place.Field.LAT_LNG))
        ).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Logger.i(TAG + ", find current place task success");
                final FindCurrentPlaceResponse findCurrentPlaceResponse = task.getResult();
                if (findCurrentPlaceResponse == null ) {
                    return;
                }
                if (!findCurrentPlaceResponse.getPlaceLikelihoods().isEmpty()) {
                    final Place place = findCurrentPlaceResponse.getPlaceLikelihoods().get(0).getPlace();
                    final LatLng latLng = place.getLatLng();
                    // A place with no LatLng is looked up at 0.0, 0.0 instead of being skipped.
                    getGoogleCityInfo(latLng == null ? 0.0D : latLng.latitude, latLng == null ? 0.0D : latLng.longitude, new HNCallback<LocationInfo, HNError>() {
                        @Override
                        public void onSuccess(LocationInfo result) {
                            updateLocationCity(result.getProvince(), result.getCity(), result.getDistrict());
                        }

                        @Override
                        public void onFail(HNError error) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Reverse-geocodes the coordinates with the server key and copies address parts into a
     * LocationInfo, which it hands to the callback only on an "OK" status.
     */
    private void getGoogleCityInfo(double lat, double lng, HNCallback<LocationInfo, HNError> callback) {
        String key = HNInitial.getSingleton().getGoogleServerKey();

        final LocationInfo locationInfo = new LocationInfo();

        // 根据经纬度定位
        googleMapClientFactory.getReverseGeoCodeInfo(lat, lng, key, new HNCallback<JsonObject, HNError>() {
            @Override
            public void onSuccess(JsonObject result) {
                String status = result.get("status").getAsString();
                // Any status other than "OK" is reported as a NoThrowError with code -1 and the
                // status text as its message.
                if (!"OK".equals(status)) {
                    if (callback != null) {
                        callback.onFail(new NoThrowError(-1, status));
                    }
                    return;
                }

                JsonArray resultsArr = result.getAsJsonArray("results");
                // With no results the callback is never called, so the caller sees neither success
                // nor failure.
                if (resultsArr == null || resultsArr.isJsonNull()) {
                    return;
                }

                // Only the first result is used.
                JsonObject infoResult = resultsArr.get(0).getAsJsonObject();
                JsonArray addressArr = infoResult.getAsJsonArray("address_components");
                for (JsonElement address : addressArr) {
                    final JsonObject addressObj = address.getAsJsonObject();
                    String longName = addressObj.get("long_name").getAsString();
                    JsonArray addressTypes = addressObj.getAsJsonArray("types");
                    // Checks the component's types in order and stops at the first match, so each
                    // component fills one field at most. For example, types
                    // ["locality","political"] set the city, while a locality with three types is
                    // skipped because the size must be exactly 2; a later matching component
                    // overwrites an earlier one.
                    for (JsonElement addressType : addressTypes) {
                        if ("administrative_area_level_1".equals(addressType.getAsString())) {
                            locationInfo.setProvince(longName);
                            break;
                        } else if ("locality".equals(addressType.getAsString()) && addressTypes.size() == 2) {
                            locationInfo.setCity(longName);
                            break;
                        } else if ("sublocality".equals(addressType.getAsString())) {
                            locationInfo.setDistrict(longName);
                            break;
                        }
                    }
                }

                // The callback may get a LocationInfo with some fields unset if no component
                // matched them.
                if (callback != null) {
                    callback.onSuccess(locationInfo);
                }
            }

            // A network failure is dropped here, so the caller's callback is never called.
            @Override
            public void onFail(HNError error) {
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops both locators that may have started; the Google path holds no client, so there is
        // nothing to stop for it.
        super.onStop();
        if (mLocationService != null) {
            mLocationService.unregisterListener(mLocationListener);
            mLocationService.stop();
        }

        if (mAMapLocationClient != null) {
            mAMapLocationClient.unRegisterLocationListener(mAMapLocationListener);
            mAMapLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages keeps the hide message from running after the page is gone, and
        // resetting the flag lets open work again.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mIsOpenCitySelect = false;
    }

    private void initView() {
        final LinearLayout rootLayout = findViewById(R.id.layout_root);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        final ImageView backIV = findViewById(R.id.iv_back);
        // Closes the keyboard as well, so it does not stay up over the calling page.
        backIV.setOnClickListener(v -> {
            finish();
            KeyboardHelper.closeSoftKeyboard(mCitySearchET);
        });

        mSelectCityTextTV = findViewById(R.id.tv_text_select_city);
        mCurrentLocCityTextTV = findViewById(R.id.tv_text_current_loc_city);

        mCitySearchET = findViewById(R.id.et_city_search);
        // Searches on every edit; an empty box brings back the full city list.
        mCitySearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String cityName = s.toString();
                CitySelectActivity.this.searchCityAndShow(cityName);
            }
        });

        final ImageView searchIV = findViewById(R.id.iv_city_search);
        // The search icon runs the same search on the current text, matching the live search.
        searchIV.setOnClickListener(v -> {
            final String cityName = mCitySearchET.getText().toString();
            CitySelectActivity.this.searchCityAndShow(cityName);
        });

        mCurrentCityTV = findViewById(R.id.tv_current_city);
        // Disabled until updateLocationCity gets a checked city, so a tap cannot return an empty
        // or unchecked city.
        mCurrentCityTV.setEnabled(false);
        mCurrentCityTV.setOnClickListener(v -> closeCitySelect(mLocationCity));

        mReLocateTV = findViewById(R.id.tv_relocate);
        // Resets the view to the in-locate text and disables it, then asks for permission again,
        // which starts a new locate if it is granted.
        mReLocateTV.setOnClickListener(v -> {
            mCurrentCityTV.setText(mInLocateModel);
            mCurrentCityTV.setEnabled(false);

            CitySelectActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this);
        });

        mCityLayout = findViewById(R.id.layout_city);
        mCityLayout.setVisibility(View.VISIBLE);

        mCitySearchResultLayout = findViewById(R.id.layout_city_search_result);
        mCitySearchResultLayout.setVisibility(View.GONE);

        mAlphaToastTV = findViewById(R.id.tv_alpha_toast);
        mAlphaToastTV.setVisibility(View.GONE);

        mCityAlphaBar = findViewById(R.id.city_alpha_bar);
        // The bar gives the list position of the touched letter; the list scrolls so that item
        // sits at the top, and the letter shows in a toast.
        mCityAlphaBar.setCityAlphaBarTouchListener((position, alpha) -> {
            // Cancels any pending hide, so the two-second countdown restarts on each touch.
            mHandler.removeCallbacksAndMessages(null);

            mAlphaToastTV.setVisibility(View.VISIBLE);
            mAlphaToastTV.setText(alpha);

            final LinearLayoutManager layoutManager = (LinearLayoutManager) mCityRecycler.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                //判断是否移动到了最底部（最后一个item的底部于父布局的底部重合）
                if (mCityRecycler.canScrollVertically(1)) {
                    //未移动到最底部
                    Logger.i(TAG + ", cityRecycler 未滑动到底部");
                    layoutManager.setStackFromEnd(true);
                } else {
                    //已经到最底部了
                    Logger.i(TAG + ", cityRecycler 已经到底部");
                }
            }


            // Shows the toast for 2000 ms after the last touch before the runnable sends the hide
            // message.
            mHandler.postDelayed(mHideAlphaToastRunnable, 2000);
        });

        // 所有可选的城市列表
        mCityRecycler = findViewById(R.id.recycler_city);
        mCityRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mCityAdapter = new CityAdapter(getApplicationContext());
        // Any city tapped in the grouped list, including the hot group, ends the page with that
        // city.
        mCityAdapter.setOnClickCityListener((position, type, city) -> {
            CitySelectActivity.this.closeCitySelect(city);
        });
        mCityRecycler.setAdapter(mCityAdapter);

        // 搜索到的结果列表
        final RecyclerView searchResultRecycler = findViewById(R.id.recycler_city_search_result);
        searchResultRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        mCitySearchResultAdapter = new CitySearchResultAdapter(getApplicationContext());
        mCitySearchResultAdapter.setOnClickCityListener((position, type, city) -> {
            CitySelectActivity.this.closeCitySelect(city);
        });

        // One-dp divider paint for the search result rows.
        final Paint divider = new Paint(Paint.ANTI_ALIAS_FLAG);
        divider.setStrokeWidth(DensityUtil.dip2px(this, 1));
        divider.setColor(Color.parseColor("#f8f8f8"));
        searchResultRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(divider)
                .build());
        searchResultRecycler.setAdapter(mCitySearchResultAdapter);
    }

    /**
     * Static and posted by delay; it does not touch views itself but sends a message that the
     * handler turns into the hide.
     */
    private static final Runnable mHideAlphaToastRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_HIDE_ALPHA_TOAST);
        }
    };

    /**
     * Handler that receives the activity as an argument in handleMessage and acts only on
     * MSG_HIDE_ALPHA_TOAST.
     */
    private static class CitySelectHandler extends HNWeakHandler<CitySelectActivity> {

        CitySelectHandler(Looper looper, CitySelectActivity activity) {
            super(looper, activity);
        }

        @Override
        protected void handleMessage(CitySelectActivity activity, Message msg) {
            switch (msg.what) {
                case MSG_HIDE_ALPHA_TOAST:
                    activity.mAlphaToastTV.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Parses the stored multi-language JSON; if it has no site config, the resource strings set in
     * onCreate stay in use.
     */
    private void refreshText() {
        final String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        final MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        final TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }

        mSelectCityTextTV.setText(textSiteConfigResp.getTextSelectCity());
        mCitySearchET.setHint(textSiteConfigResp.getTextTypeSearchCity());
        mCurrentLocCityTextTV.setText(textSiteConfigResp.getTextCurrentLocCity());
        mReLocateTV.setText(textSiteConfigResp.getTextLocRetry());

        // A null in-locate or hot text becomes an empty string, while the permission hint is taken
        // as is.
        mInLocateModel = textSiteConfigResp.getTextInLocate() == null ? "" : textSiteConfigResp.getTextInLocate();
        // The current-city view starts by showing the in-locate text until a located city is
        // checked.
        mCurrentCityTV.setText(mInLocateModel);
        mHotModel = textSiteConfigResp.getTextHot() == null ? "" : textSiteConfigResp.getTextHot();

        mPermissionHintModel = textSiteConfigResp.getTextLocationPermission();
    }

    /**
     * Loads all site cities and, on success, replaces the list, rebuilds the alphabet bar and the
     * grouped adapter data, with mHotModel as the label of the hot group. A failure is only
     * logged, so the list stays empty.
     */
    @Override
    protected void initData() {
        clientFactory.getAllSiteCity(new HNCallback<List<SiteCityResp>, HNError>() {
            @Override
            public void onSuccess(List<SiteCityResp> result) {
                mSiteCityList.clear();
                mSiteCityList.addAll(result);

                mAlphabet.clear();
                mAlphabet.addAll(CityUtils.getUpperAlphabet(mSiteCityList, mHotModel));
                mCityAlphaBar.updateBar(mAlphabet);
                mCityAdapter.refresh(CityUtils.groupCityByAlpha(mSiteCityList, mHotModel));
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", get all siteCity failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void showCitySearchResult() {
        mCityLayout.setVisibility(View.GONE);
        mCitySearchResultLayout.setVisibility(View.VISIBLE);
    }

    private void hideCitySearchResult() {
        mCitySearchResultLayout.setVisibility(View.GONE);
        mCityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Filters the full list with CityUtils and swaps the grouped list for the result list; an
     * empty keyword swaps back without filtering.
     */
    private void searchCityAndShow(String cityKeyword) {
        if (TextUtils.isEmpty(cityKeyword)) {
            hideCitySearchResult();
            return;
        }

        mCitySearchResultList.clear();
        // The result list is cleared first, so each search shows only its own matches.
        mCitySearchResultList.addAll(CityUtils.getCitySearchList(mSiteCityList, cityKeyword));
        mCitySearchResultAdapter.refresh(mCitySearchResultList);

        showCitySearchResult();
    }

    /**
     * Always syncs cookies for the chosen city; only a city switch from the home page also stores
     * it as the app city and updates the current cookie record.
     */
    private void closeCitySelect(SiteCityResp city) {
        final String json = new Gson().toJson(city);
        CookieUtils.syncCookieByCity(getApplicationContext(), json);

        if (!mIsFromPost) {
            CookieRealmHelper.updateAppCityJson(getApplicationContext(), json);
            CookieRealmHelper.updateCurrentCookie(getApplicationContext(), CookieUtils.getCookie(), json);
            CookieUtils.syncCookie(getApplicationContext(), null);
        }

        // The event carries the city and the post flag, so listeners can tell a post-page pick
        // from a home-page switch.
        EventBus.getDefault().post(new EventOnSelectCity(city, mIsFromPost));

        KeyboardHelper.closeSoftKeyboard(mCitySearchET);
        finish();
    }

    /**
     * Runs on the main thread because it leads to view updates; it stops the service and
     * unregisters the listener first so that no further fixes arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateSuccess(EventOnLocateSuccess locateResult) {
        if (mLocationService != null) {
            mLocationService.stop();
            mLocationService.unregisterListener(mLocationListener);
        }

        updateLocationCity(locateResult.getProvince(), locateResult.getCity(), locateResult.getDistrict());
    }

    /**
     * Asks the server to check the place. When state is 100, the info object is parsed into a
     * SiteCityResp, its Chinese name is shown and the view is enabled. Otherwise the info text is
     * shown as a message and the view is disabled.
     */
    final void updateLocationCity(String province, String city, String district) {
        clientFactory.verifyLocationCity(province, city, district, new HNCallback<JsonObject, HNError>() {
            @Override
            public void onSuccess(JsonObject result) {
                if (result.get("state").getAsInt() == 100) {
                    Logger.i(TAG + ", info=" + result.getAsJsonObject("info").toString());
                    mLocationCity = JSONObject.parseObject(result.get("info").toString(), SiteCityResp.class);
                    mCurrentCityTV.setText(mLocationCity.getChineseName());
                    mCurrentCityTV.setEnabled(true);
                } else {
                    final String info = result.get("info").getAsString();
                    mLocationCity = null;
                    mCurrentCityTV.setText(info);
                    mCurrentCityTV.setEnabled(false);
                }
            }

            @Override
            public void onFail(HNError error) {
                // A failed check is only logged, and the view keeps its previous text and enabled
                // state.
                Logger.i(TAG + ", verifyLocationCity failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

}
