/*
 * Describes the GET calls for the recruitment home screen: five city-scoped ad slots, a paged list
 * of newest positions and a module config lookup.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecruitHomeService {

    /**
     * The five ad methods differ only in the title value that names the slot, and each sends the
     * city id.
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=job&title=APP_招聘_首页_广告一")
    Call<JsonObject> getTopBanner(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=job&title=APP_招聘_首页_广告二")
    Call<JsonObject> getSecondAd(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=job&title=APP_招聘_首页_广告三")
    Call<JsonObject> getThirdAd(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=job&title=APP_招聘_首页_广告四")
    Call<JsonObject> getFourthAd(@Query("cityid") int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=job&title=APP_招聘_首页_广告五")
    Call<JsonObject> getBottomBanner(@Query("cityid") int id);

    /**
     * Ten positions per page; both city and page come from the caller.
     */
    @GET("/include/ajax.php?service=job&action=post&pageSize=10")
    Call<JsonObject> getNewestRecruitPosition(@Query("cityid") int id, @Query("page") int page);

    @GET("/include/ajax.php?service=job&action=config")
    Call<JsonObject> getRecruitModuleUrl();
}
