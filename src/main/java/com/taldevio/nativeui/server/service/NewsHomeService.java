/*
 * Describes the GET calls behind the news home screen: ad and banner slots, self-media lists and
 * follows, topic lists, categories, and article lists split by mold. Every method except
 * upShortVideo and concernMedia takes a cityid, and list methods also take a page number.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * cityid is a primitive int, so it is always sent, even as 0. String parameters such as from or
 * typeid are left out of the URL by Retrofit when passed null.
 */
public interface NewsHomeService {

    /**
     * The slot is picked by id, model and title together; only the city varies per call.
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&id=stream&model=all&title=移动端流媒体广告")
    Call<JsonObject> getNewsRandomAds(@Query("cityid") int id);

    /**
     * Fixed to the first page of five media; from is passed through unchanged.
     */
    @GET("/include/ajax.php?service=article&action=selfmedia&page=1&pageSize=5")
    Call<JsonObject> getRecommendMedias(@Query("from")String f, @Query("cityid")int id);

    @GET("/include/ajax.php?service=article&action=zhuantiList&get_news=1&h=is&thumb=1&page=1&pageSize=1")
    Call<JsonObject> getRecommendNewsSpecificList(@Query("cityid")int id);

    @GET("/include/ajax.php?service=article&action=selfmedia_field")
    Call<JsonObject> getMediaCategoryList(@Query("cityid")int id);

    /**
     * The Java parameter ac_filed is sent under the query name ac_field; pages hold twenty
     * entries.
     */
    @GET("/include/ajax.php?service=article&action=selfmedia&pageSize=20")
    Call<JsonObject> getClassifiedMediaList(@Query("from")String f,@Query("ac_field")String ac_filed,@Query("cityid")int id,@Query("page")int page);

    /**
     * The declared body type is JsonArray, so json.php must answer with a top-level array here or
     * Gson conversion fails.
     */
    @GET("/include/json.php?action=adjs&model=siteConfig&title=新闻资讯_APP_专题幻灯&type=json")
    Call<JsonArray> getSpecificNewsBanner(@Query("cityid")int id);

    /**
     * Same json.php slot lookup as the topic banner, with a different title.
     */
    @GET("/include/json.php?action=adjs&model=siteConfig&title=新闻资讯_APP_头条幻灯&type=json")
    Call<JsonArray> getTopNewsBanner(@Query("cityid")int id);

    @GET("/include/ajax.php?service=article&action=zhuantiList&orderby=time&get_news=1&thumb=1")
    Call<JsonObject> getSpecificList(@Query("cityid")int id,@Query("page")int page);

    @GET("/include/ajax.php?service=article&action=type")
    Call<JsonObject> getNewsMoreCategoryList(@Query("cityid")int id);

    @GET("/include/ajax.php?service=article&action=alist&orderby=1&page=1&flag=h&pageSize=2")
    Call<JsonObject> getHomeNewsTopList(@Query("cityid")int id);

    /**
     * mold picks the article kind in alist: 1 here, 2 for video, 3 for short video, 0 for the
     * category list.
     */
    @GET("/include/ajax.php?service=article&action=alist&pageSize=10&mold=1")
    Call<JsonObject> getAtlasNewsList(@Query("cityid")int id,@Query("page")int page);

    @GET("/include/ajax.php?service=article&action=alist&mold=2&pageSize=5")
    Call<JsonObject> getVideoNewsList(@Query("cityid")int id,@Query("page")int page);

    /**
     * get_zan=1 also asks for like data; the page comes from pageIndex.
     */
    @GET("/include/ajax.php?service=article&action=alist&pageSize=10&mold=3&typeid=null&get_zan=1")
    Call<JsonObject> getShortVideoNewsList(@Query("from")String f,@Query("cityid")int id,@Query("page")int pageIndex);

    /**
     * Sends the user id as uid and the item id as id, both Strings, so a null one is dropped from
     * the URL.
     */
    @GET("/include/ajax.php?service=member&action=getZan&module=article&temp=detail")
    Call<JsonObject> upShortVideo(@Query("uid")String userId,@Query("id")String newsId);

    @GET("/include/ajax.php?service=article&action=alist&orderby=1&pageSize=10&mold=0")
    Call<JsonObject> getOtherCategoryNewsList(@Query("cityid")int id,@Query("typeid")String typeid,@Query("page")int pageIndex);

    /**
     * flag=r narrows to recommended articles, ten per page.
     */
    @GET("/include/ajax.php?service=article&action=alist&orderby=1&flag=r&pageSize=10")
    Call<JsonObject> getRecommendNewsList(@Query("cityid")int id,@Query("page")int pageIndex);

    @GET("/include/ajax.php?service=member&action=followMember&for=media")
    Call<JsonObject> concernMedia(@Query("from")String f,@Query("id")String id);
}
