/* Stand-in for the Google Maps SDK (com.google.android.gms.maps.model), which is not served here: a latitude/longitude pair. */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Both values are stored as given; the SDK clamps latitude to ±90 and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
