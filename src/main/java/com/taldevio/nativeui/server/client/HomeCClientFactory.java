/*
 * Fetches home-screen data from HomeCService over Retrofit and turns each JSON reply into typed
 * beans, which it hands to an HNCallback. The constructor builds the service proxy once for a
 * given host, and each public method enqueues one asynchronous request. Each response handler then
 * checks the reply in a fixed order: HTTP success, a non-null body, a "state" of 100, a non-null
 * "info", and for list endpoints a non-null "list" inside info. Only after those checks does it
 * map the data with Gson. A failed check or a transport failure is reported through
 * callback.onFail with a NoThrowError, and a complete reply through onSuccess. The methods share
 * nothing but the service proxy, so the code needs no particular call order among them.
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
import com.taldevio.nativeui.server.resp.BusinessChannelResp;
import com.taldevio.nativeui.server.resp.BusinessResp;
import com.taldevio.nativeui.server.resp.CityActivityResp;
import com.taldevio.nativeui.server.resp.DatingMatcherResp;
import com.taldevio.nativeui.server.resp.DatingResp;
import com.taldevio.nativeui.server.resp.EstateResoldResp;
import com.taldevio.nativeui.server.resp.FlashSaleTimeResp;
import com.taldevio.nativeui.server.resp.HomeCInfoCountResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.JobApplyHuntingResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PostDetailResp;
import com.taldevio.nativeui.server.resp.ResoldInfoResp;
import com.taldevio.nativeui.server.resp.SingleBannerResp;
import com.taldevio.nativeui.server.resp.TopNewsResp;
import com.taldevio.nativeui.server.resp.TopicResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.nativeui.server.service.HomeCService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance is tied to one host at construction. It offers one asynchronous method per service
 * endpoint, and every method returns at once and reports only through the callback passed to it.
 */
public class HomeCClientFactory extends BaseServerClient {

    public final String TAG = HomeCClientFactory.class.getSimpleName();
    /**
     * Retrofit proxy built once in the constructor and never reassigned in this class. Every
     * request method enqueues its call through it, so it is always set before any of them can run.
     */
    private HomeCService mService;

    public HomeCClientFactory(String host) {
        // createRetrofit is inherited from BaseServerClient. The host string goes to it unchanged,
        // so any rule on its format is set by that builder, not checked here.
        mService = createRetrofit(host).create(HomeCService.class);
    }


    //顶部焦点视图列表
    public void getTopBannerList(@NonNull final HNCallback<List<ImageAdResp>, HNError> callback) {
        //顶部广播
        mService.getTopBannerList().enqueue(new Callback<JsonObject>() {
            // Delivers the top banner list as ImageAdResp beans in server order. For example, a
            // body of {"state":100,"info":{"list":[a,b]}} gives a two-element list, and an empty
            // "list" array succeeds with an empty list rather than failing.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Checked first because Retrofit leaves body() null for non-2xx replies. The HTTP
                // code and reason phrase become the error, so a 404 reply gives NoThrowError(404,
                // its message).
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                // -1 marks a failure found on the client side, as opposed to an HTTP code or a
                // server state value, which are passed through as they are.
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The code treats 100 as the only success value; any other state is forwarded as
                // the error code itself.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    // On a non-100 state, "info" is read as a plain message string; for example,
                    // {"state":0,"info":"msg"} gives NoThrowError(0, "msg"). This check has to
                    // come before the object parsing below, because in this case info is a string,
                    // not an object.
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                // An explicit JSON null in info stops here. Without this check, getAsJsonObject
                // would be called on a JsonNull and throw instead of reporting through the
                // callback.
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // The entries sit one level down, at info.list. getBusinessChannelList differs:
                // there info is itself the array.
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<ImageAdResp> topBannerList = new ArrayList<>();
                // Each element is turned back into text and parsed into its own bean. Elements
                // keep their array order, and none is filtered, merged or checked for duplicates.
                for (JsonElement element : array) {
                    ImageAdResp bean = new Gson().fromJson(element.toString(), ImageAdResp.class);
                    topBannerList.add(bean);
                }
                // Reached only after every check above has passed. The list is a new ArrayList
                // built for this one call and not kept by this class.
                callback.onSuccess(topBannerList);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport problems such as no connection or a timeout arrive here instead of
                // onResponse. The Throwable is wrapped as it is, with no code of its own.
                callback.onFail(new NoThrowError(t));
            }
        });
    }


    //顶部广播-单个视图
    public void getTopSingleBanner(@NonNull final HNCallback<ImageAdResp, HNError> callback) {
        // Fetches a single top banner. Unlike the list endpoints, info here is the banner object
        // itself, with no "list" wrapper, and the result is the same ImageAdResp type that
        // getTopBannerList yields per element.
        mService.getTopSingleBanner().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                // Same HTTP, body, state and info checks as the banner list, in the same order and
                // with the same error codes.
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonObject object = info.getAsJsonObject();
                // The reply is decoded in its own shape as SingleBannerResp first, because the
                // callback expects an ImageAdResp and the two types are filled field by field
                // below.
                SingleBannerResp bean = new Gson().fromJson(object.toString(), SingleBannerResp.class);
                // Only five values are copied: image URL, link, mark state, ad mark state and ad
                // mark position. Any other field of the new ImageAdResp keeps whatever its
                // no-argument constructor gives it.
                ImageAdResp result = new ImageAdResp();
                result.setImgUrl(bean.getImgUrl());
                result.setLink(bean.getLink());
                result.setMarkState(bean.getMarkState());
                result.setAdvMarkState(bean.getAdvMarkState());
                result.setAdvMarkPosition(bean.getAdvMarkPosition());
                // Exactly one bean is delivered here; a reply whose info holds several banners is
                // not expected by this method.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Wraps transport failures the same way as the other methods, so callers see one
                // error type for every endpoint.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //首页顶部-推荐头条列表
    public void getRecTopNewsList(@NonNull final HNCallback<List<TopNewsResp>, HNError> callback) {
        // Fetches the recommended headline list. It uses the same check chain as the banner list:
        // HTTP success, body, state 100, info, then info.list. Each list element becomes a
        // TopNewsResp in server order.
        mService.getRecTopNewsList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                // Starts empty, so a reply with "list":[] reaches onSuccess with zero items
                // instead of failing.
                List<TopNewsResp> recTopNewsList = new ArrayList<>();
                for (JsonElement element : array) {
                    TopNewsResp bean = new Gson().fromJson(element.toString(), TopNewsResp.class);
                    recTopNewsList.add(bean);
                }
                // The list passed on has exactly one bean per array element, in the same order.
                callback.onSuccess(recTopNewsList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //限时抢购-场次
    public void getFlashSalesTime(@NonNull final HNCallback<FlashSaleTimeResp, HNError> callback) {
        // Unlike the other methods, this one reads neither "state" nor "info". After the HTTP and
        // null-body checks, the whole body, envelope fields included, is given to Gson as one
        // FlashSaleTimeResp. A reply with a non-100 state therefore still ends in onSuccess.
        mService.getFlashSalesTime().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                //场次信息
                FlashSaleTimeResp flashSalesTime = new Gson().fromJson(body.toString(), FlashSaleTimeResp.class);
                // Nothing sits between decoding and delivery. Gson by default ignores JSON fields
                // the target class does not declare, so extra envelope fields are dropped
                // silently.
                callback.onSuccess(flashSalesTime);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures for the session query end here, wrapped the same way as
                // elsewhere.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    ////限时抢购-场次-商品列表
    public void getFlashSalesCommodityList(long time, @NonNull final HNCallback<List<TuanCommodityItemResp>, HNError> callback) {
        // The time argument is passed to the service call unchanged; this method neither checks
        // nor converts it. The items come from info.list and are parsed as TuanCommodityItemResp.
        mService.getFlashSalesCommodityList(time).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Unlike getFlashSalesTime, this endpoint applies the full state check, so a
                // non-100 state becomes an error here.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                // One bean per array element, in server order; an empty array yields an empty list
                // through onSuccess.
                List<TuanCommodityItemResp> commodityList = new ArrayList<>();
                for (JsonElement element : array) {
                    TuanCommodityItemResp bean = new Gson().fromJson(element.toString(), TuanCommodityItemResp.class);
                    commodityList.add(bean);
                }
                // The list belongs to this one request; calling again with a different time
                // produces a separate list.
                callback.onSuccess(commodityList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }


    //限时抢购-广告
    public void getFlashSalesAds(@NonNull final HNCallback<List<ImageAdResp>, HNError> callback) {
        // Fetches the flash-sale advertisement list. It uses the same envelope and info.list
        // layout as the top banners, and its elements decode into the same ImageAdResp type.
        mService.getFlashSalesAds().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                // getAsJsonArray expects list to be a JSON array; Gson throws
                // IllegalStateException if it holds an object or a primitive.
                JsonArray array = list.getAsJsonArray();
                List<ImageAdResp> adList = new ArrayList<>();
                for (JsonElement element : array) {
                    ImageAdResp bean = new Gson().fromJson(element.toString(), ImageAdResp.class);
                    adList.add(bean);
                }
                // Ads arrive in the order the server sent them; nothing here sorts or limits them.
                callback.onSuccess(adList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //首页信息统计
    public void getInfoCount(@NonNull final HNCallback<HomeCInfoCountResp, HNError> callback) {
        // Fetches home-page statistics. After the usual envelope checks, the whole info object is
        // decoded in one step, with no list level below it.
        mService.getInfoCount().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // Passes the JsonElement tree straight to Gson, skipping the text round trip the
                // list methods use. info must be a JSON object whose fields match
                // HomeCInfoCountResp.
                HomeCInfoCountResp bean = new Gson().fromJson(info, HomeCInfoCountResp.class);
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures for the statistics request are wrapped like those of every
                // other method.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //话题-头部热门
    public void getHotTopics(@NonNull final HNCallback<List<TopicResp>, HNError> callback) {
        // Fetches the hot topics shown at the top of the topic area. Elements of info.list are
        // decoded as TopicResp in server order, behind the same check chain as the other list
        // endpoints.
        mService.getHotTopics().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // A non-100 state reports the server's own code and message, not -1.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<TopicResp> listData = new ArrayList<>();
                for (JsonElement element : array) {
                    TopicResp bean = new Gson().fromJson(element.toString(), TopicResp.class);
                    listData.add(bean);
                }
                // Empty and non-empty lists both count as success; only the null checks above
                // produce a -1 failure.
                callback.onSuccess(listData);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //话题-头部广告
    public void getTopicAds(@NonNull final HNCallback<List<ImageAdResp>, HNError> callback) {
        // Fetches topic-area advertisements. The reply uses the info.list layout, and each element
        // becomes the same ImageAdResp type used for banners.
        mService.getTopicAds().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // info is read as a string only on this error branch; on success it is read as an
                // object further down.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<ImageAdResp> recTopNewsList = new ArrayList<>();
                for (JsonElement element : array) {
                    ImageAdResp bean = new Gson().fromJson(element.toString(), ImageAdResp.class);
                    recTopNewsList.add(bean);
                }
                // Delivers the advertisements in server order, one ImageAdResp per element.
                callback.onSuccess(recTopNewsList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //首页-会员交友-推荐用户列表
    public void getDatingRecUsers(@NonNull final HNCallback<List<DatingResp>, HNError> callback) {
        // Fetches recommended users for the dating section. Each element of info.list becomes a
        // DatingResp, behind the same HTTP, body, state, info and list checks.
        mService.getDatingRecUsers().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // The key looked up is "list" inside info. A JSON null there is reported as
                // NoThrowError(-1, "list is null").
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<DatingResp> recUserList = new ArrayList<>();
                for (JsonElement element : array) {
                    DatingResp bean = new Gson().fromJson(element.toString(), DatingResp.class);
                    recUserList.add(bean);
                }
                // One DatingResp per element, in the order the server sent them.
                callback.onSuccess(recUserList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //获取匹配成功用户信息
    public void getDatingMatchers(final HNCallback<List<DatingMatcherResp>, HNError> callback) {
        // Fetches the users matched successfully, as DatingMatcherResp beans taken from info.list.
        // The steps and error codes are the same as for the recommended users.
        mService.getDatingMatchers().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // 100 is the only state accepted; any other value fails with the server's message
                // taken from info.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<DatingMatcherResp> matcherList = new ArrayList<>();
                for (JsonElement element : array) {
                    DatingMatcherResp bean = new Gson().fromJson(element.toString(), DatingMatcherResp.class);
                    matcherList.add(bean);
                }
                // An empty array gives an empty list here, not a failure.
                callback.onSuccess(matcherList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //直播信息:返回分页信息中的总数
    public void getInLiveInfo(@NonNull final HNCallback<Integer, HNError> callback) {
        // Fetches live-stream information but passes on only one number, the totalCount from
        // info.pageInfo. Any list inside info is not read.
        mService.getInLiveInfo().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // Reads "pageInfo" instead of "list". A JSON null there fails with
                // NoThrowError(-1, "pageInfo is null").
                JsonElement pageInfo = info.getAsJsonObject().get("pageInfo");
                if(pageInfo.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "pageInfo is null"));
                    return;
                }
                // The pageInfo tree is decoded directly. For example,
                // {"pageInfo":{"totalCount":7}} inside info leads to onSuccess(7).
                PageInfoResp pageInfoResp = new Gson().fromJson(pageInfo, PageInfoResp.class);
                int totalCount = pageInfoResp.getTotalCount();
                // The int is boxed to Integer to match the callback's success type.
                callback.onSuccess(totalCount);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //同城活动
    public void getCityActivityList(@NonNull final HNCallback<List<CityActivityResp>, HNError> callback) {
        // Fetches same-city activities. Elements of info.list become CityActivityResp beans in
        // server order, after the standard envelope checks.
        mService.getCityActivityList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server errors keep their own state code, so callers can tell them apart from the
                // -1 client-side checks.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<CityActivityResp> activityList = new ArrayList<>();
                for (JsonElement element : array) {
                    CityActivityResp bean = new Gson().fromJson(element.toString(), CityActivityResp.class);
                    activityList.add(bean);
                }
                // Delivers a fresh list built for this request.
                callback.onSuccess(activityList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //商务频道列表
    public void getBusinessChannelList(@NonNull final HNCallback<List<BusinessChannelResp>, HNError> callback) {
        // Fetches business channels. Here info is itself the JSON array of channels, with no
        // "list" key inside it, so this reply has one level fewer than the other list endpoints.
        mService.getBusinessChannelList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // info must be an array at this point; Gson's getAsJsonArray throws
                // IllegalStateException when it is an object.
                JsonArray array = info.getAsJsonArray();
                List<BusinessChannelResp> channelList = new ArrayList<>();
                for (JsonElement element : array) {
                    BusinessChannelResp bean = new Gson().fromJson(element.toString(), BusinessChannelResp.class);
                    channelList.add(bean);
                }
                // Channels keep the order of the array in info.
                callback.onSuccess(channelList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //商机频道列表
    public void getChannelBusinessList(String typeId, String longitude, String latitude, @NonNull final HNCallback<List<BusinessResp>, HNError> callback) {
        // typeId, longitude and latitude go to the service unchanged as strings. They are not
        // parsed, checked or formatted here, so the caller supplies them in whatever text form the
        // endpoint accepts.
        mService.getChannelBusinessList(typeId, longitude, latitude).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The state check runs after the coordinates have been sent; the server's verdict
                // on these arguments comes back here as state and info.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // Business entries are read from info.list, as in most endpoints, not straight
                // from info as in getBusinessChannelList.
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<BusinessResp> businessList = new ArrayList<>();
                for (JsonElement element : array) {
                    BusinessResp bean = new Gson().fromJson(element.toString(), BusinessResp.class);
                    businessList.add(bean);
                }
                // One BusinessResp per element, in server order.
                callback.onSuccess(businessList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //首页-帖子列表
    public void getPostList(@NonNull final HNCallback<List<PostDetailResp>, HNError> callback) {
        // Fetches the home-page post list. Elements of info.list become PostDetailResp beans,
        // behind the standard check chain.
        mService.getPostList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                // A JSON null in info is caught before any field of it is read.
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<PostDetailResp> recommendList = new ArrayList<>();
                for (JsonElement element : array) {
                    PostDetailResp bean = new Gson().fromJson(element.toString(), PostDetailResp.class);
                    recommendList.add(bean);
                }
                // Posts keep the server's order, and an empty array still counts as success.
                callback.onSuccess(recommendList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //招募信息
    public void getRecruitInfoList(@NonNull final HNCallback<List<JobApplyHuntingResp>, HNError> callback) {
        // Fetches recruitment entries. Each element of info.list is decoded as JobApplyHuntingResp
        // after the HTTP, body, state and info checks.
        mService.getRecruitInfoList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // A JSON null list fails with -1. An empty array goes on and yields an empty
                // result.
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<JobApplyHuntingResp> recruitList = new ArrayList<>();
                for (JsonElement element : array) {
                    JobApplyHuntingResp bean = new Gson().fromJson(element.toString(), JobApplyHuntingResp.class);
                    recruitList.add(bean);
                }
                // Delivers one JobApplyHuntingResp per array element, in order.
                callback.onSuccess(recruitList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //首页精选房源
    public void getSelectionHouseList(@NonNull final HNCallback<List<EstateResoldResp>, HNError> callback) {
        // Fetches the featured home-page properties. Elements of info.list become EstateResoldResp
        // beans in server order.
        mService.getSelectionHouseList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Only state 100 moves on to the data below; any other state fails with the
                // server's message text.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<EstateResoldResp> selectionHouseList = new ArrayList<>();
                for (JsonElement element : array) {
                    EstateResoldResp bean = new Gson().fromJson(element.toString(), EstateResoldResp.class);
                    selectionHouseList.add(bean);
                }
                // The list is new for each call and holds every element the server sent, with none
                // dropped.
                callback.onSuccess(selectionHouseList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //二手信息列表
    public void getResoldInfoList(@NonNull final HNCallback<List<ResoldInfoResp>, HNError> callback) {
        // Fetches the second-hand listings. Elements of info.list are decoded as ResoldInfoResp,
        // following the same check order and error codes as the other list endpoints.
        mService.getResoldInfoList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The state must be checked before info is treated as an object, because on
                // failure info carries a message string.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, errorMsg));
                    return;
                }
                JsonElement info = body.get("info");
                if(info.isJsonNull()){
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = list.getAsJsonArray();
                List<ResoldInfoResp> resoldInfoList = new ArrayList<>();
                for (JsonElement element : array) {
                    ResoldInfoResp bean = new Gson().fromJson(element.toString(), ResoldInfoResp.class);
                    resoldInfoList.add(bean);
                }
                // Reached only when every check has passed; an empty array yields an empty list.
                callback.onSuccess(resoldInfoList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures for the listing request end here, wrapped in a NoThrowError
                // like every other method's.
                callback.onFail(new NoThrowError(t));
            }
        });
    }
}
