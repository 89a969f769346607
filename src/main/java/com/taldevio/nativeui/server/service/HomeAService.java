/*
 * Declares the Retrofit calls behind the sections of home page A. These fetch notices, life news
 * types and lists, hot second-hand items, local services, hot, recommended, resale and rental
 * estate lists, jobs, resumes, companies, career news, nearby businesses and hot search words.
 * Each call returns raw JSON. Page sizes are fixed in the paths, mostly at four, so callers choose
 * only the filter.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Most calls filter by an int city id. getLifeNewsList filters by type id instead, and
 * getHotSearchList takes no arguments. getShortJobInfoList also sends the caller's overdue value.
 * getRecommendBusinessList sends latitude and longitude as doubles. BaseModuleHomeFragment
 * produces 0 from getCityId or parseCoordinate when a value cannot be parsed.
 */
public interface HomeAService {

    //顶部通告
    @GET("/include/ajax.php?service=siteConfig&action=notice&pageSize=5")
    Call<JsonObject> getHomeCityTop(@Query("cityid") int cityId);

    //生活资讯分类列表
    @GET("/include/ajax.php?service=article&action=type&son=1")
    Call<JsonObject> getLifeNewsTypeList(@Query("cityid") int cityId);

    //生活资讯列表
    @GET("/include/ajax.php?service=article&action=alist&orderby=1&page=1&pageSize=4")
    Call<JsonObject> getLifeNewsList(@Query("typeid") int typeId);

    //城市爆款
    @GET("/include/ajax.php?service=info&action=ilist_v2&hot=1&pageSize=4")
    Call<JsonObject> getCityResoldItemList(@Query("cityid") int cityId);

    //本地便民
    @GET("/include/ajax.php?service=huangye&action=ilist&pageSize=8")
    Call<JsonObject> getYellowBookList(@Query("cityid") int cityId);

    //楼盘热销
    @GET("/include/ajax.php?service=house&action=loupanList&hot=1&pageSize=4")
    Call<JsonObject> getEstateHotList(@Query("cityid") int cityId);

    //楼盘推荐
    @GET("/include/ajax.php?service=house&action=loupanList&rec=1&pageSize=4")
    Call<JsonObject> getEstateRecommendList(@Query("cityid") int cityId);

    //楼盘二手
    @GET("/include/ajax.php?service=house&action=saleList&pageSize=4")
    Call<JsonObject> getEstateResoldList(@Query("cityid") int cityId);

    //楼盘租赁
    @GET("/include/ajax.php?service=house&action=zuList&pageSize=4")
    Call<JsonObject> getEstateRentList(@Query("cityid") int cityId);

    //企业招聘
    @GET("/include/ajax.php?service=job&action=post&page=1&pageSize=4")
    Call<JsonObject> getEnterpriseRecruitList(@Query("cityid") int cityId);

    //小时工作(短期工作邀约)
    @GET("/include/ajax.php?service=job&action=post&nature=2&pageSize=4")
    Call<JsonObject> getShortJobInfoList(@Query("cityid") int cityId, @Query("overdue") int overdue);

    //最新简历
    @GET("/include/ajax.php?service=job&action=resume&pageSize=4")
    Call<JsonObject> getNewestResumeList(@Query("cityid") int cityId);

    //最新企业
    @GET("/include/ajax.php?service=job&action=company&pageSize=4")
    Call<JsonObject> getNewestEnterpriseList(@Query("cityid") int cityId);

    //求职资讯
    @GET("/include/ajax.php?service=job&action=news&pageSize=4")
    Call<JsonObject> getCareerNewsList(@Query("cityid") int cityId);

    //周边商家
    @GET("/include/ajax.php?service=business&action=blist&orderby=1&pageSize=4")
    Call<JsonObject> getRecommendBusinessList(@Query("cityid") int cityId, @Query("lat") double latitude,
                                              @Query("lng") double longitude);

    //热词搜索
    @GET("/include/ajax.php?service=siteConfig&action=hotkeywords&module=siteConfig")
    Call<JsonObject> getHotSearchList();
}
