/*
 * Declares Retrofit calls to the Google Maps web services for nearby places, text search and
 * reverse geocoding. Each call returns raw JSON.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * These paths have no leading slash, so Retrofit resolves them under the base URL's path. Location
 * and latlng are passed as ready-made strings, and the key goes with every call.
 */
public interface GoogleMapService {

    //周边地点
    @GET("maps/api/place/nearbysearch/json")
    Call<JsonObject> getGoogleNearbyLocationList(@Query("location") String location, @Query("radius") String radius,
                                                 @Query("key") String key);

    //关键字搜索地点
    @GET("maps/api/place/textsearch/json")
    Call<JsonObject> getGoogleSearchLocationList(@Query("query") String query, @Query("location") String location,
                                                 @Query("radius") String radius, @Query("key") String key);

    //经纬度逆地理编码
    @GET("maps/api/geocode/json")
    Call<JsonObject> getReverseGeoCodeInfo(@Query("latlng") String latlng, @Query("key") String key);
}
