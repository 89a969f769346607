/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served here and asks
 * Google's servers: findCurrentPlace answers with the device place of standin.location.StandInPlaces. */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.Collections;
import java.util.List;

import standin.location.StandInPlaces;

public class PlacesClient {

    public PlacesClient() {
    }

    /** 当前位置：只带上请求要的字段 */
    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        // The SDK asks Google's servers and may list several places with likelihoods; here one
        // place returns in an already finished task.
        StandInPlaces.Place device = StandInPlaces.getDevicePlace();
        List<Place.Field> fields = request.getPlaceFields();
        Place place = new Place(fields.contains(Place.Field.NAME) ? device.name : null,
                fields.contains(Place.Field.ADDRESS) ? device.address : null,
                fields.contains(Place.Field.LAT_LNG) ? new LatLng(device.latitude, device.longitude) : null);
        TaskCompletionSource<FindCurrentPlaceResponse> source = new TaskCompletionSource<>();
        source.setResult(new FindCurrentPlaceResponse(Collections.singletonList(new PlaceLikelihood(place))));
        return source.getTask();
    }
}
