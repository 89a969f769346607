/*
 * Wraps one Baidu LocationClient bound to the application context. Callers register a listener,
 * apply options and call start, then stop when they are done. start and stop check isStarted, so
 * repeating either call does nothing. setLocationOption stops a running client before it applies
 * the new options, so the caller must call start again afterwards.
 */
package com.taldevio.uikit.ui.post.location.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务：封装 LocationClient 的监听注册、参数设置与启停
 */
public class LocationService {

    private final LocationClient mClient;

    public LocationService(Context context) {
        // The application context keeps the client from holding on to a short-lived Activity.
        mClient = new LocationClient(context.getApplicationContext());
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        // Returns false instead of registering a null listener, so callers can tell that nothing
        // was attached.
        if (listener == null) {
            return false;
        }
        mClient.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            mClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数，定位中时先停止
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (mClient.isStarted()) {
            mClient.stop();
        }
        mClient.setLocOption(option);
        return true;
    }

    /**
     * 默认定位参数：高精度、百度经纬度坐标、单次定位，返回地址与位置描述
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll requests latitude/longitude in Baidu's own coordinate system, so any code that
        // uses the results must read them in that system.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        return option;
    }

    public void start() {
        if (!mClient.isStarted()) {
            mClient.start();
        }
    }

    public void stop() {
        if (mClient.isStarted()) {
            mClient.stop();
        }
    }
}
