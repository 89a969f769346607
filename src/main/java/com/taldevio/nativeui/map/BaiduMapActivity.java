/*
 * Shows one place on a Baidu map. open launches the screen through the shared PlaceMapActivity
 * launcher, and onCreate sets up the title bar, adds a marker at the parsed coordinates and
 * animates the map there. onResume, onPause and onDestroy are forwarded to the map view after the
 * activity's own handling, so the view follows the screen's lifecycle.
 */
package com.taldevio.nativeui.map;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.taldevio.R;

/**
 * 百度地图上显示网页传来的位置
 */
public class BaiduMapActivity extends PlaceMapActivity {

    private TextureMapView mMapView;

    public static void open(Activity activity, String latitude, String longitude, String locationName, String locationAddress) {
        open(activity, BaiduMapActivity.class, latitude, longitude, locationName, locationAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first because it sets the content view; otherwise findViewById below finds
        // no map view.
        setUpPlace(R.layout.activity_map_baidu);

        mMapView = findViewById(R.id.mapView);
        BaiduMap map = mMapView.getMap();
        LatLng latLng = new LatLng(getLatitude(), getLongitude());
        // 百度的标注必须设置图标
        map.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        // Centres the map on the marker at a fixed zoom of 16, animating the move rather than
        // jumping.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16f).build()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
