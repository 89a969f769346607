/*
 * Builds the Retrofit requests behind the online mall home screen. Each method describes a GET to
 * the site's ajax.php with fixed service and action values, and returns an unexecuted Call whose
 * body arrives as a Gson JsonObject tree. Nothing is sent until the caller invokes execute() or
 * enqueue(). A Call runs only once, so a retry needs clone(). Ad slots all use
 * service=siteConfig&action=adv with a different title, and product lists share action=slist,
 * differing only in fixed filters such as orderby, flag, limited and pageSize. favoriteBusiness is
 * also a plain GET, carrying type=add with the store id.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths start with a slash, so Retrofit resolves them from the host root of the base URL and drops
 * any path the base URL carries. Method parameters become query values appended after the fixed
 * ones in the path. No method here takes a city id, so results depend only on the fixed query and
 * the few arguments shown.
 */
public interface MallHomeService {

    //获取在线商城左右两侧四个广告图
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=shop&title=在线商城_APP_分类固定链接")
    Call<JsonObject> getTopFourAds();

    //获取在线商城最新资讯
    @GET("/include/ajax.php?service=shop&action=news")
    Call<JsonObject> getMallNewsList();

    //获取在线商城近期秒杀时间
    @GET("/include/ajax.php?service=system&action=getSysTime")
    Call<JsonObject> getFlashSaleTime();

    //获取在线商城近期秒杀时间的产品列表
    @GET("/include/ajax.php?service=shop&action=slist&limited=4&pageSize=10")
    Call<JsonObject> getFlashSaleCommodityList(@Query("time") long time);

    //获取商城分类
    @GET("/include/ajax.php?service=shop&action=type")
    Call<JsonObject> getCommodityCategoryList();

    //获取普通商城商品列表
    @GET("/include/ajax.php?service=shop&action=slist&flag=0&page=1&pageSize=10")
    Call<JsonObject> getSelectionCommodityList(@Query("page") int page);

    //获取分类下面的商品列表
    @GET("/include/ajax.php?service=shop&action=slist&page=1&pageSize=10")
    Call<JsonObject> getCategoryCommodityList(@Query("typeid") String typeid,@Query("page") int page);

    //获取商城头部的广告图
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=shop&title=在线商城_APP_幻灯广告")
    Call<JsonObject> getTopBanner();

    //获取商城头部的下方的第一个广告图
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=shop&title=在线商城_APP_优选活动")
    Call<JsonObject> getOptimizationActivityAds();

    //获取商城热搜词列表
    @GET("/include/ajax.php?service=siteConfig&action=hotkeywords&module=shop")
    Call<JsonObject> getHotKeywordList();

    //获取商城销量榜下方的广告图
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=shop&title=在线商城_APP_销量榜下方广告")
    Call<JsonObject> getMallCategoryCommodityBanner();

    //商家推荐列表
    @GET("/include/ajax.php?service=shop&action=store&rec=1&pageSize=3")
    Call<JsonObject> getMallRecBusinessList();

    //获取商城某个商家的产品列表
    @GET("/include/ajax.php?service=shop&action=slist&pageSize=2")
    Call<JsonObject> getMallBusinessCommodityList(@Query("store") int businessId);

    //获取快讯下方的单个banner广告图
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=shop&title=在线商城_APP_快讯下方通栏广告")
    Call<JsonObject> getIntegralMallSingleBanner();

    //获取在线商城销售榜产品列表
    @GET("/include/ajax.php?service=shop&action=slist&orderby=1&pageSize=3")
    Call<JsonObject> getSalesRankCommodityList();

    //获取在线商城人气榜产品列表
    @GET("/include/ajax.php?service=shop&action=slist&orderby=6&pageSize=3")
    Call<JsonObject> getPopularRankCommodityList();

    //获取在线商城热推榜产品列表
    @GET("/include/ajax.php?service=shop&action=slist&flag=2&pageSize=3")
    Call<JsonObject> getHotRankCommodityList();

    //获取在线商城榜单产品列表(flag=1)
    @GET("/include/ajax.php?service=shop&action=slist&flag=1&pageSize=3")
    Call<JsonObject> getSpecialRankCommodityList();

    //获取在线商城秒杀产品列表
    @GET("/include/ajax.php?service=shop&action=slist&limited=5&pageSize=3")
    Call<JsonObject> getSecKillCommodityList();

    //关注店铺
    @GET("/include/ajax.php?service=member&action=collect&module=shop&temp=store-detail&type=add")
    Call<JsonObject> favoriteBusiness(@Query("id") int sid);

}
