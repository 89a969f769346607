/*
 * Declares Retrofit calls for the sections of home page C, all returning raw JSON. The ad sections
 * are chosen by a fixed title in the adv path. The other calls fetch headlines, flash-sale
 * sessions and goods, site statistics, hot topics, dating members and matches, a live count, city
 * events, business channels and their shops, posts, recruiting lines, selected housing and
 * second-hand listings.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * No call here takes a city id, unlike the home page A and B calls. getFlashSalesCommodityList
 * picks its session by the long time value it is given; getFlashSalesTime is the call in this
 * interface that asks for sessions. getChannelBusinessList takes the type id and coordinates as
 * Strings, while HomeAService sends coordinates as doubles.
 */
public interface HomeCService {

    //顶部焦点视图列表
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页C_幻灯广告")
    Call<JsonObject> getTopBannerList();

    //顶部广播-单个视图
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页C_顶部通栏广告")
    Call<JsonObject> getTopSingleBanner();

    //首页顶部-推荐头条列表
    @GET("/include/ajax.php?service=article&action=alist&flag=r&page=1&pageSize=5")
    Call<JsonObject> getRecTopNewsList();

    //限时抢购-场次
    @GET("/include/ajax.php?service=tuan&action=systemTime&hourly=1")
    Call<JsonObject> getFlashSalesTime();

    //限时抢购-场次-商品列表
    @GET("/include/ajax.php?service=tuan&action=tlist&hourly=1&pageSize=4")
    Call<JsonObject> getFlashSalesCommodityList(@Query("time") long time);

    //限时抢购-广告
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页C_限时抢购广告")
    Call<JsonObject> getFlashSalesAds();

    //首页信息统计
    @GET("/include/ajax.php?service=siteConfig&action=statistics")
    Call<JsonObject> getInfoCount();

    //话题-头部热门
    @GET("/include/ajax.php?service=circle&action=topicList&hot=1&pageSize=4")
    Call<JsonObject> getHotTopics();

    //话题-头部广告
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页C_话题广告")
    Call<JsonObject> getTopicAds();

    //会员交友-推荐用户列表
    @GET("/include/ajax.php?service=dating&action=memberList&rec=1&pageSize=6")
    Call<JsonObject> getDatingRecUsers();

    //匹配成功用户信息
    @GET("/include/ajax.php?service=dating&action=matchSuccess&pageSize=5")
    Call<JsonObject> getDatingMatchers();

    //直播信息(取分页信息中的总数)
    @GET("/include/ajax.php?service=live&action=alist&state=1&page=1&pageSize=1")
    Call<JsonObject> getInLiveInfo();

    //同城活动
    @GET("/include/ajax.php?service=huodong&action=hlist&pageSize=3")
    Call<JsonObject> getCityActivityList();

    //商务频道列表
    @GET("/include/ajax.php?service=business&action=type")
    Call<JsonObject> getBusinessChannelList();

    //商机频道下的商家列表
    @GET("/include/ajax.php?service=business&action=blist&page=1&pageSize=10")
    Call<JsonObject> getChannelBusinessList(@Query("typeid") String typeId, @Query("lng") String longitude,
                                            @Query("lat") String latitude);

    //首页-帖子列表
    @GET("/include/ajax.php?service=tieba&action=tlist&page=1&pageSize=5")
    Call<JsonObject> getPostList();

    //招募信息
    @GET("/include/ajax.php?service=job&action=sentence&type=0&page=1&pageSize=5")
    Call<JsonObject> getRecruitInfoList();

    //精选房源
    @GET("/include/ajax.php?service=house&action=saleList&rec=1&pageSize=4")
    Call<JsonObject> getSelectionHouseList();

    //二手信息列表
    @GET("/include/ajax.php?service=info&action=ilist_v2&page=1&pageSize=5")
    Call<JsonObject> getResoldInfoList();
}
