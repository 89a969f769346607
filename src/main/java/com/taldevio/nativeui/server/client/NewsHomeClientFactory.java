/*
 * Turns the news home screen's HTTP endpoints, reached through a Retrofit NewsHomeService, into
 * asynchronous results delivered to an HNCallback. Each public method asks mService for a Call,
 * enqueues it and, in onResponse, checks in order the HTTP status, a null body and then the server
 * envelope, whose "state" field equals 100 on success and whose "info" field holds either the
 * payload or an error message. Errors become NoThrowError values carrying the HTTP code, the
 * server state, or -1 for checks made on the client. Four paged news-list methods share
 * handleNewsInfoResult for the envelope step, while the two banner methods read a bare JSON array
 * with no envelope. The only state is mService, set once in the constructor and used by every
 * request.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.LifeNewsGroupImgResp;
import com.taldevio.nativeui.server.resp.NewsCategoryResp;
import com.taldevio.nativeui.server.resp.NewsInfoResp;
import com.taldevio.nativeui.server.resp.NewsMediaCategoryResp;
import com.taldevio.nativeui.server.resp.NewsMediaResp;
import com.taldevio.nativeui.server.resp.PageNewsInfoResp;
import com.taldevio.nativeui.server.resp.PageNewsMediaResp;
import com.taldevio.nativeui.server.resp.PageNewsSpecificResp;
import com.taldevio.nativeui.server.service.NewsHomeService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Every public method returns as soon as its request is enqueued, and the outcome arrives later
 * through onSuccess or onFail on the callback passed in, so callers must not expect a result when
 * the method returns.
 */
public class NewsHomeClientFactory extends BaseServerClient {
    /**
     * Public instance field, not static, holding the simple class name, so each instance carries
     * its own copy.
     */
    public final String TAG = NewsHomeClientFactory.class.getSimpleName();
    /**
     * Retrofit-generated implementation of NewsHomeService; it is assigned only in the
     * constructor, and all requests below are built from it.
     */
    private NewsHomeService mService;
    /**
     * Builds the Retrofit instance for baseUrl through the inherited createRetrofit and then
     * creates the service from it, so the host is fixed for the life of this object and a
     * different host needs a new instance.
     */
    public NewsHomeClientFactory(String baseUrl){
        //retrofit指向的url对象
        Retrofit retrofit = createRetrofit(baseUrl);

        //创建NewsHomeService接口实例(对象)
        mService = retrofit.create(NewsHomeService.class);
    }

    /**
     * 首页菜单栏数据请求 -- 普通请求
     * @param cityId 城市ID
     */
    public void getNewsMoreCategoryList(int cityId, HNCallback<List<NewsCategoryResp>, HNError> callback){
        // Creating the Call sends nothing; the request only goes out at enqueue, which runs it
        // asynchronously and hands the result to the anonymous Callback below.
        Call<JsonObject> call = mService.getNewsMoreCategoryList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Retrofit treats only HTTP 200 to 299 as successful; for example a 500 is
                // reported as NoThrowError(500, reason phrase) without the body being read.
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                // A 2xx response can still yield a null body, for example an empty reply; -1 is
                // used as the code for every error detected here, which keeps it apart from HTTP
                // codes and server states.
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Envelope check: with {"state":100,"info":[...]} control goes to the else branch,
                // while {"state":7,"info":"msg"} becomes onFail(NoThrowError(7, "msg")).
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){

                    // On a non-100 state "info" is read as a plain string and passed on with the
                    // server's state as the error code.
                    String message = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, message));

                } else {

                    // A JSON null "info" under a success state is reported as a failure, not as an
                    // empty list.
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // Here "info" is itself the array of categories, unlike getHomeNewsTopList
                    // where the array sits under info.list; an array of 3 objects gives a list of
                    // 3, and an empty array gives an empty list through onSuccess.
                    JsonArray array = element.getAsJsonArray();
                    List<NewsCategoryResp> list = new ArrayList<>();
                    for (JsonElement e : array) {
                        // Each element is written back to JSON text and parsed by a new Gson into
                        // NewsCategoryResp, keeping the server's order; keys with no matching
                        // field are ignored by Gson.
                        NewsCategoryResp category = new Gson().fromJson(e.toString(), NewsCategoryResp.class);
                        list.add(category);
                    }
                    callback.onSuccess(list);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Called for transport errors or when the request or response could not be
                // processed; the Throwable is wrapped as is, so these errors carry no HTTP code or
                // server state.
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * 首页精选头条列表获取
     */
    public void getHomeNewsTopList(int cityId, HNCallback<List<NewsInfoResp>, HNError> callback){

        // Same HTTP, body and state checks as getNewsMoreCategoryList, but the payload is one
        // level deeper.
        Call<JsonObject> call = mService.getHomeNewsTopList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    String message = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, message));

                }else {
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // "info" must be an object holding a "list" array; for
                    // {"state":100,"info":{"list":[a,b]}} the callback receives two NewsInfoResp,
                    // and any other keys inside info are dropped.
                    JsonElement listElement = element.getAsJsonObject().get("list");
                    if (listElement.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    JsonArray array = listElement.getAsJsonArray();
                    List<NewsInfoResp> list = new ArrayList<>();
                    for (JsonElement e : array) {
                        NewsInfoResp news = new Gson().fromJson(e.toString(), NewsInfoResp.class);
                        list.add(news);
                    }
                    callback.onSuccess(list);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * 首页精选子项列表获取
     */
    public void getRecommendNewsSpecificList(int cityId, HNCallback<PageNewsSpecificResp, HNError> callback){

        // Unlike the list methods, this one maps the whole "info" object to a single page object
        // instead of iterating an array.
        Call<JsonObject> call = mService.getRecommendNewsSpecificList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    String message = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, message));

                }else {
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // Gson fills PageNewsSpecificResp from the keys of "info" that match its
                    // fields; the same type is produced by getSpecificList from a different
                    // endpoint.
                    PageNewsSpecificResp pageResponse = new Gson().fromJson(element.toString(), PageNewsSpecificResp.class);
                    callback.onSuccess(pageResponse);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * 首页推荐头条列表获取
     */
    public void getRecommendNewsList(int page, int cityId, HNCallback<PageNewsInfoResp, HNError> callback){
        // The service takes cityId before page, the reverse of this method's parameter order, so
        // swapping the arguments here would send the page number as the city id.
        Call<JsonObject> call = mService.getRecommendNewsList(cityId,page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Envelope handling is delegated to handleNewsInfoResult, shared with the other
                // PageNewsInfoResp methods, so a change to that format is made in one place.
                handleNewsInfoResult(jsonObject, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 查询其他类目新闻列表
     */
    public void getOtherCategoryNewsList(String code, int cityId, int page, HNCallback<PageNewsInfoResp, HNError> callback){
        // Service argument order is cityId, code, page, while this method takes code, cityId,
        // page.
        Call<JsonObject> call = mService.getOtherCategoryNewsList(cityId,code,page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                handleNewsInfoResult(jsonObject, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 请求相关媒体列表
     */
    public void getRecommendMedias(String newsId, int cityId, HNCallback<List<NewsMediaResp>, HNError> callback){
        // The news id is sent first and the city id second; the result is the related media list
        // read from info.list.
        Call<JsonObject> call = mService.getRecommendMedias(newsId,cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    String message = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, message));

                }else {
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // Same nested shape as getHomeNewsTopList: a JSON null "list" fails with -1,
                    // an empty array succeeds with an empty list.
                    JsonElement listElement = element.getAsJsonObject().get("list");
                    if (listElement.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    JsonArray array = listElement.getAsJsonArray();
                    List<NewsMediaResp> list = new ArrayList<>();
                    for (JsonElement e : array) {
                        NewsMediaResp media = new Gson().fromJson(e.toString(), NewsMediaResp.class);
                        list.add(media);
                    }
                    callback.onSuccess(list);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 图文列表信息加载
     */
    public void getAtlasNewsList(int page,int cityId,HNCallback<PageNewsInfoResp, HNError> callback){
        // Paged list for image-and-text news; cityId goes before page in the service call, and the
        // envelope is handled by the shared helper.
        Call<JsonObject> call = mService.getAtlasNewsList(cityId,page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                handleNewsInfoResult(jsonObject, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 视频列表信息加载
     */
    public void getVideoNewsList(int page,int cityId,HNCallback<PageNewsInfoResp, HNError> callback){
        // Paged video list; it differs from getAtlasNewsList only in the service endpoint called.
        Call<JsonObject> call = mService.getVideoNewsList(cityId,page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                handleNewsInfoResult(jsonObject, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 短视频列表信息加载
     */
    public void getShortVideoNewsList(int page,String category,int cityId,HNCallback<PageNewsInfoResp, HNError> callback){
        // The category string goes first to the service, then cityId, then page, while the caller
        // passes page first.
        Call<JsonObject> call = mService.getShortVideoNewsList(category,cityId,page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                handleNewsInfoResult(jsonObject, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 内容解析器, 用于解析json中的info内容,根据状态值生成数据和反馈错误信息
     */
    private void handleNewsInfoResult(JsonObject jsonObject, HNCallback<PageNewsInfoResp, HNError> callback){
        // Shared envelope handler for the four paged news lists: a state other than 100 becomes an
        // error carrying that state and the "info" string, and state 100 maps the "info" object to
        // one PageNewsInfoResp.
        int state = jsonObject.get("state").getAsInt();
        if (state != 100){
            String message = jsonObject.get("info").getAsString();
            callback.onFail(new NoThrowError(state, message));

        }else {
            JsonElement element = jsonObject.get("info");
            if (element.isJsonNull()){
                callback.onFail(new NoThrowError(-1, "info is null"));
                return;
            }
            // The whole "info" object is parsed in one step, so paging fields and the item list
            // both come from it; it runs on whatever thread invoked onResponse.
            PageNewsInfoResp pageResponse = new Gson().fromJson(element.toString(),PageNewsInfoResp.class);
            callback.onSuccess(pageResponse);

        }
    }

    /**
     * 短视频上传
     */
    public void upShortVideo(String userId, String newsId, HNCallback<String, HNError> callback){

        // Sends only the user id and news id, and the result is a single string taken from "info".
        Call<JsonObject> call = mService.upShortVideo(userId,newsId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    // Unlike most methods here, the error branch checks for a JSON null "info"
                    // first, so a failing state with null info is reported as -1 "info is null"
                    // rather than with the server's state.
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    String message = element.getAsString();
                    callback.onFail(new NoThrowError(state, message));

                }else {
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // On success "info" must be a JSON string primitive; its text is passed to
                    // onSuccess unchanged.
                    String fileUrl = element.getAsString();
                    callback.onSuccess(fileUrl);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * 头条号分类列表
     */
    public void getMediaCategoryList(int cityId,HNCallback<List<NewsMediaCategoryResp>, HNError> callback){
        // Media category list; like getNewsMoreCategoryList, the array is "info" itself rather
        // than info.list.
        Call<JsonObject> call = mService.getMediaCategoryList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    String message = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, message));

                }else {
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // Each array element becomes one NewsMediaCategoryResp in server order; an
                    // empty array gives an empty list, not a failure.
                    JsonArray array = element.getAsJsonArray();
                    List<NewsMediaCategoryResp> list = new ArrayList<>();
                    for (JsonElement e : array) {
                        NewsMediaCategoryResp mediaCategory = new Gson().fromJson(e.toString(), NewsMediaCategoryResp.class);
                        list.add(mediaCategory);
                    }
                    callback.onSuccess(list);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 已分类头条号列表
     */
    public void getClassifiedMediaList(int page, String headerId, String classifyId, int cityId, HNCallback<PageNewsMediaResp, HNError> callback){
        // Service argument order is headerId, classifyId, cityId, page, while this method takes
        // page first.
        Call<JsonObject> call = mService.getClassifiedMediaList(headerId,classifyId,cityId,page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    String message = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, message));

                }else {
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // The whole "info" object becomes one PageNewsMediaResp, the same
                    // single-object pattern as the paged news methods but with a media type.
                    PageNewsMediaResp pageResponse = new Gson().fromJson(element.toString(), PageNewsMediaResp.class);
                    callback.onSuccess(pageResponse);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 精选页面列表信息加载(专题)
     */
    public void getSpecificList(int page, int cityId, HNCallback<PageNewsSpecificResp, HNError> callback){
        // Paged version of the specific list; cityId precedes page in the service call.
        Call<JsonObject> call = mService.getSpecificList(cityId,page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    String message = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, message));

                }else {
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // Produces the same PageNewsSpecificResp type as getRecommendNewsSpecificList,
                    // so both results can be handled by the same consumer.
                    PageNewsSpecificResp pageResponse = new Gson().fromJson(element.toString(), PageNewsSpecificResp.class);
                    callback.onSuccess(pageResponse);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 关注头条号
     */
    public void concernMedia(String newsHeadId, String userId, HNCallback<String, HNError> callback){
        // Follow request for a media account; the media id is sent before the user id.
        Call<JsonObject> call = mService.concernMedia(newsHeadId,userId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    String message = element.getAsString();
                    callback.onFail(new NoThrowError(state, message));

                }else {
                    JsonElement element = jsonObject.get("info");
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // On success the "info" string is passed through as the result; the error
                    // branch treats null info the same way as upShortVideo.
                    String message = element.getAsString();
                    callback.onSuccess(message);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 顶部banner加载
     */
    public void getTopNewsBanner(int cityId, HNCallback<List<ImageAdResp>, HNError> callback){
        // This endpoint returns a bare JSON array, so the Call is typed JsonArray and there is no
        // state or info envelope to check.
        Call<JsonArray> call = mService.getTopNewsBanner(cityId);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonArray array = response.body();
                if(array == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                List<ImageAdResp> topBannerList = new ArrayList<>();
                for (JsonElement element : array) {
                    // Each array element becomes one ImageAdResp; [a,b] gives two banners and []
                    // gives an empty list through onSuccess.
                    ImageAdResp top = new Gson().fromJson(element.toString(), ImageAdResp.class);
                    topBannerList.add(top);
                }
                callback.onSuccess(topBannerList);

            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
        
    }

    /**
     * 精选页面轮播图加载
     * @param cityId 城市ID
     */
    public void getSpecificNewsBanner(int cityId, HNCallback<List<ImageAdResp>, HNError> callback){
        // Same flow as getTopNewsBanner against a different endpoint, with the same bare-array
        // response and ImageAdResp items.
        Call<JsonArray> call = mService.getSpecificNewsBanner(cityId);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonArray array = response.body();
                if(array == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                List<ImageAdResp> topBannerList = new ArrayList<>();
                for (JsonElement element : array) {
                    ImageAdResp top = new Gson().fromJson(element.toString(), ImageAdResp.class);
                    topBannerList.add(top);
                }
                callback.onSuccess(topBannerList);

            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * 获取首页or精选随机广告
     */
    public void getNewsRandomAds(int cityId, HNCallback<NewsInfoResp, HNError> callback){
        // The ad shape inside "info" is chosen by its "class" string and, for class "1", by its
        // "type" string; both are read before the branch below.
        Call<JsonObject> call = mService.getNewsRandomAds(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null){
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100){
                    String message = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, message));
                }
                else {
                    //info
                    JsonElement element = jsonObject.get("info");
                    // A JSON null "info" under a success state fails before "class" is read.
                    if (element.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    //class,1单图2组图
                    String adsClass = element.getAsJsonObject().get("class").getAsString();
                    //type图片广告
                    JsonElement typeElement = element.getAsJsonObject().get("type");
                    // Starts empty and receives only the fields of the chosen ad shape, so every
                    // other NewsInfoResp field keeps its default.
                    NewsInfoResp newsInfoResp = new NewsInfoResp();
                    //单图广告
                    if ("1".equals(adsClass) && !typeElement.isJsonNull() && "pic".equals(typeElement.getAsString())){
                        //turl图片链接
                        String turl = element.getAsJsonObject().get("turl").getAsString();
                        //href跳转链接
                        String href = element.getAsJsonObject().get("href").getAsString();
                        //advTitle广告标题
                        String advTitle = element.getAsJsonObject().get("advTitle").getAsString();

                        // Single-image mapping: turl becomes the single image url, advTitle the
                        // title and href the url, so
                        // {"class":"1","type":"pic","turl":"t","href":"h","advTitle":"a"} yields
                        // image "t", title "a", url "h".
                        newsInfoResp.setSingleImageUrl(turl);
                        newsInfoResp.setTitle(advTitle);
                        newsInfoResp.setUrl(href);
                        callback.onSuccess(newsInfoResp);
                    }
                    else if ("2".equals(adsClass)){
                        // A group ad is chosen by class "2" alone, whatever "type" holds, and
                        // needs "list"; a JSON null list fails with -1.
                        JsonElement listElement = element.getAsJsonObject().get("list");
                        if (listElement.isJsonNull()){
                            callback.onFail(new NoThrowError(-1, "list is null"));
                            return;
                        }
                        //advTitle广告标题
                        String advTitle = element.getAsJsonObject().get("advTitle").getAsString();
                        newsInfoResp.setTitle(advTitle);

                        // Every entry of the list must be an object with string "turl" and "link"
                        // keys, as read in the loop below.
                        JsonArray array = listElement.getAsJsonArray();
                        // Sized to the list so index i maps one to one, for example 3 entries give
                        // an array of length 3.
                        LifeNewsGroupImgResp[] groupImgUrls = new LifeNewsGroupImgResp[array.size()];

                        // Entries are filled in server order, so groupImgUrls[i] matches the i-th
                        // entry of the JSON list.
                        for (int i = 0; i < array.size(); i++) {
                            JsonElement picElement = array.get(i);
                            JsonObject picObj = picElement.getAsJsonObject();
                            //turl图片链接
                            String turl = picObj.get("turl").getAsString();
                            //link跳转链接
                            String link = picObj.get("link").getAsString();

                            LifeNewsGroupImgResp groupImgResp = new LifeNewsGroupImgResp();
                            groupImgResp.setPath(turl);
                            groupImgResp.setLink(link);
                            groupImgUrls[i] = groupImgResp;

                            // Only the first entry's link becomes the ad's url; for
                            // [{"turl":"a","link":"x"},{"turl":"b","link":"y"}] the url is "x"
                            // while both images stay in the group.
                            if (i == 0){
                                newsInfoResp.setUrl(link);
                            }
                        }

                        // An empty list gives a zero-length array and leaves the url unset, yet
                        // still reports success.
                        newsInfoResp.setGroupImgUrls(groupImgUrls);
                        callback.onSuccess(newsInfoResp);

                    }else{
                        // Every other case, such as class "1" with a type other than "pic", class
                        // "1" with a null type, or a class other than "1" and "2", reports success
                        // with null, so callers receive null rather than an error when no ad shape
                        // matches.
                        callback.onSuccess(null);
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport or processing errors for the ad request are reported like those of the
                // other methods, through a wrapped Throwable.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

}
