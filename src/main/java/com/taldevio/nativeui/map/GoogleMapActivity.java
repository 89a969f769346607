/*
 * Shows one place on a Google map. open launches the screen through the shared PlaceMapActivity
 * helper, and onCreate sets up the title bar and requests the map asynchronously. The marker and a
 * zoom-16 camera are applied once the map is ready. onStart, onResume, onPause, onStop and
 * onDestroy are forwarded to the MapView.
 */
package com.taldevio.nativeui.map;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taldevio.R;

/**
 * 谷歌地图上显示网页传来的位置
 */
public class GoogleMapActivity extends PlaceMapActivity {

    private MapView mMapView;

    public static void open(Activity activity, String latitude, String longitude, String locationName, String locationAddress) {
        open(activity, GoogleMapActivity.class, latitude, longitude, locationName, locationAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPlace(R.layout.activity_map_google);

        // This is computed before the async request, so the callback captures a value already read
        // from the intent.
        LatLng latLng = new LatLng(getLatitude(), getLongitude());
        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        // The GoogleMap arrives later through this callback, so the marker and camera are set
        // inside it rather than directly.
        mMapView.getMapAsync(googleMap -> {
            googleMap.addMarker(new MarkerOptions().position(latLng));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
        });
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
