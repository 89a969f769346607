/*
 * Lets the user pick a place and send it as a chat location message. On start it requests a single
 * AMap location fix; a successful fix centers the map, records coordinates and city, and runs a
 * nearby POI search whose results fill the main list and preselect the first entry. Typing in the
 * search field runs a keyword POI search around the same point and shows the results in an overlay
 * list, and clearing the text hides that overlay. Tapping an item in either list sets the shared
 * mSelectLocation. The Send button reads it, builds a static-map URL and hands everything to
 * KumanMsgKit.sendLocation before closing.
 */
package com.taldevio.uikit.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.kumanIM.KumanMsgKit;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.chat.adapter.SendLocationAdapter;
import com.taldevio.uikit.ui.post.location.Location;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AMapSendLocationActivity extends BaseActivity {
    /**
     * Prefix for this screen's log lines.
     */
    private final String TAG = AMapSendLocationActivity.class.getSimpleName();

    /**
     * Intent extra key carrying the relative position; onCreate reads it back and defaults to 0
     * when it is absent.
     */
    private static final String EXTRA_RELATIVE_POSITION = "AMapSendLocationActivity.relativePosition";
    /**
     * Passed unchanged as the position argument of KumanMsgKit.sendLocation.
     */
    private int mRelativePosition;
    private Context mContext;

    // 顶部栏
    private TextView mCancelTV;
    private TextView mTitleTV;
    private TextView mSendTV;

    // 搜索栏
    private EditText mSearchET;
    private FrameLayout mSearchLocationLayout;

    // 地图显示
    private TextureMapView mMapView;
    private AMap mAMap;
    /**
     * Last successful fix. It stays null until the first success, so the current-location button
     * does nothing before then.
     */
    private AMapLocation mLocLocation;
    /**
     * These stay 0.0 until a fix arrives, and both POI searches center their bounds on them, so a
     * keyword search typed before the fix is bounded around (0, 0).
     */
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    private String mCity; // 当地城市名，用于poi检索
    /**
     * The one place that Send transmits. It is set by tapping either list or by the first nearby
     * result, and while it is null Send does nothing.
     */
    private Location mSelectLocation;

    // 列表数据
    private SendLocationAdapter mLocationSearchAdapter;
    private SendLocationAdapter mLocationAdapter;
    /**
     * Nearby results and keyword results are kept in separate lists so a search never overwrites
     * the nearby list. Each list is cleared and refilled in its own callback.
     */
    private final List<Location> mLocationSearchList = new ArrayList<>();
    private final List<Location> mLocationList = new ArrayList<>();

    // poi 搜索
    private PoiSearch poiSearch;
    /**
     * Each search replaces both fields, so only the most recent query and searcher are referenced.
     */
    private PoiSearch.Query query;

    // 高德定位core代码
    private AMapLocationClient mAMapLocationClient;
    /**
     * Kept as a field so onStop can unregister the same listener instance it registered.
     */
    private AMapLocationListener mAMapLocationListener;

    /**
     * Does nothing if the caller is null or already destroyed, so no Intent is built for a dead
     * activity.
     */
    public static void open(Activity activity, int relativePosition) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, AMapSendLocationActivity.class);
        intent.putExtra(EXTRA_RELATIVE_POSITION, relativePosition);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location_amap);
        mContext = getApplicationContext();
        mRelativePosition = getIntent() != null ? getIntent().getIntExtra(EXTRA_RELATIVE_POSITION, 0) : 0;

        // Must run before refreshText, which writes into the views that initView looks up.
        initView(savedInstanceState);
        refreshText();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location starts on every onStart and a new client is created each time; onStop
        // unregisters the listener and stops it, so the two calls come in pairs.
        startAMapLocate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView needs the activity's lifecycle forwarded; this and the following
        // overrides pass each callback through.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null on a stop that happens before onStart has created the client, hence the guard.
        if (mAMapLocationClient != null) {
            mAMapLocationClient.unRegisterLocationListener(mAMapLocationListener);
            mAMapLocationClient.stopLocation();
        }
    }

    private void initView(Bundle savedInstanceState) {
        LinearLayout rootLayout = findViewById(R.id.layout_root);
        int statusBarHeight = super.getStatusBarHeight();
        // Pads the root by the status bar height so the top bar sits below the status bar.
        rootLayout.setPadding(0, statusBarHeight, 0, 0);

        // 顶部栏
        mCancelTV = findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(v -> finish());
        mTitleTV = findViewById(R.id.tv_title);
        mSendTV = findViewById(R.id.tv_send);
        // Send handler: builds a static-map preview URL for the chosen point and sends the
        // message, then closes the screen.
        mSendTV.setOnClickListener(v -> {
            if (mSelectLocation == null) {
                return;
            }
            String key;
            try {
                // The API key is read from the manifest meta-data; if the package lookup fails,
                // the URL is still built and sent.
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                key = appInfo.metaData.getString("com.amap.api.v2.apikey");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                key = "";
            }
            // Longitude comes before latitude. For example, lon 116.4 and lat 39.9 give
            // location=116.4,39.9 at zoom 16, a 750*300 image and a marker labelled A at the same
            // point.
            String mapUrl = "http://restapi.amap.com/v3/staticmap?location=" + mSelectLocation.getLongitude() + "," + mSelectLocation.getLatitude() + "&zoom=16&size=750*300&markers=mid,,A:" + mSelectLocation.getLongitude() + "," + mSelectLocation.getLatitude() + "&key=" + key;
            KumanMsgKit.sendLocation(String.valueOf(mSelectLocation.getLongitude()), String.valueOf(mSelectLocation.getLatitude()), mapUrl, mSelectLocation.getLocationName(), mSelectLocation.getAddress(), mRelativePosition, false);
            finish();
        });

        // 搜索栏
        mSearchET = findViewById(R.id.et_search);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the overlay and skips searching. Every non-empty change starts
                // a new search, so typing four characters issues four searches.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchLocationLayout.setVisibility(View.GONE);
                    return;
                }
                mSearchLocationLayout.setVisibility(View.VISIBLE);
                searchPoi(s.toString());
            }
        });

        // 地图显示
        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);// 此方法必须调用

        mAMap = mMapView.getMap();
        // Uses the map's own location layer for the dot; the list and camera updates come from the
        // separate AMapLocationClient below.
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位。
        mAMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏缩放按钮
        // 设置符合条件自定义定位图标显示、设定在地图上画圈的相关样式
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // 设置定位蓝点的Style
        myLocationStyle.myLocationType(1);//定位蓝点的显示模式

        // 自定义蓝点图标显示
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_loc_point));

        myLocationStyle.strokeColor(0x3B548AFF);        //设置定位蓝点精度圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(0x3B548AFF);        //设置定位蓝点精度圆圈的填充颜色的方法。

        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        // Recenters on the last successful fix through locCurrentLocation, which ignores a null
        // fix.
        ImageView iv_current_location = findViewById(R.id.iv_current_loc);
        iv_current_location.setOnClickListener(v -> {
            //移动到当前位置
            locCurrentLocation(mLocLocation);
        });

        // 自己当前位置/poi
        RecyclerView location_rv = findViewById(R.id.recycler_location);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        location_rv.setLayoutManager(linearLayoutManager);

        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(mContext, R.color.color_eeeeee));
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 0.5f));
        // One divider decoration, a 0.5dp line, is shared by both lists.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext).paint(paint).build();
        location_rv.addItemDecoration(itemDecoration);

        mLocationAdapter = new SendLocationAdapter(mContext);
        location_rv.setAdapter(mLocationAdapter);
        // Tapping only records the selection; the map camera does not move.
        mLocationAdapter.setOnClickItemListener((group, position, location) -> {
            mSelectLocation = location;
        });

        // 搜索结果
        RecyclerView location_search_rv = findViewById(R.id.recycler_location_search);
        LinearLayoutManager linearLayoutManagerSearch = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        location_search_rv.setLayoutManager(linearLayoutManagerSearch);
        location_search_rv.addItemDecoration(itemDecoration);
        mLocationSearchAdapter = new SendLocationAdapter(mContext);
        location_search_rv.setAdapter(mLocationSearchAdapter);
        // Same selection rule as the nearby list, so whichever list was tapped last decides what
        // Send transmits.
        mLocationSearchAdapter.setOnClickItemListener((group, position, location) -> {
            mSelectLocation = location;
        });

        mSearchLocationLayout = findViewById(R.id.layout_search_location);
    }

    /**
     * Replaces the layout's default texts with localized ones; if the JSON yields no site config,
     * the layout texts stay.
     */
    private void refreshText() {
        String json = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp resp = new Gson().fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfig = resp == null ? null : resp.getSiteConfig();
        if (textSiteConfig == null) {
            return;
        }
        mTitleTV.setText(textSiteConfig.getTextSendLocation());
        mCancelTV.setText(textSiteConfig.getTextCancel());
        mSendTV.setText(textSiteConfig.getTextSend());
        mSearchET.setHint(textSiteConfig.getTextSearchLocation());
    }

    /**
     * Moves the camera without animation, centering on the fix at zoom 18.5.
     */
    private void locCurrentLocation(AMapLocation location) {
        if (location == null) {
            return;
        }
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 18.5f));
    }

    /**
     * Configures a one-shot, high-accuracy request with address lookup, which supplies the city
     * used by the POI searches, and an HTTP timeout of 20000 ms.
     */
    private void startAMapLocate() {
        mAMapLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mAMapLocationListener = aMapLocation -> {
            if (aMapLocation == null) {
                return;
            }
            // Order matters here: the coordinates and city are stored before searchNearBy, which
            // reads them to build its query and bound.
            if (aMapLocation.getErrorCode() == 0) {
                locCurrentLocation(aMapLocation);
                mCurrentLatitude = aMapLocation.getLatitude();
                mCurrentLongitude = aMapLocation.getLongitude();
                mCity = aMapLocation.getCity();
                mLocLocation = aMapLocation;
                Logger.i(TAG + ", amap latitude=" + mCurrentLatitude + "  longitude=" + mCurrentLongitude + "  city=" + mCity);
                //可在其中解析amapLocation获取相应内容。
                searchNearBy();
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Logger.e(TAG + ", gaode location Error  ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        };
        mAMapLocationClient.setLocationListener(mAMapLocationListener);
        //设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // Only one callback is delivered per startLocation, so a fresh fix needs onStart to run
        // again.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mAMapLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mAMapLocationClient.startLocation();
    }

    /**
     * 根据当前经纬度搜索周边信息
     */
    private void searchNearBy() {
        // An empty keyword and type limited to the current city; the bound set below turns this
        // into a nearby search. It fetches page 1 with up to 20 items.
        query = new PoiSearch.Query("", "", mCity);
        query.setPageSize(20);
        query.setPageNum(1);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A null result or POI list leaves the previously shown list and selection
                // unchanged.
                List<PoiItem> poiItemList = poiResult == null ? null : poiResult.getPois();
                if (poiItemList == null) {
                    return;
                }
                mLocationList.clear();
                for (PoiItem poi : poiItemList) {
                    Location nearbyLocationInfo = new Location();
                    nearbyLocationInfo.setLocationName(poi.getTitle());
                    nearbyLocationInfo.setAddress(poi.getSnippet());
                    LatLonPoint latLonPoint = poi.getLatLonPoint();
                    // A POI without a point gets coordinates 0, 0.
                    nearbyLocationInfo.setLatitude(latLonPoint == null ? 0 : latLonPoint.getLatitude());
                    nearbyLocationInfo.setLongitude(latLonPoint == null ? 0 : latLonPoint.getLongitude());
                    mLocationList.add(nearbyLocationInfo);
                }
                // After refreshing, the first result is preselected so Send works without a tap.
                // Each new nearby result replaces any earlier selection.
                mLocationAdapter.refresh(mLocationList);
                if (!mLocationList.isEmpty()) {
                    mSelectLocation = mLocationList.get(0);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Searches within a 2000 m radius centered on the stored fix coordinates.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCurrentLatitude, mCurrentLongitude), 2000, true));//设置周边搜索的中心点以及半径
        poiSearch.searchPOIAsyn();
    }

    /**
     * 搜索位置
     */
    private void searchPoi(String key) {
        // Keyword search limited to the current city, with the same paging as the nearby search.
        query = new PoiSearch.Query(key, "", mCity);
        query.setPageSize(20);
        query.setPageNum(1);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                List<PoiItem> poiItemList = poiResult == null ? null : poiResult.getPois();
                if (poiItemList == null) {
                    return;
                }
                mLocationSearchList.clear();
                for (PoiItem poi : poiItemList) {
                    Location nearbyLocationInfo = new Location();
                    nearbyLocationInfo.setLocationName(poi.getTitle());
                    nearbyLocationInfo.setAddress(poi.getSnippet());
                    LatLonPoint latLonPoint = poi.getLatLonPoint();
                    nearbyLocationInfo.setLatitude(latLonPoint == null ? 0 : latLonPoint.getLatitude());
                    nearbyLocationInfo.setLongitude(latLonPoint == null ? 0 : latLonPoint.getLongitude());
                    mLocationSearchList.add(nearbyLocationInfo);
                }
                // Unlike the nearby results, nothing is preselected here, so the selection stays
                // as it was until the user taps an item.
                mLocationSearchAdapter.refreshSearch(mLocationSearchList);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Bounded around the same stored fix, so results depend on the last successful location.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCurrentLatitude, mCurrentLongitude), 2000, true));//设置周边搜索的中心点以及半径
        poiSearch.searchPOIAsyn();
    }
}
