package com.taldevio.nativeui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
public class BaiduMapActivity extends AppCompatActivity {

    private static final String EXTRA_LATITUDE = "BaiduMapActivity.latitude";
    private static final String EXTRA_LONGITUDE = "BaiduMapActivity.longitude";
    private static final String EXTRA_LOCATION_NAME = "BaiduMapActivity.locationName";
    private static final String EXTRA_LOCATION_ADDRESS = "BaiduMapActivity.locationAddress";

    private TextureMapView mMapView;

    public static void open(Activity activity, String latitude, String longitude, String locationName, String locationAddress) {
        if (activity == null || activity.isDestroyed()) return;
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LOCATION_NAME, locationName);
        intent.putExtra(EXTRA_LOCATION_ADDRESS, locationAddress);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_baidu);
        Intent intent = getIntent();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra(EXTRA_LOCATION_NAME));
        ((TextView) findViewById(R.id.tv_address)).setText(intent.getStringExtra(EXTRA_LOCATION_ADDRESS));

        mMapView = findViewById(R.id.mapView);
        BaiduMap map = mMapView.getMap();
        LatLng latLng = new LatLng(toDouble(intent.getStringExtra(EXTRA_LATITUDE)),
                toDouble(intent.getStringExtra(EXTRA_LONGITUDE)));
        // 百度的标注必须设置图标
        map.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16f).build()));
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
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
