/* Stand-in for the Google Maps SDK (com.google.android.gms.maps), a map renderer that is not served here:
 * the map's control switches are only recorded, nothing is drawn. */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean mMyLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}
