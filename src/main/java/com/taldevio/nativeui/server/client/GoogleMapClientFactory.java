/*
 * Calls map lookups through the GoogleMapService Retrofit interface, built once by the inherited
 * createGoogleRetrofit without a base URL from the caller. Each of the three methods joins
 * latitude and longitude into one comma-separated string, enqueues the call and returns the whole
 * JSON body on a 2xx reply that has a body. HTTP errors, a missing body and transport failures all
 * go to onFail. Any status field inside the JSON is left for the caller to check.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.service.GoogleMapService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 说明：谷歌地图一些API
 */
public class GoogleMapClientFactory extends BaseServerClient {
    public final String TAG = HNClientFactory.class.getSimpleName();

    /**
     * Created in the constructor and shared by all three lookups.
     */
    private GoogleMapService mService;

    public GoogleMapClientFactory() {
        Retrofit retrofit = createGoogleRetrofit();
        mService = retrofit.create(GoogleMapService.class);
    }

    /**
     * Sends a point, a radius and a key. radius and apiKey are passed through as strings with no
     * checks in this method.
     */
    public void getGoogleLocationList(double latitude, double longitude, String radius, String apiKey, HNCallback<JsonObject, HNError> callback) {
        // Double.toString builds the point, so 31.2304 and 121.4737 become "31.2304,121.4737". A
        // magnitude under 0.001 prints in exponent form, for example 1.0E-4.
        String location = latitude + "," + longitude;
        mService.getGoogleNearbyLocationList(location, radius, apiKey).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        // Success here depends only on HTTP status and a non-null body, unlike the
                        // community client, which also requires state 100.
                        callback.onSuccess(body);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * searchKey goes first, followed by the same location string, radius and apiKey as in
     * getGoogleLocationList.
     */
    public void getGoogleSearchLocationList(String searchKey, double latitude, double longitude, String radius, String apiKey, HNCallback<JsonObject, HNError> callback) {
        String location = latitude + "," + longitude;
        mService.getGoogleSearchLocationList(searchKey, location, radius, apiKey).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        callback.onSuccess(body);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Builds latlng the same way as the other two methods but sends no radius, only the point and
     * the key.
     */
    public void getReverseGeoCodeInfo(double latitude, double longitude, String apiKey, HNCallback<JsonObject, HNError> callback) {
        String latlng = latitude + "," + longitude;
        mService.getReverseGeoCodeInfo(latlng, apiKey).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        callback.onSuccess(body);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }
}
