/*
 * Shows one place on a Gaode (AMap) map. open launches the screen through the shared
 * PlaceMapActivity helper, and onCreate sets up the title bar, places a default marker and moves
 * the camera to it at zoom 16. onCreate, onResume, onPause, onSaveInstanceState and onDestroy are
 * each forwarded to the MapView after the activity's own handling.
 */
package com.taldevio.nativeui.map;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.taldevio.R;

/**
 * 高德地图上显示网页传来的位置
 */
public class GaoDeMapActivity extends PlaceMapActivity {

    private MapView mMapView;

    public static void open(Activity activity, String latitude, String longitude, String locationName, String locationAddress) {
        open(activity, GaoDeMapActivity.class, latitude, longitude, locationName, locationAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPlace(R.layout.activity_map_gaode);

        mMapView = findViewById(R.id.mapView);
        // This is forwarded before getMap and passes the saved state along, so the view can
        // restore itself.
        mMapView.onCreate(savedInstanceState);
        AMap map = mMapView.getMap();
        LatLng latLng = new LatLng(getLatitude(), getLongitude());
        map.addMarker(new MarkerOptions().position(latLng));
        // moveCamera jumps straight to the place, unlike the animated move on the Baidu screen.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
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
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
