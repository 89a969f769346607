/*
 * Describes the GET calls for the forum home screen: category navigation, post counts, a banner,
 * paged post lists filtered by order or media type, and a sign-in link lookup.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PostHomeService {

    @GET("/include/ajax.php?service=tieba&action=type")
    Call<JsonObject> getFuncNavList();

    @GET("/include/ajax.php?service=tieba&action=getFormat")
    Call<JsonObject> getPostCountInfo(@Query("cityid")int id);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tieba&title=APP_贴吧_幻灯")
    Call<JsonObject> getTopBannerList(@Query("cityid")int id);

    /**
     * Unlike the lists below, the path carries no fixed page=1, so only the page argument sets the
     * page.
     */
    @GET("/include/ajax.php?service=tieba&action=tlist&pageSize=10")
    Call<JsonObject> getRecommendTopList(@Query("cityid")int id, @Query("page")int page);

    @GET("/include/ajax.php?service=tieba&action=tlist&orderby=pubdate&page=1&pageSize=10")
    Call<JsonObject> getNewestPostList(@Query("cityid")int id, @Query("page")int page);

    /**
     * ispic=1 and ispic=2 split image posts from video posts; both take city and page.
     */
    @GET("/include/ajax.php?service=tieba&action=tlist&ispic=1&page=1&pageSize=10")
    Call<JsonObject> getImagePostList(@Query("cityid")int id, @Query("page")int page);

    @GET("/include/ajax.php?service=tieba&action=tlist&ispic=2&page=1&pageSize=10")
    Call<JsonObject> getVideoPostList(@Query("cityid")int id, @Query("page")int page);

    @GET("/include/ajax.php?service=member&action=qiandaoUrl")
    Call<JsonObject> getSignInUrl();
}
