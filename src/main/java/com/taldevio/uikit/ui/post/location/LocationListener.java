/*
 * Receives results from the Baidu location client. For a successful fix it posts the address, the
 * coordinates, the province, the city and the district as an EventOnLocateSuccess on the default
 * EventBus. A null or failed result is only logged.
 */
package com.taldevio.uikit.ui.post.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.event.EventOnLocateSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * 百度定位监听：定位成功后通过 EventBus 发出 EventOnLocateSuccess
 */
public class LocationListener extends BDAbstractLocationListener {
    private static final String TAG = LocationListener.class.getSimpleName();

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (!isSuccess(location)) {
            // A null result is logged with locType -1, so building the log line never dereferences
            // it.
            Logger.e(TAG + ", baidu locate failed, locType:" + (location == null ? -1 : location.getLocType()));
            return;
        }
        EventBus.getDefault().post(new EventOnLocateSuccess(location.getAddrStr(), location.getLatitude(),
                location.getLongitude(), location.getProvince(), location.getCity(), location.getDistrict()));
    }

    /**
     * 是否定位成功：GPS、网络或离线定位结果
     */
    public static boolean isSuccess(BDLocation location) {
        if (location == null) {
            return false;
        }
        int locType = location.getLocType();
        // Any locType outside these three counts as failure, and the same rule applies to every
        // caller of this static check.
        return locType == BDLocation.TypeGpsLocation
                || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation;
    }
}
