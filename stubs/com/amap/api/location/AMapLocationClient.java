/* Stand-in for the AMap location SDK (com.amap.api.location), which asks the device and AMap's servers:
 * startLocation() locates once, at the device place of standin.location.StandInPlaces, and hands the result
 * to the listener on the main thread; the address comes only when the option asks for it. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.location.StandInPlaces;

public class AMapLocationClient {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;
    private int mRun;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void startLocation() {
        mStarted = true;
        final int run = ++mRun;
        mMainHandler.post(() -> {
            if (!mStarted || run != mRun || mListener == null) {
                return;
            }
            mListener.onLocationChanged(locate());
        });
    }

    public void stopLocation() {
        mStarted = false;
    }

    private AMapLocation locate() {
        StandInPlaces.Place place = StandInPlaces.getDevicePlace();
        AMapLocation location = new AMapLocation();
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        if (mOption.needAddress) {
            location.setAddress(place.address);
            location.setPoiName(place.name);
            location.setProvince(place.province);
            location.setCity(place.city);
            location.setDistrict(place.district);
        }
        return location;
    }
}
