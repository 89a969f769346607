/* Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which asks the device
 * and Baidu's servers: start() locates once, at the device place of standin.location.StandInPlaces, and hands
 * the result to the registered listeners on the main thread; the address comes only when the option asks. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.location.StandInPlaces;

public class LocationClient {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private int mRun;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        final int run = ++mRun;
        mMainHandler.post(() -> {
            if (!mStarted || run != mRun) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    /**
     * Coordinates come as StandInPlaces holds them whatever coorType says; Baidu converts them to
     * the system asked for.
     */
    private BDLocation locate() {
        StandInPlaces.Place place = StandInPlaces.getDevicePlace();
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        if (mOption.isNeedAddress) {
            location.setAddrStr(place.address);
            location.setProvince(place.province);
            location.setCity(place.city);
            location.setDistrict(place.district);
        }
        if (mOption.isNeedLocationDescribe) {
            location.setLocationDescribe(place.name);
        }
        return location;
    }
}
