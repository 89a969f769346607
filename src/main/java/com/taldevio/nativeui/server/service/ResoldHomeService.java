/*
 * Describes the GET calls for the classified-info home screen: ad slots picked by title, info
 * lists from ilist_v2, store lists from shopList and the category list. Every call except the
 * category list is scoped by cityid.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ResoldHomeService {

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=info&title=APP_分类信息_幻灯")
    Call<JsonObject> getTopBannerList(@Query("cityid") int id);

    /**
     * Returns the first six ilist_v2 items; no page is passed.
     */
    @GET("/include/ajax.php?service=info&action=ilist_v2&pageSize=6")
    Call<JsonObject> getTopNewsList(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=info&title=APP_分类信息_发布入驻")
    Call<JsonObject> getTwoCellAds(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=info&title=APP_分类信息_三图")
    Call<JsonObject> getThreeCellAds(@Query("cityid") int id);

    /**
     * Coordinates go out as lat2 and lng2 doubles, latitude first. rec=1 narrows the list to
     * recommended items.
     */
    @GET("/include/ajax.php?service=info&action=ilist_v2&rec=1&pageSize=10")
    Call<JsonObject> getRecommendInfoList(@Query("cityid") int id, @Query("lat2") double latitude,
                                          @Query("lng2") double longitude, @Query("page") int page);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=info&title=APP_分类信息_最新入驻下方")
    Call<JsonObject> getSingleBanner(@Query("cityid") int id);

    /**
     * orderby=1 with five stores and the same lat2/lng2 coordinates. The orderby=2 list below
     * pages instead of taking a location.
     */
    @GET("/include/ajax.php?service=info&action=shopList&orderby=1&pagesize=5")
    Call<JsonObject> getNewestSettleStoreList(@Query("cityid") int id, @Query("lat2") double latitude,
                                              @Query("lng2") double longitude);

    @GET("/include/ajax.php?service=info&action=shopList&orderby=2&pagesize=10")
    Call<JsonObject> getRecommendStoreList(@Query("cityid") int id, @Query("page") int page);

    @GET("/include/ajax.php?service=info&action=type")
    Call<JsonObject> getFuncNavList();
}
