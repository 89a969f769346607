/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served here and asks
 * Google's servers: makes the PlacesClient. */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private Places() {
    }

    /**
     * Works without a Places.initialize call, unlike the SDK, which throws IllegalStateException
     * then.
     */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
