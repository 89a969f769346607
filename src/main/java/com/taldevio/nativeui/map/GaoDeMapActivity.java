package com.taldevio.nativeui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.taldevio.R;

/**
 * 高德地图上显示网页传来的位置
 */
public class GaoDeMapActivity extends AppCompatActivity {

    private static final String EXTRA_LATITUDE = "GaoDeMapActivity.latitude";
    private static final String EXTRA_LONGITUDE = "GaoDeMapActivity.longitude";
    private static final String EXTRA_LOCATION_NAME = "GaoDeMapActivity.locationName";
    private static final String EXTRA_LOCATION_ADDRESS = "GaoDeMapActivity.locationAddress";

    private MapView mMapView;

    public static void open(Activity activity, String latitude, String longitude, String locationName, String locationAddress) {
        if (activity == null || activity.isDestroyed()) return;
        Intent intent = new Intent(activity, GaoDeMapActivity.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LOCATION_NAME, locationName);
        intent.putExtra(EXTRA_LOCATION_ADDRESS, locationAddress);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_gaode);
        Intent intent = getIntent();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra(EXTRA_LOCATION_NAME));
        ((TextView) findViewById(R.id.tv_address)).setText(intent.getStringExtra(EXTRA_LOCATION_ADDRESS));

        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        AMap map = mMapView.getMap();
        LatLng latLng = new LatLng(toDouble(intent.getStringExtra(EXTRA_LATITUDE)),
                toDouble(intent.getStringExtra(EXTRA_LONGITUDE)));
        map.addMarker(new MarkerOptions().position(latLng));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
    }

    private static double toDouble(String value) {
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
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
