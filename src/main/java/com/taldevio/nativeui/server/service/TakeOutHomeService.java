/*
 * Describes the GET calls for the food-delivery home screen: three ad slots, a paged store list
 * near a location and the store-type navigation.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TakeOutHomeService {

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=waimai&title=APP_外卖_首页_广告一")
    Call<JsonObject> getTopBannerList();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=waimai&title=APP_外卖_首页_广告二")
    Call<JsonObject> getSpecialAreaAds();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=waimai&title=APP_外卖_首页_广告三")
    Call<JsonObject> getGoodChoiceAds();

    /**
     * lat and lng are Strings, so the caller formats them, and a null one is omitted from the URL.
     * Argument order is page, lat, lng.
     */
    @GET("/include/ajax.php?service=waimai&action=shopList&orderby=1&pageSize=10")
    Call<JsonObject> getTakeOutBusinessList(@Query("page") int page, @Query("lat") String lat, @Query("lng") String lng);

    @GET("/include/ajax.php?service=waimai&action=shopType")
    Call<JsonObject> getFuncNavList();
}
