/*
 * Declares the Retrofit endpoints the app calls on the portal server. Each method maps to a path
 * whose fixed query string already picks the server-side service and action, and the method's
 * parameters only add the query, form or body fields for that call. Retrofit builds an
 * implementation from this interface, and the caller executes or enqueues each returned Call, so
 * nothing here keeps state or needs a call order. Typed responses are parsed by the converter into
 * the listed resp classes, while endpoints returning JsonObject leave the payload shape to the
 * caller. Every path begins with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path the base URL carries.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;
import com.taldevio.nativeui.server.resp.AllBottomNavigationResp;
import com.taldevio.nativeui.server.resp.AllFuncNavigationResp;
import com.taldevio.nativeui.server.resp.AllSiteCityResp;
import com.taldevio.nativeui.server.resp.ChatResultResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.LiveOnlineResp;
import com.taldevio.nativeui.server.resp.PostCategoryListResp;
import com.taldevio.nativeui.server.resp.PostVideoLinkResp;
import com.taldevio.nativeui.server.resp.RongTokenResp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HNService {

    //帖子视频地址
    @GET("/include/ajax.php?service=tieba&action=videoUrl")
    Call<PostVideoLinkResp> getPostVideoUrl(@Query("id") String postId);

    //发帖
    @POST("/include/ajax.php?service=tieba&action=sendPublish")
    Call<JsonObject> post(@Body JsonObject params);

    //发帖一级分类
    @GET("/include/ajax.php?service=tieba&action=type&level=1")
    Call<PostCategoryListResp> getPostFirstCategoryList();

    //发帖二级分类
    @GET("/include/ajax.php?service=tieba&action=type&level=2")
    Call<PostCategoryListResp> getPostSecondCategoryList(@Query("typeid") int moduleId);

    //APP配置(含 cfg_app_info 版本信息)
    @GET("/include/ajax.php?service=siteConfig&action=appConfig")
    Call<JsonObject> getAppConfigInfo(@Query("rand") double random, @Query("appid") String appId);

    //所有分站城市
    @GET("/include/ajax.php?service=siteConfig&action=siteCity")
    Call<AllSiteCityResp> getAllSiteCity();

    //根据定位的省市区匹配分站城市
    @GET("/include/ajax.php?service=siteConfig&action=verifyCity")
    Call<JsonObject> verifyLocationCity(@Query("region") String province, @Query("city") String city,
                                        @Query("district") String district);

    //校验分站域名
    @GET("/include/ajax.php?service=siteConfig&action=verifyCityDomain")
    Call<JsonObject> verifyCityDomain(@Query("domain") String domain);

    //所有功能模块
    @GET("/include/ajax.php?service=siteConfig&action=siteModule")
    Call<AllFuncNavigationResp> getAllFuncInfoList();

    //首页顶部幻灯
    @GET("/include/json.php?action=adjs&model=siteConfig&title=APP_首页_顶部幻灯&type=json")
    Call<List<ImageAdResp>> getHomeTopBannerList(@Query("cityid") int id);

    //底部导航
    @GET("/include/ajax.php?service=siteConfig&action=touchHomePageFooter")
    Call<AllBottomNavigationResp> getAllBottomNavigationInfoList();

    //未读消息数
    @GET("/include/ajax.php?service=member&action=message&page=1&pageSize=1")
    Call<JsonObject> getUnreadMessageNum(@Query("uid") int userId);

    //直播在线人数
    @GET("/include/ajax.php?service=live&action=getOnlineNum")
    Call<LiveOnlineResp> requestLiveOnLineNum(@Query("id") String liveId);

    //直播观看人数
    @GET("/include/ajax.php?service=live&action=detail")
    Call<JsonObject> requestLiveViewersNum(@Query("id") String liveId);

    //直播聊天室id
    @GET("/include/ajax.php?service=live&action=getChatRoom")
    Call<JsonObject> requestLiveChatRoomId(@Query("uid") int userId, @Query("id") int liveId);

    //上报观看时长
    @GET("/include/ajax.php?service=live&action=updateLiveTime")
    Call<JsonObject> sendLiveTime(@Query("uid") int userId, @Query("id") String liveId, @Query("time") String time);

    //直播评论
    @FormUrlEncoded
    @POST("/include/ajax.php?service=live&action=sendComment")
    Call<JsonObject> sendComment(@Field("uid") String userId, @Field("aid") String liveId, @Field("id") String commentId,
                                 @Field("content") String content, @Field("from") String source);

    //私聊历史消息
    @GET("/include/ajax.php?service=dating&action=chatHistory")
    Call<JsonObject> requestHistoryPrivateMsgList(@Query("uid") int userId, @Query("touid") int targetUserId,
                                                  @Query("start") int startPos, @Query("pageSize") int messageNum);

    //上传单条私聊消息
    @FormUrlEncoded
    @POST("/include/ajax.php?service=dating&action=sendMsg")
    Call<JsonObject> uploadSinglePrivateTextMsg(@Field("uid") int fromUserId, @Field("touid") int toUserId,
                                                @Field("content") String content, @Field("url") String contentUrl);

    //聊天设置:隐身/置顶/免打扰
    @GET("/include/ajax.php?service=dating&action=chatSetting")
    Call<JsonObject> setChatStealth(@Query("uid") int userId, @Query("touid") int targetUserId, @Query("stealth") int stealth,
                                    @Query("top") int top, @Query("mute") int mute);

    //聊天信息
    @GET("/include/ajax.php?service=dating&action=chatInfo")
    Call<ChatResultResp> getChatInfo(@Query("uid") int userId, @Query("touid") int targetUserId);

    //删除动态中已上传的图片
    @GET("/include/upload.inc.php?mod=circle&type=delAtlas")
    Call<JsonObject> deleteDynamicSingleImage(@Query("picpath") String imagePath);

    //删除动态中已上传的视频
    @GET("/include/upload.inc.php?mod=circle&type=delVideo")
    Call<JsonObject> deleteDynamicSingleVideo(@Query("picpath") String videoPath);

    //发布动态
    @POST("/include/ajax.php?service=circle&action=sendPublish")
    Call<JsonObject> postDynamic(@Body JsonObject params);

    //融云token
    @GET("/include/ajax.php?service=dating&action=getRongToken")
    Call<RongTokenResp> requestRongToken(@Query("uid") int userId, @Query("name") String userName);

    //多语言文本
    @GET("/include/ajax.php?service=siteConfig&action=langText")
    Call<JsonObject> getMultiLanguageText(@Query("lang") String lang);

    //会员信息
    @GET("/include/ajax.php?service=member&action=detail")
    Call<JsonObject> getUserInfo(@Query("id") String userId);

    //礼物信息
    @GET("/include/ajax.php?service=live&action=giftInfo")
    Call<JsonObject> getGiftInfo(@Query("uid") String userId);

    //更多模块
    @GET("/include/ajax.php?service=siteConfig&action=moreModule")
    Call<JsonObject> getMoreModuleList();
}
