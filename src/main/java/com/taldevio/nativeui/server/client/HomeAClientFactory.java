/*
 * Turns a set of home-screen HTTP endpoints into typed lists delivered through an HNCallback, so
 * callers never handle raw JSON. The constructor builds one Retrofit service from a base URL, and
 * every public method starts one asynchronous call on that shared service and returns at once.
 * Each response then passes the same chain of checks: HTTP success, a non-null body, a "state"
 * field equal to 100, a non-null "info" field and, for most endpoints, a non-null "list" inside
 * info. The first check that fails ends the handler with a single onFail. A response that passes
 * every check is converted element by element with Gson and handed to onSuccess.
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
import com.taldevio.nativeui.server.resp.BusinessResp;
import com.taldevio.nativeui.server.resp.CareerNewsResp;
import com.taldevio.nativeui.server.resp.CityResoldItemResp;
import com.taldevio.nativeui.server.resp.EnterpriseRecruitResp;
import com.taldevio.nativeui.server.resp.EstateHotResp;
import com.taldevio.nativeui.server.resp.EstateRecommendResp;
import com.taldevio.nativeui.server.resp.EstateRentResp;
import com.taldevio.nativeui.server.resp.EstateResoldResp;
import com.taldevio.nativeui.server.resp.HotSearchResp;
import com.taldevio.nativeui.server.resp.LifeNewsResp;
import com.taldevio.nativeui.server.resp.LifeNewsTypeResp;
import com.taldevio.nativeui.server.resp.NewestEnterpriseResp;
import com.taldevio.nativeui.server.resp.NewestResumeResp;
import com.taldevio.nativeui.server.resp.ShortJobInfoResp;
import com.taldevio.nativeui.server.resp.TopNewsResp;
import com.taldevio.nativeui.server.resp.YellowBookResp;
import com.taldevio.nativeui.server.service.HomeAService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inherits createRetrofit from BaseServerClient and keeps no per-request state beyond the service
 * proxy, so results of one request never leak into another.
 */
public class HomeAClientFactory extends BaseServerClient {
    /**
     * Holds the simple class name, "HomeAClientFactory", computed once per instance.
     */
    public final String TAG = HomeAClientFactory.class.getSimpleName();
    /**
     * Created once in the constructor and reused by every request method, so all endpoints resolve
     * against the same base URL.
     */
    private HomeAService mHNHomeService;


    /**
     * Building the service here means an instance is ready for requests as soon as it is
     * constructed; there is no separate init call to order before use.
     */
    public HomeAClientFactory(String baseUrl) {
        mHNHomeService = createRetrofit(baseUrl).create(HomeAService.class);
    }


    //顶部通告
    public void getHomeCityTop(int cityId, @NonNull HNCallback<List<TopNewsResp>, HNError> cb) {
        // enqueue returns immediately and the result arrives later in onResponse or onFailure, so
        // the caller learns the outcome only through cb.
        mHNHomeService.getHomeCityTop(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // isSuccessful is true only for HTTP status 200 to 299; a 404, for example,
                // becomes NoThrowError(404, message) and the body is never parsed.
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                // A null body is reported with code -1, the same code used for every shape problem
                // found below, which keeps these apart from HTTP and server state codes.
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // "state" is the server's own result code, separate from the HTTP status; only the
                // value 100 lets parsing continue.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    // On a non-100 state the same "info" key carries a text message instead of the
                    // payload, so {"state":201,"info":"no data"} reaches the caller as
                    // NoThrowError(201, "no data").
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                // isJsonNull catches a literal JSON null in "info" before it is read as an object.
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // Success shape for this endpoint is {"state":100,"info":{"list":[...]}}; the list
                // sits one level below info.
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                // An empty array is not an error: the loop body never runs and onSuccess receives
                // an empty list.
                JsonArray array = listJson.getAsJsonArray();
                List<TopNewsResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    // Each element is written back to text and parsed into TopNewsResp on its own,
                    // so the list keeps the server's order.
                    list.add(new Gson().fromJson(element.toString(), TopNewsResp.class));
                }
                // Every earlier branch returns after its onFail, so each response reaches the
                // callback exactly once, either here or in one of those branches.
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no usable HTTP response exists, such as a connection failure or a
                // timeout; the Throwable is wrapped whole instead of being split into a code and a
                // message.
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //生活资讯分类列表
    public void getLifeNewsTypeList(int cityId, @NonNull HNCallback<List<LifeNewsTypeResp>, HNError> cb) {
        // Unlike the info.list endpoints, this one returns the array directly as info:
        // {"state":100,"info":[...]}.
        mHNHomeService.getLifeNewsTypeList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The state check runs before info is touched, because on failure info is a string
                // and reading it as an array would not fit.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                // A null info is the last shape check here, since there is no nested "list" to
                // verify.
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // info itself is the array, so there is no "list" lookup; for example, info
                // [{...},{...}] yields a two-item list.
                JsonArray array = infoJson.getAsJsonArray();
                List<LifeNewsTypeResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), LifeNewsTypeResp.class));
                }
                // The caller gets LifeNewsTypeResp items in server order, or an empty list when
                // info is [].
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //生活资讯列表
    public void getLifeNewsList(int typeId, @NonNull HNCallback<List<LifeNewsResp>, HNError> cb) {
        // Keyed by typeId instead of a city id; apart from the parameter, the request and parsing
        // follow the info.list path used by getHomeCityTop.
        mHNHomeService.getLifeNewsList(typeId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Same state rule: any value other than 100, such as 0, ends the request with
                // NoThrowError(0, info).
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // info must be a JSON object here; its "list" member holds the array of
                // LifeNewsResp items.
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<LifeNewsResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), LifeNewsResp.class));
                }
                // Success delivers one LifeNewsResp per array element, with no filtering or
                // de-duplication.
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //城市爆款
    public void getCityResoldItemList(int cityId, @NonNull HNCallback<List<CityResoldItemResp>, HNError> cb) {
        // Sends cityId unchanged; the response follows the info.list shape and each element
        // becomes a CityResoldItemResp.
        mHNHomeService.getCityResoldItemList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                // A 2xx response with no body is still treated as a failure, so onSuccess is never
                // called with missing data.
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // A present but null "list", as in {"info":{"list":null}}, gives NoThrowError(-1,
                // "list is null") rather than an empty list.
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<CityResoldItemResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    // Fields an element lacks are simply not filled from JSON; the element itself
                    // is still added.
                    list.add(new Gson().fromJson(element.toString(), CityResoldItemResp.class));
                }
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //本地便民
    public void getYellowBookList(int cityId, @NonNull HNCallback<List<YellowBookResp>, HNError> cb) {
        // Same pipeline as the other city-keyed lists; the result type is YellowBookResp.
        mHNHomeService.getYellowBookList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // getAsInt accepts a numeric state and also a numeric string, so "100" passes just
                // as 100 does.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // The nested list is read only after info has been confirmed non-null, because the
                // two checks depend on each other in that order.
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<YellowBookResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), YellowBookResp.class));
                }
                // The list handed over is a new ArrayList built for this call alone, so the caller
                // may keep or change it.
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //楼盘热销
    public void getEstateHotList(int cityId, @NonNull HNCallback<List<EstateHotResp>, HNError> cb) {
        // Requests the city's list for this section and expects the info.list shape, with items
        // parsed as EstateHotResp.
        mHNHomeService.getEstateHotList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // State 100 is the only success value; every other value, including negative ones,
                // is passed to the caller unchanged as the error code.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // Extracting "list" goes through getAsJsonObject, so info must be an object for
                // this endpoint, not an array.
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<EstateHotResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    // Each item is parsed with its own Gson instance; the instances share no
                    // configuration or state between elements.
                    list.add(new Gson().fromJson(element.toString(), EstateHotResp.class));
                }
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //楼盘推荐
    public void getEstateRecommendList(int cityId, @NonNull HNCallback<List<EstateRecommendResp>, HNError> cb) {
        // Same flow as getEstateHotList, differing only in service method and item type,
        // EstateRecommendResp.
        mHNHomeService.getEstateRecommendList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                // When state is not 100, the info string becomes the error message, e.g.
                // NoThrowError(300, "city not open") for {"state":300,"info":"city not open"}.
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                // listJson has already passed the null check, so at this point it is read as an
                // array of EstateRecommendResp objects.
                JsonArray array = listJson.getAsJsonArray();
                List<EstateRecommendResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), EstateRecommendResp.class));
                }
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //楼盘二手
    public void getEstateResoldList(int cityId, @NonNull HNCallback<List<EstateResoldResp>, HNError> cb) {
        // cityId selects the data; the response uses the info.list shape with EstateResoldResp
        // items.
        mHNHomeService.getEstateResoldList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                // A failure with code -1 and message "info is null" means the state was 100 but no
                // payload came with it.
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                // For {"info":{"list":[{...}]}} the array holds one element, so the caller
                // receives a one-item list.
                JsonArray array = listJson.getAsJsonArray();
                List<EstateResoldResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), EstateResoldResp.class));
                }
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //楼盘租赁
    public void getEstateRentList(int cityId, @NonNull HNCallback<List<EstateRentResp>, HNError> cb) {
        // Follows the same check order as the other info.list methods; items are parsed as
        // EstateRentResp.
        mHNHomeService.getEstateRentList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The HTTP and body checks come first, so state is read only from a body that
                // actually arrived.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<EstateRentResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), EstateRentResp.class));
                }
                // onSuccess is the last statement on the success path; nothing runs after the
                // caller has been handed the list.
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //企业招聘
    public void getEnterpriseRecruitList(int cityId, @NonNull HNCallback<List<EnterpriseRecruitResp>, HNError> cb) {
        // cityId is forwarded as is; the result is a list of EnterpriseRecruitResp parsed from
        // info.list.
        mHNHomeService.getEnterpriseRecruitList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                // Only a JSON null for info is rejected here; an empty object {} passes this check
                // and is then examined for "list".
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<EnterpriseRecruitResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    // Element order in the returned list matches the order in the server array.
                    list.add(new Gson().fromJson(element.toString(), EnterpriseRecruitResp.class));
                }
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });

    }

    //小时工作(短期工作邀约)
    public void getShortJobApplyList(int cityId, boolean isOverdue, @NonNull HNCallback<List<ShortJobInfoResp>, HNError> cb) {
        // The boolean is sent as an int flag, true as 1 and false as 0, so getShortJobApplyList(5,
        // true, cb) calls getShortJobInfoList(5, 1); the items come back as ShortJobInfoResp.
        mHNHomeService.getShortJobInfoList(cityId, isOverdue ? 1 : 0).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The state check does not depend on isOverdue; both flag values share the same
                // response handling.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<ShortJobInfoResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), ShortJobInfoResp.class));
                }
                // Returns every element the server sent for the chosen flag value, with no extra
                // filtering in this method.
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //最新简历
    public void getNewestResumeList(int cityId, @NonNull HNCallback<List<NewestResumeResp>, HNError> cb) {
        // Same request form as the other city lists; each element of info.list becomes a
        // NewestResumeResp.
        mHNHomeService.getNewestResumeList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                // An empty "list" array is reported as success with zero items, not through the
                // "list is null" branch.
                JsonArray array = listJson.getAsJsonArray();
                List<NewestResumeResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), NewestResumeResp.class));
                }
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport errors on this call reach cb.onFail just as they do in every other
                // method here.
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //最新企业
    public void getNewestEnterpriseList(int cityId, @NonNull HNCallback<List<NewestEnterpriseResp>, HNError> cb) {
        // Uses the info.list shape and parses items as NewestEnterpriseResp.
        mHNHomeService.getNewestEnterpriseList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // state is read before info because its value decides whether info holds a message
                // or the payload.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<NewestEnterpriseResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), NewestEnterpriseResp.class));
                }
                // The list contains one NewestEnterpriseResp per element of the server array.
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }


    //求职资讯
    public void getCareerNewsList(int cityId, @NonNull HNCallback<List<CareerNewsResp>, HNError> cb) {
        // cityId is the only request input; items are parsed as CareerNewsResp from info.list.
        mHNHomeService.getCareerNewsList(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // For a body like {"state":100,"info":{"list":null}} the request ends with
                // NoThrowError(-1, "list is null").
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<CareerNewsResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), CareerNewsResp.class));
                }
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // No retry is attempted here; a single transport failure goes straight to the
                // caller.
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //周边商家
    public void getRecommendBusinessList(int cityId, double latitude, double longitude, @NonNull HNCallback<List<BusinessResp>, HNError> cb) {
        // latitude and longitude are forwarded as given together with cityId, with no rounding or
        // range check in this method; the response uses the info.list shape with BusinessResp
        // items.
        mHNHomeService.getRecommendBusinessList(cityId, latitude, longitude).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The position parameters do not change response handling; a non-100 state fails
                // the same way it does elsewhere.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                JsonArray array = listJson.getAsJsonArray();
                List<BusinessResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), BusinessResp.class));
                }
                // Items keep the order the server sent them in; this method does not sort them by
                // distance.
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }

    //热词搜索
    public void getHotSearchList(@NonNull HNCallback<List<HotSearchResp>, HNError> cb) {
        // The only request with no parameters; its payload is a direct array in info, as in
        // getLifeNewsTypeList.
        mHNHomeService.getHotSearchList().enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    cb.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    cb.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Same state rule as every other method: 100 continues and anything else becomes
                // NoThrowError(state, info).
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    cb.onFail(new NoThrowError(state, info));
                    return;
                }
                JsonElement infoJson = jsonObject.get("info");
                if (infoJson.isJsonNull()) {
                    cb.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // info is the array itself, so {"state":100,"info":[]} yields an empty list
                // instead of an error.
                JsonArray array = infoJson.getAsJsonArray();
                List<HotSearchResp> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(new Gson().fromJson(element.toString(), HotSearchResp.class));
                }
                // The list of HotSearchResp items is complete before it is handed over in a single
                // onSuccess call.
                cb.onSuccess(list);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cb.onFail(new NoThrowError(t));
            }
        });
    }


}
