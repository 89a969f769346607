/*
 * Declares Retrofit calls for home page B, all returning raw JSON. Most are ad slots chosen by a
 * fixed title in the adv path; the rest fetch dating members, city events, job lines and
 * flash-sale time. Every call except getFlashSaleTime takes the int city id.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeBService {

    /**
     * The adv calls here differ only in the fixed title value in the path. That text is the only
     * thing that tells the requests apart, so it must be kept exactly as written.
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页B_顶部四图广告")
    Call<JsonObject> getTopFourImgCellAds(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页B_顶部三图广告")
    Call<JsonObject> getTopThreeImgCellAds(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页B_商城通栏广告")
    Call<JsonObject> getShopSingleBanner(@Query("cityid") int id);

    /**
     * Fetches dating members for the city, fixed at four per request.
     */
    @GET("/include/ajax.php?service=dating&action=memberList&pageSize=4")
    Call<JsonObject> getDatingInfo(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页B_限时抢购广告")
    Call<JsonObject> getFlashSalesAds(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页B_招聘广告")
    Call<JsonObject> getJobRecruitAds(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页B_装修通栏广告")
    Call<JsonObject> getDecorationSingleBanner(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页B_中部格子广告")
    Call<JsonObject> getMiddleCellAds(@Query("cityid") int id);

    //同城活动
    @GET("/include/ajax.php?service=huodong&action=hlist&pageSize=4")
    Call<JsonObject> getCityActivities(@Query("cityid") int id);

    //求职招聘
    @GET("/include/ajax.php?service=job&action=sentence&page=1&pageSize=5")
    Call<JsonObject> getHomeBJobApplyHunting(@Query("cityid") int id);

    //限时抢购场次
    @GET("/include/ajax.php?service=shop&action=systemTime")
    Call<JsonObject> getFlashSaleTime();
}
