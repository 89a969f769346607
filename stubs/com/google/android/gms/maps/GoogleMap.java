/* Stand-in for the Google Maps SDK (com.google.android.gms.maps), a map renderer that is not served here:
 * the map keeps the markers and camera position it was given, nothing is drawn. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private CameraUpdate mCamera;
    private final UiSettings mUiSettings = new UiSettings();
    private boolean mMyLocationEnabled;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
    }

    /**
     * No location permission check here, unlike the SDK, which throws SecurityException without
     * one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }
}
