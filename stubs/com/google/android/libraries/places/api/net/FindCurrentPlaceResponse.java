/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served here and asks
 * Google's servers: the places the device may be at, likeliest first. */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.List;

public class FindCurrentPlaceResponse {

    private final List<PlaceLikelihood> mPlaceLikelihoods;

    FindCurrentPlaceResponse(List<PlaceLikelihood> placeLikelihoods) {
        mPlaceLikelihoods = placeLikelihoods;
    }

    public List<PlaceLikelihood> getPlaceLikelihoods() {
        return mPlaceLikelihoods;
    }
}
