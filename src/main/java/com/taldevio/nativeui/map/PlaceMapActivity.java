/*
 * Base for the three map screens. open stores a place's latitude, longitude, name and address as
 * string extras and starts the chosen subclass. Subclasses call setUpPlace from onCreate and read
 * the coordinates back through getLatitude and getLongitude. The extra keys are private, so open
 * is the only way to fill them.
 */
package com.taldevio.nativeui.map;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldevio.R;

/**
 * 地图上显示网页传来的位置：三种地图共用的启动参数和标题栏
 */
abstract class PlaceMapActivity extends AppCompatActivity {

    private static final String EXTRA_LATITUDE = "PlaceMapActivity.latitude";
    private static final String EXTRA_LONGITUDE = "PlaceMapActivity.longitude";
    private static final String EXTRA_LOCATION_NAME = "PlaceMapActivity.locationName";
    private static final String EXTRA_LOCATION_ADDRESS = "PlaceMapActivity.locationAddress";

    static void open(Activity activity, Class<? extends PlaceMapActivity> mapActivity, String latitude, String longitude,
                     String locationName, String locationAddress) {
        // A null or destroyed caller is ignored, and no screen opens.
        if (activity == null || activity.isDestroyed()) return;
        Intent intent = new Intent(activity, mapActivity);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LOCATION_NAME, locationName);
        intent.putExtra(EXTRA_LOCATION_ADDRESS, locationAddress);
        activity.startActivity(intent);
    }

    /**
     * 设置布局和标题栏（返回、地点名称、地址）
     */
    protected void setUpPlace(int layoutId) {
        setContentView(layoutId);
        // The layout passed in must contain iv_back, tv_title and tv_address, or these lookups
        // fail.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_LOCATION_NAME));
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra(EXTRA_LOCATION_ADDRESS));
    }

    protected double getLatitude() {
        return toDouble(getIntent().getStringExtra(EXTRA_LATITUDE));
    }

    protected double getLongitude() {
        return toDouble(getIntent().getStringExtra(EXTRA_LONGITUDE));
    }

    private static double toDouble(String value) {
        // A missing or empty extra becomes 0. Other text goes to parseDouble: for example, "39.9"
        // gives 39.9, and non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }
}
