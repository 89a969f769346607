/*
 * Describes the GET calls for the group-buying home screen: ad and navigation slots, a timed
 * flash-sale list, pinned and recommended deal lists, nearby new stores and categories.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TuanHomeService {

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tuan&title=团购秒杀_APP_幻灯广告")
    Call<JsonObject> getTopBanners();

    @GET("/include/ajax.php?service=tuan&action=systemTime")
    Call<JsonObject> getFlashSecKillTime();

    /**
     * time is sent as a raw long supplied by the caller; the page size is fixed at ten.
     */
    @GET("/include/ajax.php?service=tuan&action=tlist&iscity=1&hourly=1&pageSize=10")
    Call<JsonObject> getFlashSecKillCommodityList(@Query("time") long time);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tuan&title=团购秒杀_APP_首页广告二")
    Call<JsonObject> getTopMultiAds();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tuan&title=团购秒杀_APP_导航链接")
    Call<JsonObject> getTopNavAds();

    @GET("/include/ajax.php?service=tuan&action=tList&pin=1&iscity=1&orderby=1&page=1&pageSize=5")
    Call<JsonObject> getHotPinTuanCommodityList();

    @GET("/include/ajax.php?service=tuan&action=tList&rec=1&iscity=1&orderby=1&pageSize=10")
    Call<JsonObject> getRecTuanCommodityList(@Query("page") int page);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tuan&title=团购秒杀_APP_首页广告一")
    Call<JsonObject> getTopSingleBanner();

    /**
     * Argument order is longitude then latitude, the reverse of the take-out store list. Swapping
     * them still compiles and sends the coordinates crossed.
     */
    @GET("/include/ajax.php?service=tuan&action=storeList&orderby=2&page=1&pageSize=3")
    Call<JsonObject> getNewestBusinessList(@Query("lng") String longitude, @Query("lat") String latitude);

    @GET("/include/ajax.php?service=tuan&action=type")
    Call<JsonObject> getTuanCategorys();
}
