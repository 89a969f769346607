/*
 * Lets the user pick a place near their current position, or from a keyword search, and send it as
 * a chat location message. On each start, LocationService delivers a fix. The fix stores the
 * coordinates and city, centers the map with a marker, and runs a reverse geocode whose nearby
 * POIs fill the main list and preselect the first one. Typing in the search box shows an overlay
 * list filled by a suggestion search limited to the stored city. Taps in either list replace
 * mSelectLocation, and the send button posts it with a static map image link through KumanMsgKit
 * and closes.
 */
package com.taldevio.uikit.ui.chat;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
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
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.kumanIM.KumanMsgKit;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.chat.adapter.SendLocationAdapter;
import com.taldevio.uikit.ui.post.location.Location;
import com.taldevio.uikit.ui.post.location.service.LocationService;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BaiduSendLocationActivity extends BaseActivity {

    private final String TAG = BaiduSendLocationActivity.class.getSimpleName();
    /**
     * Intent extra key for a position value that is passed unchanged to KumanMsgKit.sendLocation;
     * it defaults to 0 when missing.
     */
    private static final String EXTRA_RELATIVE_POSITION = "BaiduSendLocationActivity.relativePosition";

    private Context mContext;

    private TextView mCancelTV;
    private TextView mSendTV;
    private TextView mTitleTV;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private SendLocationAdapter mLocationAdapter;
    private SendLocationAdapter mLocationSearchAdapter;
    private EditText mSearchET;
    private FrameLayout mSearchLocationLayout;

    private LocationService mLocationService;
    private BDAbstractLocationListener mLocationListener;
    private GeoCoder mGeoCoderSearch;
    private SuggestionSearch mSuggestionSearch;

    /**
     * Results for the search overlay; cleared on every suggestion callback and handed to
     * mLocationSearchAdapter on success.
     */
    private final List<Location> mLocationSearchList = new ArrayList<>();
    /**
     * Nearby POIs from the latest reverse geocode; cleared and rebuilt on each successful result.
     */
    private final List<Location> mLocationList = new ArrayList<>();

    /**
     * Coordinates of the latest fix; both stay 0 until the first fix arrives, so a search typed
     * before then is centered at 0,0.
     */
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    /**
     * City from the latest fix, used to limit suggestion searches to that city.
     */
    private String mCity;
    /**
     * Last raw fix, reused by the current-location button to re-center the map; the button does
     * nothing while this is null.
     */
    private BDLocation mLocLocation;
    /**
     * Place the send button will send. It is set to the first nearby POI after reverse geocoding
     * and overwritten by taps in either list; sending is ignored while it is null.
     */
    private Location mSelectLocation;

    private int mRelativePosition;

    /**
     * Starts the picker and silently does nothing for a null or destroyed activity. No result
     * comes back to the caller, because the message is sent from this screen.
     */
    public static void open(Activity activity, int relativePosition) {
        if (null == activity || activity.isDestroyed()) return;
        Intent intent = new Intent(activity, BaiduSendLocationActivity.class);
        intent.putExtra(EXTRA_RELATIVE_POSITION, relativePosition);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location_baidu);
        mContext = getApplicationContext();
        // Both search objects are created once here and destroyed in onDestroy; searchLocation and
        // searchPoi re-register their listeners on every call.
        mGeoCoderSearch = GeoCoder.newInstance();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mRelativePosition = (null != getIntent()) ? getIntent().getIntExtra(EXTRA_RELATIVE_POSITION,0) : 0;
        initView();
        refreshText();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location starts on every onStart and stops in onStop, so each return to the screen
        // requests a fresh fix and a new nearby list.
        startBaiduLocate();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
        super.onResume();
    }
    @Override
    protected void onPause() {
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering keeps a late fix from moving the map or refilling lists while the activity
        // is not visible.
        mLocationService.unregisterListener(mLocationListener);
        mLocationService.stop();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
        mSuggestionSearch.destroy();
        mGeoCoderSearch.destroy();
    }

    private void initView(){
        LinearLayout rootLayout = findViewById(R.id.layout_root);
        // Top padding equal to the status bar height keeps the content below it.
        rootLayout.setPadding(0,super.getStatusBarHeight(),0,0);

        mCancelTV = findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(v -> finish());
        mTitleTV = findViewById(R.id.tv_title);

        mSendTV = findViewById(R.id.tv_send);
        mSendTV.setOnClickListener(v -> {
            // Nothing happens until a place is selected, either by the first reverse-geocode
            // result or by a tap.
            if (null != mSelectLocation){
                StringBuilder builder = new StringBuilder();
                // Builds a static map image URL, 300 by 100 at zoom 16, with a marker at the
                // selection; markers takes longitude first, then latitude.
                builder.append("http://api.map.baidu.com/staticimage?width=300&height=100&zoom=16")
                        .append("&markers=")
                        .append(mSelectLocation.getLongitude())
                        .append(",")
                        .append(mSelectLocation.getLatitude())
                        .append("&markerStyles=m,Y");
                // Sends longitude, latitude, the image URL, name, address and the launch position;
                // the final false is passed as given.
                KumanMsgKit.sendLocation(String.valueOf(mSelectLocation.getLongitude()),
                        String.valueOf(mSelectLocation.getLatitude()),builder.toString(),
                        mSelectLocation.getLocationName(),mSelectLocation.getAddress(),
                        mRelativePosition,false);
                finish();
            }
        });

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
                // Emptying the text hides the overlay but leaves the last results in its adapter.
                // Any non-empty text, even one character, starts a new suggestion search on every
                // edit.
                if (TextUtils.isEmpty(s.toString())){
                    mSearchLocationLayout.setVisibility(View.GONE);
                }else {
                    mSearchLocationLayout.setVisibility(View.VISIBLE);
                    searchPoi(s.toString());
                }
            }
        });

        mMapView = findViewById(R.id.mapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Must be on for setMyLocationData in locCurrentLocation to draw the marker; it is turned
        // off again in onDestroy.
        mBaiduMap.setMyLocationEnabled(true);
        //定位图层显示方式
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory
                .fromResource(R.drawable.img_loc_point),0x3B548AFF,0x3B548AFF);
        // Applies the marker setup: NORMAL mode, the img_loc_point drawable and the two colors
        // given.
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);

        final ImageView currentLocIV = findViewById(R.id.iv_current_loc);
        currentLocIV.setOnClickListener(v -> locCurrentLocation(mLocLocation));

        RecyclerView locationRecyclerView = findViewById(R.id.recycler_location);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        Paint linePaint = new Paint();
        linePaint.setColor(ResourceUtils.getColor(mContext,R.color.color_eeeeee));
        linePaint.setStrokeWidth(DensityUtil.dip2px(mContext,0.5f));
        // A single divider decoration, a half-dp line in color_eeeeee, is shared by both lists.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(linePaint)
                .build();
        locationRecyclerView.addItemDecoration(itemDecoration);
        mLocationAdapter = new SendLocationAdapter(mContext);
        locationRecyclerView.setAdapter(mLocationAdapter);
        // Both adapters write to the same field, so the latest tap in either list decides what is
        // sent.
        mLocationAdapter.setOnClickItemListener((type, position, item) -> mSelectLocation = item);

        RecyclerView locationSearchRecyclerView = findViewById(R.id.recycler_location_search);
        locationSearchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        locationSearchRecyclerView.addItemDecoration(itemDecoration);
        mLocationSearchAdapter = new SendLocationAdapter(mContext);
        locationSearchRecyclerView.setAdapter(mLocationSearchAdapter);
        mLocationSearchAdapter.setOnClickItemListener((type, position, item) -> mSelectLocation = item);

        mSearchLocationLayout = findViewById(R.id.layout_search_location);
    }

    /**
     * Reads the cached multi-language JSON and applies the site-config texts. If the JSON yields
     * no object or no site config, the layout's default texts stay.
     */
    private void refreshText(){
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguageJson,MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = (null==textResp)?null:textResp.getSiteConfig();
        if (null == siteConfigResp) return;

        mTitleTV.setText(siteConfigResp.getTextSendLocation());
        mCancelTV.setText(siteConfigResp.getTextCancel());
        mSendTV.setText(siteConfigResp.getTextSend());
        mSearchET.setHint(siteConfigResp.getTextSearchLocation());
    }

    /**
     * Puts the marker at the fix with a fixed accuracy of 500 and the fix's direction, then
     * animates the map to it at zoom 16. A null fix, such as a button tap before the first fix, is
     * ignored.
     */
    private void locCurrentLocation(BDLocation location){
        if (null == location) return;
        //构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(500)
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        //设置定位数据
        mBaiduMap.setMyLocationData(locData);

        //设置地图中心点以及缩放级别
        LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(16f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Each call, which happens on every onStart, creates a new listener and a new LocationService;
     * onStop unregisters and stops the pair made here.
     */
    private void startBaiduLocate() {
        mLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stores the fix for later searches and the re-center button, then runs the
                // reverse geocode with the new coordinates before moving the map.
                mCurrentLatitude = location.getLatitude();
                mCurrentLongitude = location.getLongitude();
                mCity = location.getCity();
                mLocLocation = location;
                searchLocation();
                locCurrentLocation(location);
            }
        };

        mLocationService = new LocationService(getApplicationContext());
        mLocationService.registerListener(mLocationListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    /**
     * Asks for POIs around the stored coordinates; the listener is set before the request so the
     * result reaches this handler.
     */
    private void searchLocation(){
        mGeoCoderSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A failed or missing result leaves the previous nearby list and selection in
                // place.
                if (null == reverseGeoCodeResult || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Log.e(TAG,"onGetReverseGeoCodeResult 查询无结果");
                } else {
                    mLocationList.clear();
                    List<PoiInfo> poiInfo = reverseGeoCodeResult.getPoiList();
                    if (null != poiInfo) {
                        for (PoiInfo info : poiInfo){
                            Location location = new Location();
                            // Null entries are not skipped; they become a place with empty name
                            // and address at 0,0, so the list keeps one row per POI.
                            location.setLocationName((null==info)?"":info.name);
                            location.setAddress((null==info)?"":info.address);
                            LatLng latLng = (null==info)?null:info.location;
                            location.setLatitude((null==latLng)?0:latLng.latitude);
                            location.setLongitude((null==latLng)?0:latLng.longitude);
                            mLocationList.add(location);
                        }
                    }
                    // The adapter is refreshed even when the list is empty, clearing the rows
                    // shown; the selection changes only when at least one POI exists, so otherwise
                    // the earlier selection remains.
                    mLocationAdapter.refresh(mLocationList);
                    if (!mLocationList.isEmpty()) {
                        mSelectLocation = mLocationList.get(0);
                    }
                }
            }
        });

        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(new LatLng(mCurrentLatitude,mCurrentLongitude));
        mGeoCoderSearch.reverseGeoCode(option);
    }

    /**
     * Requests keyword suggestions limited to mCity and biased to the stored coordinates; the
     * overlay adapter is refreshed only on success.
     */
    private void searchPoi(String pointTitle) {
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            mLocationSearchList.clear();
            // On failure the adapter keeps showing its previous results, although this list has
            // already been emptied.
            if (null == suggestionResult || suggestionResult.error != SearchResult.ERRORNO.NO_ERROR){
                Log.e(TAG,"onGetSuggestionResult，查询无结果");
            } else {
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()){
                    Location location = new Location();
                    location.setLocationName(info.key);
                    // City and district are joined with no separator, so city "A" and district "B"
                    // give "AB".
                    location.setAddress(info.city + info.district);
                    LatLng latLng = info.pt;
                    location.setLatitude((null==latLng)?0:latLng.latitude);
                    location.setLongitude((null==latLng)?0:latLng.longitude);
                    mLocationSearchList.add(location);
                }
                mLocationSearchAdapter.refreshSearch(mLocationSearchList);
            }
        });
        SuggestionSearchOption option = new SuggestionSearchOption();
        option.keyword(pointTitle);
        option.city(mCity);
        option.citylimit(true);
        option.location(new LatLng(mCurrentLatitude,mCurrentLongitude));
        mSuggestionSearch.requestSuggestion(option);
    }

}
