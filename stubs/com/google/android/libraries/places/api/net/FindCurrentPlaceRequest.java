/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served here and asks
 * Google's servers: asks where the device is, and which place fields to return. */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public class FindCurrentPlaceRequest {

    private final List<Place.Field> mPlaceFields;

    private FindCurrentPlaceRequest(List<Place.Field> placeFields) {
        mPlaceFields = placeFields;
    }

    public static FindCurrentPlaceRequest newInstance(List<Place.Field> placeFields) {
        return new FindCurrentPlaceRequest(new ArrayList<>(placeFields));
    }

    public List<Place.Field> getPlaceFields() {
        return mPlaceFields;
    }
}
