/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served here and asks
 * Google's servers: a place the device may be at. */
package com.google.android.libraries.places.api.model;

public class PlaceLikelihood {

    private final Place mPlace;
    public PlaceLikelihood(Place place) {
        mPlace = place;
    }

    public Place getPlace() {
        return mPlace;
    }
}
