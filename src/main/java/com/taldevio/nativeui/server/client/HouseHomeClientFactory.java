/*
 * Fetches the data sets for a property home screen from a remote server and hands each one back as
 * a typed list through an HNCallback. The constructor builds one Retrofit HouseHomeService for the
 * given base URL, and every public method uses it to queue one request. Each response goes through
 * the same checks: the HTTP status, a non-null body, a "state" field equal to 100, and a non-null
 * "info" field. Some endpoints put the records in an "info.list" array and others make "info"
 * itself the array. Each array element is parsed with Gson into the method's response class, and
 * the caller gets exactly one onSuccess or onFail per call.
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
import com.taldevio.nativeui.server.resp.EstateIntermediaryResp;
import com.taldevio.nativeui.server.resp.EstateManagerResp;
import com.taldevio.nativeui.server.resp.EstateNewsResp;
import com.taldevio.nativeui.server.resp.EstateRecommendResp;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.HouseActivityResp;
import com.taldevio.nativeui.server.resp.HouseCategoryResp;
import com.taldevio.nativeui.server.resp.HouseMenuResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.TopNewsResp;
import com.taldevio.nativeui.server.service.HouseHomeService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Extends BaseServerClient to use its inherited createRetrofit; apart from the service the
 * constructor creates, the class keeps no state between calls, so its methods can run in any order
 * and at the same time.
 */
public class HouseHomeClientFactory extends BaseServerClient {

    /**
     * Holds the simple class name, "HouseHomeClientFactory", as a per-instance string.
     */
    public final String TAG = HouseHomeClientFactory.class.getSimpleName();

    /**
     * Set once in the constructor and then only read; every request method gets its Call from this
     * proxy, so they all share the base URL passed to the constructor.
     */
    private HouseHomeService mService;

    /**
     * The url is the base address that every HouseHomeService endpoint is resolved against; all
     * requests from this instance go to that one host.
     */
    public HouseHomeClientFactory(String url) {
        // createRetrofit comes from BaseServerClient, so the converters and HTTP client behind
        // every call are set up there; the callbacks below read each body as a Gson JsonObject.
        Retrofit retrofit = createRetrofit(url);
        // Retrofit builds a runtime implementation of the HouseHomeService interface, so each
        // method below only has to ask it for a ready Call.
        mService = retrofit.create(HouseHomeService.class);
    }

    /**
     * 获取顶部轮播
     */
    public void getTopBanner(int cityId, @NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        // Requests the top carousel ads for one city; cityId is passed to the service unchanged,
        // and the result arrives later through callback, not as a return value.
        Call<JsonObject> call = mService.getTopBanner(cityId);
        // enqueue sends the request in the background and returns at once; Retrofit then calls
        // exactly one of onResponse or onFailure, so the code below reports to the HNCallback
        // exactly once on every path.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // A non-2xx HTTP status, for example 404 "Not Found", becomes onFail with that
                // status code and reason text, and the JSON is never read.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                // A successful status can still come with no body, for example a 204 reply; -1
                // marks this client-side failure so it cannot be mistaken for an HTTP or server
                // code.
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The server reports its own result in "state", separate from the HTTP status;
                // only 100 counts as success, and any other value is passed to onFail as the error
                // code.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    // On a server-side failure "info" is read as the message text; a body such as
                    // {"state":3,"info":"no data"} gives onFail(NoThrowError(3, "no data")).
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    // On success the same "info" field carries the payload instead of the message,
                    // so it is re-read here as a general element, not as a string.
                    JsonElement responseInfo = jsonObject.get("info");
                    // An explicit JSON null in "info" is reported as a failure with -1, not as an
                    // empty list, so the caller can tell "nothing came back" apart from "zero
                    // items".
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // For this endpoint "info" is an object that wraps the records, so the array
                    // has to be taken from its "list" key, not from "info" directly.
                    JsonObject jsonObjectInfo = responseInfo.getAsJsonObject();

                    JsonElement responseList = jsonObjectInfo.get("list");

                    // A "list" that is present but null fails with -1 in the same way as a null
                    // "info".
                    if(responseList.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    // Trace: {"state":100,"info":{"list":[{…},{…}]}} gives a two-element array
                    // here and a two-item list below; an empty array [] gives onSuccess with an
                    // empty list, not a failure.
                    JsonArray jsonArray = responseList.getAsJsonArray();
                    List<ImageAdResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each element is written back to JSON text and parsed into an
                        // ImageAdResp, so its fields are filled by Gson's usual name matching, and
                        // JSON keys with no matching field are dropped.
                        ImageAdResp data = new Gson().fromJson(je.toString(), ImageAdResp.class);
                        list.add(data);
                    }

                    // The list keeps the server's array order, and this is the only success exit
                    // of the method.
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Transport failures, for example no connection or a timeout, or an exception
                // while building the Response, arrive here; the Throwable is wrapped whole, so the
                // caller gets the original cause and not a numeric code.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 获取房产功能模块列表
     */
    public void getHouseModuleList( @NonNull HNCallback<List<FuncResp>, HNError> callback) {
        // Asks for the property function modules; this endpoint takes no city, so all callers get
        // the same request.
        Call<JsonObject> call = mService.getHouseModuleList();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // Same HTTP status check as the other methods: a non-2xx status goes to onFail
                // with the code and message.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                // A missing body is reported with -1, the client-side code this class uses for
                // shape problems.
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // State 100 is success; any other state sends the "info" text to onFail with the
                // state as its code.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // Unlike getTopBanner, this endpoint sends the array directly as "info", for
                    // example {"state":100,"info":[{…}]}, so there is no "list" step; a server
                    // that wrapped it in an object would make this conversion fail.
                    JsonArray jsonArray = responseInfo.getAsJsonArray();

                    List<FuncResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each module element becomes one FuncResp, in array order.
                        FuncResp data = new Gson().fromJson(je.toString(), FuncResp.class);
                        list.add(data);
                    }

                    // An empty "info" array still counts as success and gives an empty list.
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Network-level failures are handed on unchanged inside a NoThrowError.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 获取顶部新闻
     */
    public void getHouseTopNewsList(int cityId, @NonNull HNCallback<List<TopNewsResp>, HNError> callback) {
        // Fetches the top news items for a city; the response has the same "info.list" shape as
        // the top banner, but the elements become TopNewsResp.
        Call<JsonObject> call = mService.getHouseTopNewsList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // HTTP-level rejection is checked before the body is touched, so a failed status
                // never reaches the JSON parsing.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server-level rejection: a state other than 100 ends the request with the
                // server's "info" text.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // The news records sit under info.list, so "info" must be an object here.
                    JsonObject jsonObjectInfo = responseInfo.getAsJsonObject();

                    JsonElement responseList = jsonObjectInfo.get("list");

                    // A null "list" is a failure (-1), while an empty list is a success.
                    if(responseList.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    JsonArray jsonArray = responseList.getAsJsonArray();
                    List<TopNewsResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each news element is parsed separately into a TopNewsResp.
                        TopNewsResp data = new Gson().fromJson(je.toString(), TopNewsResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Connection or conversion errors end the request through this branch instead of
                // onResponse.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 地区菜单列表
     */
    public void getAreaList(int cityId, @NonNull HNCallback<List<HouseCategoryResp>, HNError> callback) {
        // Asks for the area filter menu of a city; the items come back as HouseCategoryResp, the
        // same type that the price and room menus use.
        Call<JsonObject> call = mService.getAreaList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // A non-2xx reply reports the HTTP code and message.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Only state 100 goes on to parsing; other states fail with the server's message.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // This menu endpoint sends the array directly in "info", like
                    // getHouseModuleList, so no "list" key is read.
                    JsonArray jsonArray = responseInfo.getAsJsonArray();

                    List<HouseCategoryResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each area entry is mapped to a HouseCategoryResp in the order the server
                        // sent.
                        HouseCategoryResp data = new Gson().fromJson(je.toString(), HouseCategoryResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Transport failures are wrapped around the original Throwable.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 价格菜单列表
     */
    public void getPriceRangeList(int cityId, @NonNull HNCallback<List<HouseCategoryResp>, HNError> callback) {
        // Asks for the price range filter menu of a city; parsing matches getAreaList step for
        // step, only the service endpoint differs.
        Call<JsonObject> call = mService.getPriceRangeList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // HTTP failures end here with the response code.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server state 100 is the only success value; any other state becomes the error
                // code.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // "info" is the array itself for this menu endpoint.
                    JsonArray jsonArray = responseInfo.getAsJsonArray();

                    List<HouseCategoryResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each price range entry becomes one HouseCategoryResp.
                        HouseCategoryResp data = new Gson().fromJson(je.toString(), HouseCategoryResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Failures before any response, such as a timeout, come through here.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 户型菜单列表
     */
    public void getHouseRoomList(int cityId, @NonNull HNCallback<List<HouseCategoryResp>, HNError> callback) {
        // Asks for the room layout filter menu of a city; it is the third menu that uses
        // HouseCategoryResp and the flat "info" array shape.
        Call<JsonObject> call = mService.getHouseRoomList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // A non-2xx HTTP status ends the call with the status code.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server-side state check; non-100 values fail with "info" as the message.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // Flat array shape: each element of "info" is one room layout option.
                    JsonArray jsonArray = responseInfo.getAsJsonArray();

                    List<HouseCategoryResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        HouseCategoryResp data = new Gson().fromJson(je.toString(), HouseCategoryResp.class);
                        list.add(data);
                    }

                    // Success returns all options, or an empty list if the array is empty.
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Network errors go to onFail wrapped in NoThrowError.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 4个广告
     */
    public void getFourAdsList(int cityId, @NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        // Requests the block of image ads for a city; the service method is getFourAds, and the
        // result uses the same ImageAdResp type and "info.list" shape as getTopBanner.
        Call<JsonObject> call = mService.getFourAds(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // HTTP status failures are reported before any parsing.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server rejection uses the state as its code and the "info" string as its
                // message.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // Ads are wrapped in an object under "info", so "list" holds the array.
                    JsonObject jsonObjectInfo = responseInfo.getAsJsonObject();

                    JsonElement responseList = jsonObjectInfo.get("list");

                    if(responseList.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    // The list is built from however many elements the server sends; nothing here
                    // limits the size to four.
                    JsonArray jsonArray = responseList.getAsJsonArray();
                    List<ImageAdResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        ImageAdResp data = new Gson().fromJson(je.toString(), ImageAdResp.class);
                        list.add(data);
                    }

                    // The order of the ads follows the array order in the response.
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Transport-level failure path.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 楼盘经理
     */
    public void getManagerList(int cityId, @NonNull HNCallback<List<EstateManagerResp>, HNError> callback) {
        // Fetches the estate manager entries for a city from the "info.list" array and maps each
        // one to an EstateManagerResp.
        Call<JsonObject> call = mService.getManagerList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // A non-2xx HTTP status goes to onFail with the code and message.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server state other than 100 is a failure that carries the server's message.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // Manager records are wrapped under info.list, the same shape as the banner
                    // and news calls.
                    JsonObject jsonObjectInfo = responseInfo.getAsJsonObject();

                    JsonElement responseList = jsonObjectInfo.get("list");

                    // A null "list" gives -1 "list is null" rather than an empty result.
                    if(responseList.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    JsonArray jsonArray = responseList.getAsJsonArray();
                    List<EstateManagerResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each manager element is parsed into an EstateManagerResp.
                        EstateManagerResp data = new Gson().fromJson(je.toString(), EstateManagerResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Network failures are wrapped as a NoThrowError built from the Throwable.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 房产活动
     */
    public void getHouseActivityList(  int cityId, @NonNull HNCallback<List<HouseActivityResp>, HNError> callback) {
        // Fetches the property activities for a city; the parsing is the same as the other
        // "info.list" endpoints, with HouseActivityResp as the element type.
        Call<JsonObject> call = mService.getHouseActivityList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // HTTP-level failure check.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server-level success is state 100; other codes fail with the "info" message.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // Activities sit in the "list" key of the "info" object.
                    JsonObject jsonObjectInfo = responseInfo.getAsJsonObject();

                    JsonElement responseList = jsonObjectInfo.get("list");

                    if(responseList.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    JsonArray jsonArray = responseList.getAsJsonArray();
                    List<HouseActivityResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each activity element is converted separately into a HouseActivityResp.
                        HouseActivityResp data = new Gson().fromJson(je.toString(), HouseActivityResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Transport failure path for the activity request.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 获取新房列表
     */
    public void getNewHouseList(int cityId, @NonNull HNCallback<List<EstateRecommendResp>, HNError> callback) {
        // Fetches the new-house entries for a city as EstateRecommendResp items taken from
        // "info.list".
        Call<JsonObject> call = mService.getNewHouseList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // A non-2xx status ends the request with the HTTP code.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Only state 100 leads to parsing the payload.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // The records are wrapped in an object under "info".
                    JsonObject jsonObjectInfo = responseInfo.getAsJsonObject();

                    JsonElement responseList = jsonObjectInfo.get("list");

                    if(responseList.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    JsonArray jsonArray = responseList.getAsJsonArray();
                    List<EstateRecommendResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each element becomes an EstateRecommendResp in server order.
                        EstateRecommendResp data = new Gson().fromJson(je.toString(), EstateRecommendResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Network or conversion errors are reported here.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 获取中介列表
     */
    public void getEstateIntermediaryList(int cityId, @NonNull HNCallback<List<EstateIntermediaryResp>, HNError> callback) {
        // Fetches the agency list for a city, mapping "info.list" elements to
        // EstateIntermediaryResp.
        Call<JsonObject> call = mService.getEstateIntermediaryList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // HTTP status failures are passed to the caller unchanged.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server-side state check with 100 as the success value.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // Agency records are wrapped under info.list.
                    JsonObject jsonObjectInfo = responseInfo.getAsJsonObject();

                    JsonElement responseList = jsonObjectInfo.get("list");

                    if(responseList.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    JsonArray jsonArray = responseList.getAsJsonArray();
                    List<EstateIntermediaryResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each agency element is parsed into an EstateIntermediaryResp.
                        EstateIntermediaryResp data = new Gson().fromJson(je.toString(), EstateIntermediaryResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Transport failure path for the agency request.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 获取新闻列表
     */
    public void getEstateNewsList(int cityId, @NonNull HNCallback<List<EstateNewsResp>, HNError> callback) {
        // Fetches the property news list for a city from "info.list" as EstateNewsResp items;
        // getHouseTopNewsList uses another endpoint and type.
        Call<JsonObject> call = mService.getEstateNewsList(cityId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // A non-2xx HTTP reply reports its code and message.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // A state other than 100 fails with the server's "info" text.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // News records sit in the "list" key of the "info" object.
                    JsonObject jsonObjectInfo = responseInfo.getAsJsonObject();

                    JsonElement responseList = jsonObjectInfo.get("list");

                    if(responseList.isJsonNull()){
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }
                    JsonArray jsonArray = responseList.getAsJsonArray();
                    List<EstateNewsResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each news element is parsed into an EstateNewsResp.
                        EstateNewsResp data = new Gson().fromJson(je.toString(), EstateNewsResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Network failure path for the news request.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 获取房产菜单列表
     */
    public void getHouseMenuList( HNCallback<List<HouseMenuResp>, HNError> callback) {
        // Fetches the property menu entries; like getHouseModuleList it sends no city, and "info"
        // itself is the array of HouseMenuResp items.
        Call<JsonObject> call = mService.getHouseMenuList();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                // HTTP-level failure check before reading the body.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Server success is state 100; otherwise the state and "info" message go to
                // onFail.
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement responseInfo = jsonObject.get("info");
                    if (responseInfo.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // Flat array shape: menu entries come straight from "info" with no "list"
                    // wrapper.
                    JsonArray jsonArray = responseInfo.getAsJsonArray();

                    List<HouseMenuResp> list = new ArrayList<>();
                    for(JsonElement je : jsonArray){
                        // Each menu element becomes a HouseMenuResp in array order.
                        HouseMenuResp data = new Gson().fromJson(je.toString(), HouseMenuResp.class);
                        list.add(data);
                    }

                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<JsonObject> call, @NonNull final Throwable t) {
                // Connection or conversion failures end the menu request here.
                callback.onFail(new NoThrowError(t));
            }
        });
    }
}
