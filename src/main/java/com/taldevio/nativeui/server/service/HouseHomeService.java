/*
 * Declares Retrofit calls for the estate module's home page, all returning raw JSON. They fetch
 * banner and four-image ads chosen by title under model=house, the module and menu lists, headline
 * and full news, the area, price and room filter menus, managers, activities, new buildings and
 * agencies.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every call except getHouseModuleList and getHouseMenuList filters by an int city id. The news
 * action serves both getHouseTopNewsList (recommended, five items) and getEstateNewsList (ten
 * items), and only the fixed parameters in the path tell them apart.
 */
public interface HouseHomeService {

    //顶部轮播
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=house&title=APP_房产_首页_幻灯")
    Call<JsonObject> getTopBanner(@Query("cityid") int cityId);

    //房产功能模块列表
    @GET("/include/ajax.php?service=house&action=module")
    Call<JsonObject> getHouseModuleList();

    //顶部新闻
    @GET("/include/ajax.php?service=house&action=news&rec=1&pageSize=5")
    Call<JsonObject> getHouseTopNewsList(@Query("cityid") int cityId);

    //地区菜单
    @GET("/include/ajax.php?service=house&action=addr")
    Call<JsonObject> getAreaList(@Query("cityid") int cityId);

    //价格菜单
    @GET("/include/ajax.php?service=house&action=item&type=price")
    Call<JsonObject> getPriceRangeList(@Query("cityid") int cityId);

    //户型菜单
    @GET("/include/ajax.php?service=house&action=item&type=room")
    Call<JsonObject> getHouseRoomList(@Query("cityid") int cityId);

    //4个广告
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=house&title=APP_房产_首页_四图广告")
    Call<JsonObject> getFourAds(@Query("cityid") int cityId);

    //楼盘经理
    @GET("/include/ajax.php?service=house&action=managerList&pageSize=10")
    Call<JsonObject> getManagerList(@Query("cityid") int cityId);

    //房产活动
    @GET("/include/ajax.php?service=house&action=activity&pageSize=5")
    Call<JsonObject> getHouseActivityList(@Query("cityid") int cityId);

    //新房列表
    @GET("/include/ajax.php?service=house&action=loupanList&pageSize=10")
    Call<JsonObject> getNewHouseList(@Query("cityid") int cityId);

    //中介列表
    @GET("/include/ajax.php?service=house&action=zjComList&pageSize=10")
    Call<JsonObject> getEstateIntermediaryList(@Query("cityid") int cityId);

    //新闻列表
    @GET("/include/ajax.php?service=house&action=news&pageSize=10")
    Call<JsonObject> getEstateNewsList(@Query("cityid") int cityId);

    //房产菜单列表
    @GET("/include/ajax.php?service=house&action=menu")
    Call<JsonObject> getHouseMenuList();
}
