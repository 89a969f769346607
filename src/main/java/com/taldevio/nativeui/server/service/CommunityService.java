/*
 * Declares Retrofit calls for the circle short-video feed and the social actions on it. These
 * cover the paged video list that starts from a given video, following, likes on videos and on
 * comments, posting comments and replies, paged comment and reply lists, reports and view counts.
 * Each call returns a raw JsonObject that the caller must read. The list calls fix pageSize at 10
 * in the path, so callers pass only the starting or parent id and a page number.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommunityService {

    //短视频动态列表(从某条动态开始)
    @GET("/include/ajax.php?service=circle&action=videoList&pageSize=10")
    Call<JsonObject> getCommunityVideoInfoList(@Query("id") String videoId, @Query("page") int page);

    //关注/取消关注
    @GET("/include/ajax.php?service=member&action=followMember&for=circle")
    Call<JsonObject> followOrNot(@Query("id") String attentionUserId);

    //点赞/取消点赞动态
    @GET("/include/ajax.php?service=member&action=getZan&module=circle&temp=dynamic")
    Call<JsonObject> upOrNotVideo(@Query("id") String videoId, @Query("touid") String memberId,
                                  @Query("uid") String likeUserId);

    //点赞/取消点赞评论 type=add/del
    @GET("/include/ajax.php?service=member&action=dingComment&module=circle")
    Call<JsonObject> upOrNotComment(@Query("id") String commentId, @Query("type") String action);

    //评论动态
    @FormUrlEncoded
    @POST("/include/ajax.php?service=member&action=sendComment&type=circle-dynamic")
    Call<JsonObject> sendVideoComment(@Field("aid") String videoId, @Field("content") String content);

    //回复评论
    @FormUrlEncoded
    @POST("/include/ajax.php?service=member&action=replyComment&type=circle-dynamic")
    Call<JsonObject> sendCommentReply(@Field("id") String commentId, @Field("content") String content);

    //动态的评论列表
    @GET("/include/ajax.php?service=member&action=getComment&type=circle-dynamic&pageSize=10")
    Call<JsonObject> getAllCommentList(@Query("aid") String videoId, @Query("page") int page);

    //评论的回复列表
    @GET("/include/ajax.php?service=member&action=getReply&type=circle-dynamic&pageSize=10")
    Call<JsonObject> getAllReplyList(@Query("id") String commentId, @Query("page") int page);

    //举报
    @FormUrlEncoded
    @POST("/include/ajax.php?service=member&action=complain&module=circle&temp=dynamic")
    Call<JsonObject> report(@Field("id") String id, @Field("type") String type, @Field("desc") String desc,
                            @Field("phone") String phone);

    //更新浏览量
    @GET("/include/ajax.php?service=circle&action=updateClick")
    Call<JsonObject> updateViewCount(@Query("id") String videoId);
}
