package com.taldevio.nativeui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taldevio.R;

/**
 * 谷歌地图上显示网页传来的位置
 */
public class GoogleMapActivity extends AppCompatActivity {

    private static final String EXTRA_LATITUDE = "GoogleMapActivity.latitude";
    private static final String EXTRA_LONGITUDE = "GoogleMapActivity.longitude";
    private static final String EXTRA_LOCATION_NAME = "GoogleMapActivity.locationName";
    private static final String EXTRA_LOCATION_ADDRESS = "GoogleMapActivity.locationAddress";

    private MapView mMapView;

    public static void open(Activity activity, String latitude, String longitude, String locationName, String locationAddress) {
        if (activity == null || activity.isDestroyed()) return;
        Intent intent = new Intent(activity, GoogleMapActivity.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LOCATION_NAME, locationName);
        intent.putExtra(EXTRA_LOCATION_ADDRESS, locationAddress);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_google);
        Intent intent = getIntent();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra(EXTRA_LOCATION_NAME));
        ((TextView) findViewById(R.id.tv_address)).setText(intent.getStringExtra(EXTRA_LOCATION_ADDRESS));

        LatLng latLng = new LatLng(toDouble(intent.getStringExtra(EXTRA_LATITUDE)),
                toDouble(intent.getStringExtra(EXTRA_LONGITUDE)));
        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(googleMap -> {
            googleMap.addMarker(new MarkerOptions().position(latLng));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
        });
    }

    private static double toDouble(String value) {
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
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
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
