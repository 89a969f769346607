/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served here and asks
 * Google's servers: a place the device may be at, and how likely. */
package com.google.android.libraries.places.api.model;

public class PlaceLikelihood {

    private final Place mPlace;
    private final double mLikelihood;

    public PlaceLikelihood(Place place, double likelihood) {
        mPlace = place;
        mLikelihood = likelihood;
    }

    public Place getPlace() {
        return mPlace;
    }

    public double getLikelihood() {
        return mLikelihood;
    }
}
