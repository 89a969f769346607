/*
 * Turns each remote endpoint of the HNService Retrofit interface into an asynchronous method that
 * reports its outcome through an HNCallback, which has a success arm and an HNError failure arm.
 * The constructor builds the one service proxy from a base URL. Every public method then builds
 * its request, enqueues it and returns at once without a result. Inside onResponse the checks run
 * in a fixed order: HTTP status first, then a non-null body, then for many endpoints a server
 * state that must equal 100, and last the payload itself, so the first failing check decides the
 * error. Transport and conversion failures arrive in onFailure and are passed on wrapped around
 * their Throwable, while payloads are mapped with Gson or, for a few endpoints, re-serialized and
 * parsed by fastjson.
 */
package com.taldevio.nativeui.server.client;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.HNInitial;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.business.model.AppVersion;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.AllBottomNavigationResp;
import com.taldevio.nativeui.server.resp.AllFuncNavigationResp;
import com.taldevio.nativeui.server.resp.AllSiteCityResp;
import com.taldevio.nativeui.server.resp.BottomNavigationResp;
import com.taldevio.nativeui.server.resp.CategoryResp;
import com.taldevio.nativeui.server.resp.ChatInfoResp;
import com.taldevio.nativeui.server.resp.ChatResultResp;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.GiftInfoResp;
import com.taldevio.nativeui.server.resp.HNUserInfoResp;
import com.taldevio.nativeui.server.resp.HistoryMsgInfoResp;
import com.taldevio.nativeui.server.resp.HistoryPrivateMsgListResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.LiveOnlineResp;
import com.taldevio.nativeui.server.resp.MoreModuleResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PostCategoryListResp;
import com.taldevio.nativeui.server.resp.PostResultResp;
import com.taldevio.nativeui.server.resp.PostVideoLinkResp;
import com.taldevio.nativeui.server.resp.RongTokenResp;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.nativeui.server.service.HNService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Error codes follow one pattern across the methods. A non-2xx reply carries its HTTP code and
 * message, and a missing body or missing payload uses -1 with a short text. A server state other
 * than 100 usually carries that state with either the server's info text or an empty message;
 * getAllSiteCity is the exception and reports -1 for a bad state. Every branch of onResponse that
 * completes makes one callback call and then returns or reaches the end of the method.
 */
public class HNClientFactory extends BaseServerClient {

    public final String TAG = HNClientFactory.class.getSimpleName();

    /**
     * Assigned once in the constructor and used by every request method. Each invocation creates a
     * fresh Call from it, so requests share no per-call state and the methods can be called in any
     * order after construction.
     */
    private HNService mService;

    /**
     * The url is handed to the inherited createRetrofit, and Retrofit's create then generates the
     * HNService implementation. Relative endpoint paths declared on that interface are resolved
     * against this base URL.
     */
    public HNClientFactory(String url) {
        mService = createRetrofit(url).create(HNService.class);
    }

    /**
     * Succeeds only when the body has a non-empty url and a state equal to "success", ignoring
     * case. For example, state "SUCCESS" with url "v.mp4" delivers "v.mp4", while a null state
     * with the same url fails with "state is not success".
     */
    public void getPostVideoUrl(@NonNull String postId, @NonNull final HNCallback<String, HNError> callback) {
        mService.getPostVideoUrl(postId).enqueue(new Callback<PostVideoLinkResp>() {
            @Override
            public void onResponse(@NonNull Call<PostVideoLinkResp> call, @NonNull Response<PostVideoLinkResp> response) {
                // Retrofit leaves body() null for non-2xx replies, so the status has to be tested
                // before the body is read. The HTTP code and reason phrase go to the caller
                // unchanged.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                PostVideoLinkResp resp = response.body();
                // A 2xx reply can still have no converted body, such as an empty 204 response,
                // hence a separate -1 failure.
                if (resp == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                String videoUrl = resp.getUrl();
                String state = resp.getState();
                // Because the url is tested before the state, a reply with an empty url reports
                // "videoUrl is empty" even when its state is also wrong.
                if (TextUtils.isEmpty(videoUrl)) {
                    callback.onFail(new NoThrowError(-1, "videoUrl is empty"));
                    return;
                }
                if ("success".equalsIgnoreCase(state) && !TextUtils.isEmpty(videoUrl)) {
                    callback.onSuccess(videoUrl);
                } else {
                    callback.onFail(new NoThrowError(-1, "state is not success"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<PostVideoLinkResp> call, @NonNull Throwable t) {
                // Retrofit calls onFailure when no reply arrived or the body could not be
                // converted into PostVideoLinkResp. The Throwable is kept whole inside the error
                // rather than reduced to a code.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Sends one JSON object with the keys userid, title, address, lng, lat, typeid and cityid, and
     * places the caller-built data array under "body". lng and lat are written as JSON numbers
     * with fractions, and cityId as a JSON string, while userid and typeid are integers.
     */
    public void post(int userId, String title, String address, double lng, double lat, int typeId, String cityId, JsonArray data, @NonNull final HNCallback<PostResultResp, HNError> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("userid", userId);
        params.addProperty("title", title);
        params.addProperty("address", address);
        params.addProperty("lng", lng);
        params.addProperty("lat", lat);
        params.addProperty("typeid", typeId);
        params.addProperty("cityid", cityId);
        // Gson stores a null array as JSON null, so the "body" key is sent even when data is null.
        params.add("body", data);
        mService.post(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The reply must carry a numeric state, and 100 is the only value read as success.
                // For any other value the info field must be a string; for example, state 101 with
                // info "title empty" becomes NoThrowError(101, "title empty").
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    final String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    // The whole top-level object is mapped, not just its info field, so
                    // PostResultResp's fields line up with the reply's top-level keys. A new Gson
                    // instance is built for each reply.
                    PostResultResp resp = new Gson().fromJson(jsonObject, PostResultResp.class);
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * No server state is read here. A non-empty category list in the body is the only condition
     * for success, and a missing list and an empty one both fail with the same message.
     */
    public void getPostFirstCategoryList(@NonNull final HNCallback<List<CategoryResp>, HNError> callback) {
        mService.getPostFirstCategoryList().enqueue(new Callback<PostCategoryListResp>() {
            @Override
            public void onResponse(@NonNull Call<PostCategoryListResp> call, @NonNull Response<PostCategoryListResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                PostCategoryListResp resp = response.body();
                if (resp == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                List<CategoryResp> firstCategoryList = resp.getCategoryList();
                // Null and empty are treated alike, so the caller's success arm can assume the
                // list holds at least one CategoryResp.
                if (firstCategoryList == null || firstCategoryList.isEmpty()) {
                    callback.onFail(new NoThrowError(-1, "firstCategoryList is empty"));
                    return;
                }
                callback.onSuccess(firstCategoryList);
            }

            @Override
            public void onFailure(@NonNull Call<PostCategoryListResp> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Runs the same checks as getPostFirstCategoryList, with typeId passed to the service as the
     * only request input.
     */
    public void getPostSecondCategoryList(int typeId, @NonNull final HNCallback<List<CategoryResp>, HNError> callback) {
        mService.getPostSecondCategoryList(typeId).enqueue(new Callback<PostCategoryListResp>() {
            @Override
            public void onResponse(@NonNull Call<PostCategoryListResp> call, @NonNull Response<PostCategoryListResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                PostCategoryListResp resp = response.body();
                if (resp == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                List<CategoryResp> secondCategoryList = resp.getCategoryList();
                if (secondCategoryList == null || secondCategoryList.isEmpty()) {
                    callback.onFail(new NoThrowError(-1, "secondCategoryList is empty"));
                    return;
                }
                callback.onSuccess(secondCategoryList);
            }

            @Override
            public void onFailure(@NonNull Call<PostCategoryListResp> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Each call sends a fresh Math.random value in [0.0, 1.0) together with the customer id. The
     * id is read from the HNInitial singleton at call time, so a changed id takes effect on the
     * next call.
     */
    public void getAppConfigInfo(@NonNull final HNCallback<AppConfigModel, HNError> callback) {
        double random = Math.random();
        final String appId = HNInitial.getSingleton().getCustomerId();
        mService.getAppConfigInfo(random, appId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Gson's tree is turned back into JSON text with toString, and fastjson then maps
                // that text onto AppConfigModel. Field naming and type coercion therefore follow
                // fastjson's rules, not Gson's.
                AppConfigModel configModel = JSONObject.parseObject(body.toString(), AppConfigModel.class);
                if (configModel == null) {
                    callback.onFail(new NoThrowError(-1, "appVersion is null"));
                    return;
                }
                // No server state is checked, so any 2xx reply with a body becomes the model as a
                // whole.
                callback.onSuccess(configModel);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }


    /**
     * Sends the same request as getAppConfigInfo, with a fresh random value and the current
     * customer id. It keeps only the nested cfg_app_info.android object, which Gson maps into
     * AppVersion.
     */
    public void getUpdateInfo(@NonNull final HNCallback<AppVersion, HNError> callback) {
        double random = Math.random();
        final String appId = HNInitial.getSingleton().getCustomerId();
        mService.getAppConfigInfo(random, appId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject data = response.body();
                if (data == null || data.isJsonNull() || !data.isJsonObject()) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // get returns null for an absent key and JsonNull for an explicit null. Both of
                // these, and a value that is not an object, stop the walk here before
                // getAsJsonObject is reached.
                JsonElement appConfig = data.get("cfg_app_info");
                if (appConfig == null || appConfig.isJsonNull() || !appConfig.isJsonObject()) {
                    callback.onFail(new NoThrowError(-1, "appConfig is null"));
                    return;
                }
                JsonElement appVersion = appConfig.getAsJsonObject().get("android");
                // A reply such as {"cfg_app_info":{"ios":{}}} passes the previous level but has no
                // android key, so it fails here with "android portal apk info is null".
                if (appVersion == null || appVersion.isJsonNull() || !appVersion.isJsonObject()) {
                    callback.onFail(new NoThrowError(-1, "android portal apk info is null"));
                    return;
                }
                // Only the android object is mapped, so AppVersion's fields correspond to that
                // object's keys, not to the top-level reply.
                AppVersion info = new Gson().fromJson(appVersion, AppVersion.class);
                if (info == null) {
                    callback.onFail(new NoThrowError(-1, "appVersion is null"));
                    return;
                }
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * The checks run in order: HTTP status, body, server state, then a non-empty city list. The
     * first failing step ends the request.
     */
    public void getAllSiteCity(@NonNull final HNCallback<List<SiteCityResp>, HNError> callback) {
        mService.getAllSiteCity().enqueue(new Callback<AllSiteCityResp>() {
            @Override
            public void onResponse(@NonNull Call<AllSiteCityResp> call, @NonNull Response<AllSiteCityResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                AllSiteCityResp body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Unlike the other state checks, a bad state here is reported as -1 with an empty
                // message rather than as the state value itself.
                if (body.getState() != 100) {
                    callback.onFail(new NoThrowError(-1, ""));
                    return;
                }
                List<SiteCityResp> siteCityList = body.getSiteCityList();
                // An empty list counts as a failure, so success always delivers at least one
                // SiteCityResp.
                if (siteCityList == null || siteCityList.isEmpty()) {
                    callback.onFail(new NoThrowError(-1, "siteCityList is null"));
                    return;
                }
                callback.onSuccess(siteCityList);
            }

            @Override
            public void onFailure(@NonNull Call<AllSiteCityResp> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Hands the raw reply object to the caller after only the HTTP and null-body checks. No state
     * or field is read, so interpreting the verification result is left to the caller.
     */
    public void verifyLocationCity(@NonNull String province, @NonNull String city, @NonNull String district, @NonNull final HNCallback<JsonObject, HNError> callback) {
        mService.verifyLocationCity(province, city, district).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Works like verifyLocationCity: any 2xx reply with a body is a success that carries the whole
     * JsonObject.
     */
    public void verifyCityDomain(@NonNull String domain, @NonNull final HNCallback<JsonObject, HNError> callback) {
        mService.verifyCityDomain(domain).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * A state other than 100 fails with that state and an empty message. After that check, a
     * missing or empty function list fails with -1.
     */
    public void getAllFuncInfoList(@NonNull final HNCallback<List<FuncResp>, HNError> callback) {
        mService.getAllFuncInfoList().enqueue(new Callback<AllFuncNavigationResp>() {
            @Override
            public void onResponse(@NonNull Call<AllFuncNavigationResp> call, @NonNull Response<AllFuncNavigationResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                AllFuncNavigationResp body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.getState();
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, ""));
                    return;
                }
                List<FuncResp> funcList = body.getFuncRespList();
                if (funcList == null || funcList.isEmpty()) {
                    callback.onFail(new NoThrowError(-1, "funcList is empty"));
                    return;
                }
                callback.onSuccess(funcList);
            }

            @Override
            public void onFailure(@NonNull Call<AllFuncNavigationResp> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * The reply body is the JSON array itself, with no wrapper object and no state field. Null and
     * empty are therefore folded into one "advList is empty" failure.
     */
    public void getHomeTopBannerList(int cityId, @NonNull final HNCallback<List<ImageAdResp>, HNError> callback) {
        mService.getHomeTopBannerList(cityId).enqueue(new Callback<List<ImageAdResp>>() {
            @Override
            public void onResponse(@NonNull Call<List<ImageAdResp>> call, @NonNull Response<List<ImageAdResp>> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                List<ImageAdResp> advList = response.body();
                if (advList == null || advList.isEmpty()) {
                    callback.onFail(new NoThrowError(-1, "advList is empty"));
                    return;
                }
                callback.onSuccess(advList);
            }

            @Override
            public void onFailure(@NonNull Call<List<ImageAdResp>> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Follows the same steps as getAllFuncInfoList: state 100 is required first, then a non-empty
     * list.
     */
    public void getAllBottomNavigationInfoList(@NonNull final HNCallback<List<BottomNavigationResp>, HNError> callback) {
        mService.getAllBottomNavigationInfoList().enqueue(new Callback<AllBottomNavigationResp>() {
            @Override
            public void onResponse(@NonNull Call<AllBottomNavigationResp> call, @NonNull Response<AllBottomNavigationResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                AllBottomNavigationResp body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.getState();
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, ""));
                    return;
                }
                List<BottomNavigationResp> bottomNavigationList = body.getAllBottomNavigationList();
                if (bottomNavigationList == null || bottomNavigationList.isEmpty()) {
                    callback.onFail(new NoThrowError(-1, "bottomNavigationList is empty"));
                    return;
                }
                callback.onSuccess(bottomNavigationList);
            }

            @Override
            public void onFailure(@NonNull Call<AllBottomNavigationResp> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * The count delivered is the sum of info.pageInfo.unread and info.pageInfo.im. For example,
     * unread 3 and im 5 give 8.
     */
    public void getUnreadMessageNum(int userId, @NonNull final HNCallback<Integer, HNError> callback) {
        mService.getUnreadMessageNum(userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The info field changes shape with the state. It is a string message when the
                // state is not 100 and an object holding pageInfo when it is, so each branch reads
                // it with its own accessor.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    final String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonObject info = body.get("info").getAsJsonObject();
                    JsonObject pageInfo = info.get("pageInfo").getAsJsonObject();
                    int unreadNum = pageInfo.get("unread").getAsInt();
                    int messageNum = pageInfo.get("im").getAsInt();
                    callback.onSuccess(unreadNum + messageNum);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    public void requestLiveOnLineNum(@NonNull String liveId, final HNCallback<LiveOnlineResp, HNError> callback) {
        mService.requestLiveOnLineNum(liveId).enqueue(new Callback<LiveOnlineResp>() {
            @Override
            public void onResponse(@NonNull Call<LiveOnlineResp> call, @NonNull Response<LiveOnlineResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                LiveOnlineResp body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = body.getState();
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, ""));
                    return;
                }
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(@NonNull Call<LiveOnlineResp> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Delivers info.click as the count; for {"state":100,"info":{"click":42}} the caller receives
     * 42. A bad state is passed on with an empty message.
     */
    public void requestLiveViewersNum(@NonNull String liveId, final HNCallback<Integer, HNError> callback) {
        mService.requestLiveViewersNum(liveId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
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
                    callback.onFail(new NoThrowError(state, ""));
                } else {
                    // getAsJsonObject casts the info member, so info must be an object whenever
                    // the state is 100.
                    JsonObject info = body.getAsJsonObject("info");
                    int click = info.get("click").getAsInt();
                    callback.onSuccess(click);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * On state 100 the room id is the info value read as a string. A numeric info such as 123
     * yields "123", because Gson's primitive getAsString returns the number's text.
     */
    public void requestLiveChatRoom(int userId, int liveId, final HNCallback<String, HNError> callback) {
        mService.requestLiveChatRoomId(userId, liveId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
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
                    final String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement info = body.get("info");
                    // An explicit JSON null must be caught here, because getAsString on JsonNull
                    // throws UnsupportedOperationException instead of returning null.
                    if (info.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    String roomId = info.getAsString();
                    callback.onSuccess(roomId);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Success only means a reply arrived: any 2xx reply with a body counts, and no state is read.
     * onSuccess receives null rather than the body, even though the callback is typed for
     * JsonObject.
     */
    public void sendLiveTime(int userId, String liveId, String time, final HNCallback<JsonObject, HNError> callback) {
        mService.sendLiveTime(userId, liveId, time).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    public void sendComment(@NonNull String userId, @NonNull String liveId, String commentId, @NonNull String commentContent, @NonNull String commentSource, final HNCallback<Void, HNError> callback) {
        mService.sendComment(userId, liveId, commentId, commentContent, commentSource).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * startPos and messageNum go to the service unchanged. No range check happens here, so zero or
     * negative values reach the server as they are.
     */
    public void requestHistoryPrivateMsgList(int userId, int targetUserId, int startPos, int messageNum, final HNCallback<HistoryMsgInfoResp, HNError> callback) {
        mService.requestHistoryPrivateMsgList(userId, targetUserId, startPos, messageNum).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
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
                    callback.onFail(new NoThrowError(state, ""));
                } else {
                    // The full reply is mapped to HistoryPrivateMsgListResp and only its info part
                    // is returned. A missing or null info fails with -1 instead of reaching the
                    // success arm.
                    HistoryPrivateMsgListResp listResp = new Gson().fromJson(body, HistoryPrivateMsgListResp.class);
                    HistoryMsgInfoResp historyMsgInfo = listResp.getInfo();
                    if (historyMsgInfo == null) {
                        callback.onFail(new NoThrowError(-1, "historyMsgInfo is empty"));
                        return;
                    }
                    callback.onSuccess(historyMsgInfo);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    public void uploadSinglePrivateTextMsg(int fromUserId, int toUserId, @NonNull String content, String contentUrl, final HNCallback<Void, HNError> callback) {
        mService.uploadSinglePrivateTextMsg(fromUserId, toUserId, content, contentUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Each flag is sent as 1 or 0; for instance, isStealth true, isTop false and isMuted true
     * become 1, 0 and 1.
     */
    public void setChatStealth(int userId, int targetUserId, boolean isStealth, boolean isTop, boolean isMuted, final HNCallback<Void, HNError> callback) {
        int stealth = isStealth ? 1 : 0;
        int top = isTop ? 1 : 0;
        int mute = isMuted ? 1 : 0;
        mService.setChatStealth(userId, targetUserId, stealth, top, mute).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Retrofit converts the reply straight into ChatResultResp, so no Gson step happens here. On
     * state 100, getInfo() is passed on without a null check, so the success arm may receive null.
     */
    public void getChatInfo(int userId, int targetUserId, @NonNull final HNCallback<ChatInfoResp, HNError> callback) {
        mService.getChatInfo(userId, targetUserId).enqueue(new Callback<ChatResultResp>() {
            @Override
            public void onResponse(@NonNull Call<ChatResultResp> call, @NonNull Response<ChatResultResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                ChatResultResp chatResultResp = response.body();
                if (chatResultResp == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = chatResultResp.getState();
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, ""));
                } else {
                    callback.onSuccess(chatResultResp.getInfo());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChatResultResp> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Success only needs a 2xx reply with a body. The body's contents, including any state, are
     * not read.
     */
    public void deleteDynamicSingleImage(@NonNull String imagePath, @NonNull final HNCallback<Void, HNError> callback) {
        mService.deleteDynamicSingleImage(imagePath).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Uses the same rule as deleteDynamicSingleImage, with the video path as the only input.
     */
    public void deleteDynamicSingleVideo(@NonNull String videoPath, @NonNull final HNCallback<Void, HNError> callback) {
        mService.deleteDynamicSingleVideo(videoPath).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Builds its JSON with the keys userid, title, type and data; post, by contrast, puts its
     * array under "body" and adds location fields. A reply with state 100 succeeds with null, and
     * any other state fails with that state and an empty message.
     */
    public void postDynamic(int userId, String title, int type, JsonArray data, final HNCallback<Void, HNError> callback) {

        JsonObject params = new JsonObject();
        params.addProperty("userid", userId);
        params.addProperty("title", title);
        params.addProperty("type", type);
        params.add("data", data);
        mService.postDynamic(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                } else {
                    int state = jsonObject.get("state").getAsInt();
                    if (state == 100) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFail(new NoThrowError(state, ""));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * The token is checked after the state and must be non-empty. A null or empty token fails with
     * -1, so success always delivers a non-empty string.
     */
    public void requestRCToken(int userId, String userName, @NonNull final HNCallback<String, HNError> callback) {
        mService.requestRongToken(userId, userName).enqueue(new Callback<RongTokenResp>() {
            @Override
            public void onResponse(@NonNull Call<RongTokenResp> call, @NonNull Response<RongTokenResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                RongTokenResp resp = response.body();
                if (resp == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = resp.getState();
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, ""));
                    return;
                }
                String rcToken = resp.getToken();
                if (TextUtils.isEmpty(rcToken)) {
                    callback.onFail(new NoThrowError(-1, "token is empty"));
                    return;
                }
                callback.onSuccess(rcToken);
            }

            @Override
            public void onFailure(@NonNull Call<RongTokenResp> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * A null or empty lang falls back to "zh-CN" before the request is built, since
     * TextUtils.isEmpty is true for both. The whole reply is mapped with Gson, and no state is
     * read.
     */
    public void getMultiLanguageText(String lang, @NonNull final HNCallback<MultiLanguageTextResp, HNError> callback) {
        if (TextUtils.isEmpty(lang)) {
            lang = "zh-CN";
        }
        mService.getMultiLanguageText(lang).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                MultiLanguageTextResp resp = new Gson().fromJson(body, MultiLanguageTextResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * On state 100, info is turned back into JSON text with toString and parsed by fastjson's
     * JSON.parseObject into HNUserInfoResp. On any other state, info must be a string and becomes
     * the failure message.
     */
    public void getUserInfo(String userId, final HNCallback<HNUserInfoResp, HNError> callback) {
        mService.getUserInfo(userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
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
                    final String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement info = body.get("info");
                    // An explicit null info fails with -1 rather than being handed to fastjson.
                    if (info.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    HNUserInfoResp userInfo = JSON.parseObject(info.toString(), HNUserInfoResp.class);
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Follows the same flow as getUserInfo. fastjson's JSONObject.parseObject is the static method
     * inherited from JSON, so both methods map text the same way.
     */
    public void getGiftInfo(String userId, final HNCallback<GiftInfoResp, HNError> callback) {
        mService.getGiftInfo(userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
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
                    final String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    GiftInfoResp giftInfo = JSONObject.parseObject(info.toString(), GiftInfoResp.class);
                    callback.onSuccess(giftInfo);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    public void getMoreModuleList(HNCallback<List<MoreModuleResp>, HNError> callback) {
        mService.getMoreModuleList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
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
                    final String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // info must be an array here. Each element is re-serialized to text and mapped
                    // on its own by a fresh Gson, so the list keeps the server's order and holds
                    // one MoreModuleResp per element.
                    JsonArray jsonArray = info.getAsJsonArray();
                    List<MoreModuleResp> list = new ArrayList<>();
                    for (JsonElement ele : jsonArray) {
                        MoreModuleResp resp = new Gson().fromJson(ele.toString(), MoreModuleResp.class);
                        list.add(resp);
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
}
