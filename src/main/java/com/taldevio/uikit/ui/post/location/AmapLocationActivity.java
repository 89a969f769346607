/*
 * Lets the user pick a place to attach, using the AMap SDK. onStart asks for a single location
 * fix; its callback stores latitude, longitude and city, then runs a POI search within 2000 m of
 * that point to fill the nearby list. Typing in the search box runs a keyword POI search in the
 * same city and bound, and clearing the box returns to the nearby list. mIsShowNearby records
 * which of the two lists the adapter last received, so a tapped row index is read from that same
 * list. The tapped Location goes back as a RESULT_OK extra, and the screen finishes.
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

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.taldevio.function.helper.KeyboardHelper;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择定位信息页面
 */
public class AmapLocationActivity extends BaseActivity {
    private final String TAG = AmapLocationActivity.class.getSimpleName();
    /**
     * The chosen Location is stored in the result Intent under this key.
     */
    private final static String EXTRA_LOCATION = "com.taldevio.nativeui.post.location.location";

    private TextView mChooseAddressTextTV;
    private ProgressBar mProgressNearBy;
    private EditText mSearchEditET;
    private SearchLocationAdapter mSearchNearByLocationAdapter;
    private String mCity;
    /**
     * Position from the last successful fix. Both searches center their bound on it and copy it
     * into every Location they build. Until a fix arrives, both values are 0.0.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Both objects are rebuilt on every nearby or keyword search; earlier instances are not kept
     * by this class.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private AMapLocationClient mAMapLocationClient;
    private AMapLocationListener mAMapLocationListener;
    private Context mContext;

    /**
     * Nearby list. Index 0 always holds the placeholder added in onCreate, and search results are
     * appended after it.
     */
    private final List<Location> mLocationSearchResultList = new ArrayList<>();
    /**
     * Keyword search results, rebuilt from empty on every response.
     */
    private final List<Location> mSuggestionLocationList = new ArrayList<>();

    /**
     * True while the adapter shows mLocationSearchResultList and false while it shows
     * mSuggestionLocationList. It starts false because the adapter is not refreshed until the
     * first search or edit.
     */
    private  boolean mIsShowNearby = false;

    /**
     * Starts this screen for a result with request code 112, which the caller's onActivityResult
     * has to match.
     */
    public static void open(@NonNull Activity activity) {
        Intent intent = new Intent(activity, AmapLocationActivity.class);
        activity.startActivityForResult(intent, 112);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSoftKeyboard();
        setContentView(R.layout.activity_location);
        mContext = this;
        // The placeholder, with coordinates 0,0, must be in the list before refreshText runs,
        // because refreshText renames element 0 and would throw IndexOutOfBoundsException on an
        // empty list.
        Location location = new Location();
        location.setLatitude(0);
        location.setLongitude(0);
        location.setLocationName(ResourceUtils.getString(mContext, R.string.no_display_location));
        mLocationSearchResultList.add(location);
        initView();
        // Runs after initView because it writes to the title and search views that initView looks
        // up.
        refreshText();
    }

    /**
     * 加载多语言
     */
    private void refreshText() {
        // If the JSON or its site config is missing, the method returns early and the texts
        // already set stay in place.
        MultiLanguageTextResp resp = new Gson().fromJson(MultiLanguageUtils.getMultiLanguageJson(getApplicationContext()),
                MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = resp == null ? null : resp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        mChooseAddressTextTV.setText(textSiteConfigResp.getTextSelectAddress());
        mSearchEditET.setHint(textSiteConfigResp.getTextSearchAround());
        mLocationSearchResultList.get(0).setLocationName(textSiteConfigResp.getTextNoLocation());
    }

    private void hideSoftKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 启动高德单次定位，获取经纬度与城市后搜索附近地点
     */
    private void startAMapLocate() {
        mAMapLocationClient = new AMapLocationClient(getApplicationContext());
        // Kept in a field so onStop can unregister this same listener instance.
        mAMapLocationListener = location -> {
            if (null == location) {
                return;
            }
            // Only error code 0 starts the nearby search. Any other code just writes a log line,
            // so the list keeps only the placeholder.
            if (location.getErrorCode() == 0) {
                mLatitude = location.getLatitude();//获取纬度
                mLongitude = location.getLongitude();//获取经度
                mCity = location.getCity();
                Logger.i(TAG + ", amap latitude=" + mLatitude + "  longitude=" + mLongitude + "  city=" + mCity);
                searchNearBy();

            } else { // 错误码
                Logger.e(TAG + ", gaode location Error  ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
            }
        };

        mAMapLocationClient.setLocationListener(mAMapLocationListener);
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setNeedAddress(true);
        // Once mode delivers a single fix to the listener. The 20 * 1000 value is a 20000 ms HTTP
        // timeout.
        mOption.setOnceLocation(true);
        mOption.setHttpTimeOut(20 * 1000);
        mAMapLocationClient.setLocationOption(mOption);
        mAMapLocationClient.startLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new client is built on every start, so each return to the foreground requests a fresh
        // fix; onStop stops it again.
        startAMapLocate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is unregistered before stopping, so no further callback runs searchNearBy
        // after the screen has stopped.
        if (null != mAMapLocationClient) {
            mAMapLocationClient.unRegisterLocationListener(mAMapLocationListener);
            mAMapLocationClient.stopLocation();
        }
    }

    /**
     * 初始化视图组件
     */
    private void initView() {
        LinearLayout mRootLL = findViewById(R.id.layout_root);
        // Top padding equal to the status bar height keeps the content below the status bar.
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
                    // An empty box switches back to the nearby list without sending a request.
                    // Every other edit starts a new keyword query.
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
            // The position indexes whichever list was last passed to refresh, chosen through
            // mIsShowNearby. For example, with the nearby list shown, position 0 returns the
            // placeholder.
            Location location = mIsShowNearby ? mLocationSearchResultList.get(position) : mSuggestionLocationList.get(position);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LOCATION, location);
            setResult(RESULT_OK, intent);
            finish();
        });

        mProgressNearBy = findViewById(R.id.pb_locate);
        // The spinner stays visible until a nearby search response hides it.
        mProgressNearBy.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索定位地址附近2公里内的地址列表
     */
    private void searchNearBy() {
        // Keyword and type are both empty, so the 2000 m bound set below decides which POIs come
        // back. Page 1 with size 20 means at most 20 results follow the placeholder, giving up to
        // 21 rows.
        query = new PoiSearch.Query("", "", mCity);
        query.setPageSize(20);
        query.setPageNum(1);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int error) {
                // On an empty response only the spinner is hidden; the list and the screen keep
                // their contents.
                if (poiResult == null || poiResult.getPois() == null) {
                    mProgressNearBy.setVisibility(View.GONE);
                    return;
                }
                // Drops the earlier results but keeps index 0. For example, a list of 21 shrinks
                // to 1 before the new POIs are appended.
                mLocationSearchResultList.subList(1, mLocationSearchResultList.size()).clear();
                for (PoiItem poiItem : poiResult.getPois()) {
                    Location location = new Location();
                    location.setLocationName(poiItem.getTitle());
                    location.setAddress(poiItem.getSnippet());
                    // Every entry gets the device coordinates rather than the POI's own position.
                    location.setLatitude(mLatitude);
                    location.setLongitude(mLongitude);
                    mLocationSearchResultList.add(location);
                }
                // Switches the adapter to the nearby list even if keyword results were on screen.
                showNearby();
                mProgressNearBy.setVisibility(View.GONE);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rcode) {

            }
        });
        //设置以当前定位点为中心的查询范围
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mLatitude, mLongitude), 2000, true));
        poiSearch.searchPOIAsyn(); // 异步搜索附近地点
    }

    private void searchPoi(String key) {
        // Uses the same city, page size and bound as the nearby search, with the typed text as the
        // keyword.
        query = new PoiSearch.Query(key, "", mCity);//第一个参数表示搜索的关键字；第二个参数表示POI搜索类型；第三个参数表示POI搜索区域的编码
        query.setPageSize(20);
        query.setPageNum(1);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int error) {
                // The list is cleared before the null check, so a failed search shows an empty
                // list instead of the previous keyword's results.
                mSuggestionLocationList.clear();
                if (poiResult == null || poiResult.getPois() == null) {
                    showSuggestion();
                    return;
                }
                for (PoiItem poiItem : poiResult.getPois()) {
                    Location location = new Location();
                    location.setLocationName(poiItem.getTitle());
                    location.setAddress(poiItem.getSnippet());
                    location.setLatitude(mLatitude);
                    location.setLongitude(mLongitude);
                    mSuggestionLocationList.add(location);
                }
                showSuggestion();
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rcode) {

            }
        });
        //设置以当前定位点为中心的查询范围
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mLatitude, mLongitude), 2000, true));
        poiSearch.searchPOIAsyn(); //异步搜索
    }

    private void showNearby() {
        // The flag is set together with each refresh in both show methods, so the click handler
        // indexes the list that was last shown.
        mSearchNearByLocationAdapter.refresh(mLocationSearchResultList);
        mIsShowNearby = true;
    }

    private void showSuggestion() {
        mSearchNearByLocationAdapter.refresh(mSuggestionLocationList);
        mIsShowNearby = false;
    }
}
