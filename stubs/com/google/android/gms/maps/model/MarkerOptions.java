/* Stand-in for the Google Maps SDK (com.google.android.gms.maps.model), which is not served here: a marker's position. */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }
}
