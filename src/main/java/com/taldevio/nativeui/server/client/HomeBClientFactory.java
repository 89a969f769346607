/*
 * Calls a set of home-page HTTP endpoints through the HomeBService interface and delivers parsed
 * response objects to an HNCallback, with most requests keyed by a city id. The constructor builds
 * the service proxy once from the base URL, and every method reuses it. Each method enqueues one
 * call asynchronously, and its Retrofit callback then checks the reply in a fixed order: HTTP
 * status, non-null body, a JSON "state" equal to 100, a non-null "info", and, for list endpoints,
 * a non-null "info.list". The first check that fails goes to onFail as a NoThrowError. Otherwise
 * Gson maps the JSON into response types for onSuccess. getFlashSaleTime checks only status and
 * body.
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
import com.taldevio.nativeui.server.resp.CityActivityResp;
import com.taldevio.nativeui.server.resp.DatingResp;
import com.taldevio.nativeui.server.resp.FlashSaleTimeResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.JobApplyHuntingResp;
import com.taldevio.nativeui.server.resp.SingleBannerResp;
import com.taldevio.nativeui.server.service.HomeBService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The only state is the service proxy assigned in the constructor and the TAG string. No method
 * writes either of them after construction, so concurrent calls share nothing except the proxy.
 */
public class HomeBClientFactory extends BaseServerClient {
    /**
     * Instance field, not static, holding the simple class name "HomeBClientFactory".
     */
    public final String TAG = HomeBClientFactory.class.getSimpleName();
    /**
     * Proxy built by Retrofit from the HomeBService interface. Each public method calls exactly
     * one of its methods and enqueues the returned Call.
     */
    private HomeBService mHNHomeService;

    /**
     * Takes the server root against which Retrofit resolves the relative endpoint paths declared
     * in HomeBService.
     */
    public HomeBClientFactory(String baseUrl) {
        super();
        // super() runs before this line, as Java requires. The Retrofit instance returned by the
        // inherited createRetrofit is used only here to create the proxy and is not kept in a
        // field.
        mHNHomeService = this.createRetrofit(baseUrl).create(HomeBService.class);
    }

    /**
     * Fetches the image-ad list for the given city and hands the ads to the callback in server
     * order. An HTTP error, empty body, non-100 state, null info or null list each end in onFail;
     * otherwise onSuccess gets one ImageAdResp per array element. The method returns at once,
     * before any of these outcomes happen.
     */
    public void getTopFourImgCellAds(int cityId, @NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        // enqueue runs the request asynchronously. Retrofit later invokes the anonymous Callback
        // below once per request, through either onResponse or onFailure.
        mHNHomeService.getTopFourImgCellAds(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx status is reported with the HTTP code and reason phrase; for example,
                // a 404 reply becomes NoThrowError(404, message). This check must come before
                // body(), because Retrofit leaves body() null for unsuccessful replies, and the
                // null-body branch would otherwise hide the real status.
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                // A 2xx reply whose body() is null is reported with code -1. The same code is used
                // for every failure the class detects itself rather than receiving from the
                // server.
                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                // "state" is the application-level status inside the JSON envelope. Only 100
                // counts as success; any other value is treated as a refusal even though HTTP
                // succeeded.
                int state = result.get("state").getAsInt();
                if (state != 100) {
                    // On a refusal, "info" is read as a plain string, so the error carries the
                    // server's own state and text; for example, {"state":203,"info":"no data"}
                    // yields NoThrowError(203, "no data"). It is the if/else shape, not a return,
                    // that keeps the success branch from running after onFail.
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    // On success, "info" changes role: it must be an object holding the payload.
                    // An explicit JSON null there is reported as -1 with "info is null".
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    // The payload array sits under "info.list". A JSON null is reported with its
                    // own message, so a caller can tell it apart from a null info object.
                    JsonElement listElement = infoElement.
                            getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "list is null");
                        callback.onFail(error);
                        return;
                    }
                    // getAsJsonArray expects "list" to be a JSON array; Gson throws
                    // IllegalStateException if an object or primitive sits in that slot.
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<ImageAdResp> resultList = new ArrayList<>();
                    // Each element is serialized back to JSON text and parsed into ImageAdResp
                    // with a fresh Gson, keeping the server's order. An empty array is not an
                    // error: "list":[] produces an empty list that still reaches onSuccess, while
                    // a two-element array produces a list of size 2.
                    for (JsonElement element : listArray) {
                        ImageAdResp imageAd = new Gson().fromJson(element.toString(), ImageAdResp.class);
                        resultList.add(imageAd);
                    }

                    // Called only after the whole array has been mapped, so the caller never
                    // receives a partly filled list.
                    callback.onSuccess(resultList);

                }
            }

            // Transport-level failures arrive here instead of onResponse, including no connection,
            // a timeout, or a body the converter could not read. The Throwable is wrapped as-is
            // and passed to onFail.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Follows the same request-and-parse sequence as getTopFourImgCellAds, against
     * HomeBService.getTopThreeImgCellAds. The number of items delivered is whatever the server's
     * "list" holds, since nothing here trims or pads the list.
     */
    public void getTopThreeImgCellAds(int cityId, @NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        mHNHomeService.getTopThreeImgCellAds(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                // Same envelope rule as every endpoint that checks state: 100 is the only success
                // value, and everything else goes to onFail with the server's code.
                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonElement listElement = infoElement.
                            getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "list is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<ImageAdResp> resultList = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        ImageAdResp imageAd = new Gson().fromJson(element.toString(), ImageAdResp.class);
                        resultList.add(imageAd);
                    }

                    // The list is passed on unchanged, so a caller that lays out a fixed number of
                    // cells has to check its size itself.
                    callback.onSuccess(resultList);

                }
            }

            // A transport failure is kept inside the NoThrowError rather than rethrown, so no
            // exception leaves this callback on that path.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Fetches a single banner for the city. Unlike the list endpoints, the payload is "info"
     * itself, an object with no "list" field, so one null check fewer runs before mapping.
     */
    public void getShopSingleBanner(int cityId, @NonNull HNCallback<ImageAdResp, HNError> callback) {
        mHNHomeService.getShopSingleBanner(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    // Expects "info" to be a JSON object; Gson's getAsJsonObject throws
                    // IllegalStateException for any other element type.
                    JsonObject infoObject = infoElement.getAsJsonObject();
                    // The banner is first parsed into SingleBannerResp, the shape this endpoint's
                    // payload is mapped to.
                    SingleBannerResp singleBannerResp = new Gson().fromJson(infoObject.toString(), SingleBannerResp.class);

                    // Five fields are copied into a new ImageAdResp, so the banner reaches callers
                    // as the same type the list endpoints deliver. Any other ImageAdResp field
                    // keeps the value a freshly constructed ImageAdResp has, and any other
                    // SingleBannerResp field is dropped.
                    ImageAdResp imageAd = new ImageAdResp();
                    imageAd.setImgUrl(singleBannerResp.getImgUrl());
                    imageAd.setLink(singleBannerResp.getLink());
                    imageAd.setMarkState(singleBannerResp.getMarkState());
                    imageAd.setAdvMarkState(singleBannerResp.getAdvMarkState());
                    imageAd.setAdvMarkPosition(singleBannerResp.getAdvMarkPosition());

                    // Exactly one object is delivered. There is no empty case, since a null info
                    // has already gone to onFail.
                    callback.onSuccess(imageAd);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Fetches the city's dating entries. The flow matches the image-ad lists, except that each
     * "info.list" element is parsed into DatingResp.
     */
    public void getDatingInfo(int cityId, @NonNull HNCallback<List<DatingResp>, HNError> callback) {
        mHNHomeService.getDatingInfo(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonElement listElement = infoElement.
                            getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "list is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<DatingResp> resultList = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        // A JSON null element inside the array becomes a null entry in the result
                        // list, because Gson's fromJson returns null for the text "null".
                        DatingResp datingResp = new Gson().fromJson(element.toString(), DatingResp.class);
                        resultList.add(datingResp);
                    }

                    callback.onSuccess(resultList);

                }
            }

            // Network and conversion failures take this path and never reach the state checks
            // above.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Fetches the flash-sale ad list for the city and parses it into ImageAdResp entries exactly
     * as getTopFourImgCellAds does.
     */
    public void getFlashSalesAds(int cityId, @NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        mHNHomeService.getFlashSalesAds(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                // A state other than 100 ends here with the server's state and message. The
                // failure branch reads "info" as a string, while the success branch reads it as an
                // object.
                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonElement listElement = infoElement.
                            getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "list is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<ImageAdResp> resultList = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        ImageAdResp imageAd = new Gson().fromJson(element.toString(), ImageAdResp.class);
                        resultList.add(imageAd);
                    }

                    // onSuccess and onFail are mutually exclusive on every path through
                    // onResponse, since each failure branch returns or sits in the opposite arm of
                    // the if/else.
                    callback.onSuccess(resultList);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Fetches the job-recruit ad list for the city through the same status, body, state, info and
     * list checks, delivering ImageAdResp items.
     */
    public void getJobRecruitAds(int cityId, @NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        mHNHomeService.getJobRecruitAds(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonElement listElement = infoElement.
                            getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "list is null");
                        callback.onFail(error);
                        return;
                    }
                    // As in the other list endpoints, "list" must be a JSON array, or
                    // getAsJsonArray throws IllegalStateException before any item is mapped.
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<ImageAdResp> resultList = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        ImageAdResp imageAd = new Gson().fromJson(element.toString(), ImageAdResp.class);
                        resultList.add(imageAd);
                    }

                    // The delivered list is a new ArrayList built for this call, so the caller may
                    // modify it without affecting any other request.
                    callback.onSuccess(resultList);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * A second single-banner endpoint that parses and copies fields exactly as getShopSingleBanner
     * does; it differs only in the HomeBService method it calls.
     */
    public void getDecorationSingleBanner(int cityId, @NonNull HNCallback<ImageAdResp, HNError> callback) {
        mHNHomeService.getDecorationSingleBanner(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonObject infoObject = infoElement.getAsJsonObject();
                    SingleBannerResp singleBannerResp = new Gson().fromJson(infoObject.toString(), SingleBannerResp.class);

                    // Copying the same five fields as getShopSingleBanner means both banner
                    // endpoints give callers identical ImageAdResp content for identical JSON.
                    ImageAdResp imageAd = new ImageAdResp();
                    imageAd.setImgUrl(singleBannerResp.getImgUrl());
                    imageAd.setLink(singleBannerResp.getLink());
                    imageAd.setMarkState(singleBannerResp.getMarkState());
                    imageAd.setAdvMarkState(singleBannerResp.getAdvMarkState());
                    imageAd.setAdvMarkPosition(singleBannerResp.getAdvMarkPosition());

                    callback.onSuccess(imageAd);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Fetches the middle cell ads as a list of ImageAdResp, using the same envelope checks as the
     * other list endpoints.
     */
    public void getMiddleCellAds(int cityId, @NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        mHNHomeService.getMiddleCellAds(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                // From onResponse, a caller can receive the HTTP code for status errors, -1 for a
                // missing body, info or list, or the server's own state for refusals.
                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonElement listElement = infoElement.
                            getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "list is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<ImageAdResp> resultList = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        ImageAdResp imageAd = new Gson().fromJson(element.toString(), ImageAdResp.class);
                        resultList.add(imageAd);
                    }

                    // Delivers the mapped ads in the same order as the JSON array.
                    callback.onSuccess(resultList);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Fetches the city's activities; each "info.list" element becomes a CityActivityResp.
     */
    public void getCityActivities(int cityId, @NonNull HNCallback<List<CityActivityResp>, HNError> callback) {
        mHNHomeService.getCityActivities(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonElement listElement = infoElement.
                            getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "list is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<CityActivityResp> resultList = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        // Each element gets its own Gson parse into CityActivityResp. How fields
                        // map is decided by that class's declared fields, which Gson matches by
                        // name.
                        CityActivityResp cityActivityResp = new Gson().fromJson(element.toString(), CityActivityResp.class);
                        resultList.add(cityActivityResp);
                    }

                    callback.onSuccess(resultList);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Fetches the job-apply-hunting entries for the city as JobApplyHuntingResp items, through the
     * same envelope checks.
     */
    public void getHomeBJobApplyHunting(int cityId, @NonNull HNCallback<List<JobApplyHuntingResp>, HNError> callback) {
        mHNHomeService.getHomeBJobApplyHunting(cityId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                int state = result.get("state").getAsInt();
                if (state != 100) {
                    String info = result.get("info").getAsString();
                    NoThrowError error = new NoThrowError(state, info);
                    callback.onFail(error);

                } else {
                    JsonElement infoElement = result.get("info");
                    if (infoElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "info is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonElement listElement = infoElement.
                            getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        NoThrowError error = new NoThrowError(-1, "list is null");
                        callback.onFail(error);
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<JobApplyHuntingResp> resultList = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        // Elements are parsed one by one in array order, so result index i always
                        // corresponds to list element i.
                        JobApplyHuntingResp jobApplyHuntingResp = new Gson().fromJson(element.toString(), JobApplyHuntingResp.class);
                        resultList.add(jobApplyHuntingResp);
                    }

                    callback.onSuccess(resultList);

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Fetches flash-sale time data. It takes no city id and, unlike every other method here,
     * reports success without looking at "state" or "info".
     */
    public void getFlashSaleTime(@NonNull HNCallback<FlashSaleTimeResp, HNError> callback) {
        mHNHomeService.getFlashSaleTime().enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    NoThrowError error = new NoThrowError(response.code(), response.message());
                    callback.onFail(error);
                    return;
                }

                JsonObject result = response.body();
                if (result == null) {
                    NoThrowError error = new NoThrowError(-1, "body is null");
                    callback.onFail(error);
                    return;
                }

                // The whole body, envelope included, is mapped onto FlashSaleTimeResp, so any
                // state code or message is left for that object and its caller to interpret. For
                // example, a body whose "state" is not 100 still reaches onSuccess.
                FlashSaleTimeResp flashSaleTimeResp = new Gson().fromJson(result.toString(), FlashSaleTimeResp.class);
                callback.onSuccess(flashSaleTimeResp);

            }

            // Transport errors are wrapped in a NoThrowError the same way as in the other methods.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }
}
