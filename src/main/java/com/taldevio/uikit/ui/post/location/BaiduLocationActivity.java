/*
 * Lets the user pick a place using the Baidu map SDK. onStart starts a LocationService, and the
 * position arrives as an EventOnLocateSuccess event on the main thread. The event handler stores
 * latitude, longitude and city, then runs a reverse geocode whose POI list fills the nearby list.
 * Typing runs a suggestion search limited to that city, and clearing the box returns to the nearby
 * list. mIsShowNearby records which list the adapter last received, so a tapped row is read from
 * that list and returned as a RESULT_OK extra under EXTRA_LOCATION. The GeoCoder and
 * SuggestionSearch live from onCreate to onDestroy.
 */
package com.taldevio.uikit.ui.post.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.Gson;
import com.taldevio.function.helper.KeyboardHelper;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.event.EventOnLocateSuccess;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.post.location.service.LocationService;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择定位信息页面
 */
public class BaiduLocationActivity extends BaseActivity {
    /**
     * Public, so callers can read the chosen Location from the result Intent with this key. It
     * holds the same string as the key used by AmapLocationActivity.
     */
    public final static String EXTRA_LOCATION = "com.taldevio.nativeui.post.location.location";
    private final String TAG = BaiduLocationActivity.class.getSimpleName();

    private TextView mChooseAddressTextTV;
    private ProgressBar mProgressNearBy;
    private EditText mSearchEditET;
    private SearchLocationAdapter mSearchNearByLocationAdapter;
    private String mCity;
    /**
     * Set by onLocateSuccess. Until the first event both are 0.0, and any search uses that point.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Both are created once in onCreate, reused for every request and released in onDestroy.
     */
    private SuggestionSearch mSuggestionSearch;
    private GeoCoder mGeoCoderSearch;
    private LocationService mLocationService;
    private LocationListener mLocationListener;
    private Context mContext;

    /**
     * Index 0 holds the placeholder, and reverse geocode results are appended after it.
     */
    private final List<Location> mLocationSearchResultList = new ArrayList<>();
    private final List<Location> mSuggestionLocationList = new ArrayList<>();

    /**
     * True while the adapter shows the nearby list and false while it shows suggestions. The click
     * handler uses it to pick the list a row index refers to.
     */
    private boolean mIsShowNearby = false;


    /**
     * Starts this screen for a result with request code 112, which the caller's onActivityResult
     * has to match.
     */
    public static void open(@NonNull Activity activity) {
        Intent intent = new Intent(activity, BaiduLocationActivity.class);
        activity.startActivityForResult(intent, 112);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onLocateSuccess receive events for the whole life of the screen;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        hideSoftKeyboard();
        setContentView(R.layout.activity_location);
        mContext = this;
        // The placeholder must exist before refreshText calls get(0) on this list, or that call
        // would throw IndexOutOfBoundsException.
        Location location = new Location();
        location.setLatitude(0);
        location.setLongitude(0);
        location.setLocationName(ResourceUtils.getString(mContext, R.string.no_display_location));
        mLocationSearchResultList.add(location);
        mGeoCoderSearch = GeoCoder.newInstance();
        mSuggestionSearch = SuggestionSearch.newInstance();
        initView();
        // Runs after initView because it writes to the title and search views that initView looks
        // up.
        refreshText();
    }

    /**
     * 加载多语言
     */
    private void refreshText() {
        MultiLanguageTextResp resp = new Gson().fromJson(MultiLanguageUtils.getMultiLanguageJson(getApplicationContext()),
                MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = resp == null ? null : resp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        // A null title or hint becomes "". The placeholder name below takes the config value
        // directly, without that fallback.
        mChooseAddressTextTV.setText(textSiteConfigResp.getTextSelectAddress() == null ? "" : textSiteConfigResp.getTextSelectAddress());
        mSearchEditET.setHint(textSiteConfigResp.getTextSearchAround() != null ? textSiteConfigResp.getTextSearchAround() : "");
        mLocationSearchResultList.get(0).setLocationName(textSiteConfigResp.getTextNoLocation());
    }

    private void hideSoftKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this point neither search object may be used again, so no request can follow
        // destroy.
        EventBus.getDefault().unregister(this);
        mSuggestionSearch.destroy();
        mGeoCoderSearch.destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new listener and service are built on every start. The listener is registered and the
        // default options applied before start() is called.
        mLocationListener = new LocationListener();
        mLocationService = new LocationService(this);
        mLocationService.registerListener(mLocationListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mLocationService is always set here, because onStart runs before every onStop.
        mLocationService.unregisterListener(mLocationListener);
        mLocationService.stop();
    }

    /**
     * 初始化视图组件
     */
    private void initView() {
        LinearLayout mRootLL = findViewById(R.id.layout_root);
        mRootLL.setPadding(0, super.getStatusBarHeight(), 0, 0);
        mChooseAddressTextTV = findViewById(R.id.tv_text_choose_address);
        ImageView backIV = findViewById(R.id.iv_back);
        backIV.setOnClickListener(v -> {
            KeyboardHelper.closeSoftKeyboard(mSearchEditET);
            finish();
        });
        mSearchEditET = findViewById(R.id.et_search_edit);
        mSearchEditET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 空值时显示附近地点，输入时显示搜索的POI列表
                if (TextUtils.isEmpty(s.toString())) {
                    showNearby();
                } else {
                    searchPoi(s.toString());
                }
            }
        });
        RecyclerView cityRecyclerView = findViewById(R.id.recycler_city_search_result);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
        p.setColor(mContext.getResources().getColor(R.color.recycler_decoration_line));
        cityRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(p).build());
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSearchNearByLocationAdapter = new SearchLocationAdapter(mContext);
        cityRecyclerView.setAdapter(mSearchNearByLocationAdapter);
        mSearchNearByLocationAdapter.setOnLocationClickListener((v, position) -> {
            // The position indexes the list chosen by mIsShowNearby, matching what the adapter was
            // last given. For example, with the nearby list shown, position 0 is the placeholder.
            Location location = mIsShowNearby ? mLocationSearchResultList.get(position) : mSuggestionLocationList.get(position);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LOCATION, location);
            setResult(RESULT_OK, intent);
            finish();
        });
        mProgressNearBy = findViewById(R.id.pb_locate);
        // Visible until a reverse geocode response with POIs, or one with an empty POI list, hides
        // it.
        mProgressNearBy.setVisibility(View.VISIBLE);
    }

    /**
     * 通过逆地理编码获取定位地址附近的地址列表
     */
    private void searchNearBy() {
        // Each call installs a fresh listener on the shared GeoCoder, replacing the previous one.
        // Only the reverse result callback does any work.
        mGeoCoderSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On failure only a log line is written; the list and the spinner are left
                // unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址获取失败
                    Log.e(TAG, "onGetReverseGeoCodeResult 查询无结果");
                    return;
                }

                List<PoiInfo> poiList = result.getPoiList();
                // An empty POI list hides the spinner and keeps whatever list was already shown.
                if (poiList == null || poiList.isEmpty()) {
                    mProgressNearBy.setVisibility(View.GONE);
                    return;
                }

                // Removes the old results but keeps the placeholder. For example, 11 entries
                // shrink to 1 before the new POIs are appended.
                mLocationSearchResultList.subList(1, mLocationSearchResultList.size()).clear();
                for (PoiInfo poiInfo : poiList) {
                    Location location = new Location();
                    location.setLocationName(poiInfo.name);
                    location.setAddress(poiInfo.address);
                    // Every entry carries the device coordinates from the event rather than the
                    // POI's own.
                    location.setLatitude(mLatitude);
                    location.setLongitude(mLongitude);
                    mLocationSearchResultList.add(location);
                }

                // Switches the adapter to the nearby list even if suggestions were on screen.
                showNearby();
                mProgressNearBy.setVisibility(View.GONE);
            }
        });

        // The request uses the position stored by onLocateSuccess, and its answer arrives at the
        // listener set above.
        mGeoCoderSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(mLatitude, mLongitude)));
    }

    private void searchPoi(String key) {
        // Replaces the listener on the shared SuggestionSearch on every call.
        mSuggestionSearch.setOnGetSuggestionResultListener(result -> {
            //处理sug检索结果
            mSuggestionLocationList.clear();
            // If suggestions are on screen, the emptied list is shown at once. If the nearby list
            // is showing, it stays, so an error or empty result leaves the nearby rows visible.
            if (!mIsShowNearby) {
                showSuggestion();
            }
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Log.e(TAG, "onGetSuggestionResult，查询无结果");
                return;
            }

            List<SuggestionResult.SuggestionInfo> infoList = result.getAllSuggestions();
            if (infoList == null || infoList.isEmpty()) {
                return;
            }

            // The name is the suggestion key, and the address joins city and district with no
            // separator; for example, city "A" and district "B" give "AB". No coordinates are set
            // on these entries.
            for (SuggestionResult.SuggestionInfo info : infoList) {
                Log.e(TAG, "key=" + info.key + ", district= " + info.district + ", city=" + info.city);
                Location location = new Location();
                location.setLocationName(info.key);
                location.setAddress(info.city + info.district);
                mSuggestionLocationList.add(location);
            }
            showSuggestion();
        });

        SuggestionSearchOption option = new SuggestionSearchOption();
        option.keyword(key);
        option.city(mCity);
        // citylimit(true) keeps suggestions inside mCity, and the device position is passed along
        // with the request.
        option.citylimit(true);
        option.location(new LatLng(mLatitude, mLongitude));
        mSuggestionSearch.requestSuggestion(option);
    }

    private void showNearby() {
        mSearchNearByLocationAdapter.refresh(mLocationSearchResultList);
        mIsShowNearby = true;
    }

    private void showSuggestion() {
        // Setting the flag together with the refresh keeps the click handler indexing the list
        // that was last shown.
        mSearchNearByLocationAdapter.refresh(mSuggestionLocationList);
        mIsShowNearby = false;
    }

    /**
     * Delivered on the main thread, so the handler can change views and lists directly. Every
     * event reruns searchNearBy, and each run replaces the nearby results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateSuccess(EventOnLocateSuccess locateSuccess) {
        Log.e(TAG, "成功定位，location：" + locateSuccess.getLocation());
        mLatitude = locateSuccess.getLatitude();
        mLongitude = locateSuccess.getLongitude();
        mCity = locateSuccess.getCity();
        searchNearBy();
    }
}
