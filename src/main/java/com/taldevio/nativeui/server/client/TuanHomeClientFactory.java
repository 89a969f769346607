/*
 * Wraps a Retrofit-built TuanHomeService so callers get parsed response objects through an
 * HNCallback instead of raw JSON. Each public method enqueues one asynchronous call. Its Retrofit
 * callback then applies the same checks in order: HTTP success, a non-null body, and a numeric
 * "state" field that must equal 100. When state is not 100, the "info" field is read as the error
 * message. When state is 100, "info" holds the payload, and each method unpacks it in its own
 * shape: a list under "list", a bare array, a single object, or the first list entry. Each checked
 * branch ends in one onSuccess or one onFail call.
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
import com.taldevio.nativeui.server.resp.FlashSaleTimeResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MallCategoryResp;
import com.taldevio.nativeui.server.resp.PageRecTuanInfoResp;
import com.taldevio.nativeui.server.resp.SingleBannerResp;
import com.taldevio.nativeui.server.resp.TuanBusinessResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.nativeui.server.service.TuanHomeService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds one service proxy created in the constructor and shared by all request methods. The class
 * keeps no other per-request state, so the request methods need no particular call order.
 */
public class TuanHomeClientFactory extends BaseServerClient {
    public final String TAG = TuanHomeClientFactory.class.getSimpleName();

    /**
     * Retrofit proxy for TuanHomeService. It is assigned once in the constructor and used by every
     * request method to build its Call.
     */
    private TuanHomeService mService;

    public TuanHomeClientFactory(String baseUrl) {
        // createRetrofit comes from BaseServerClient. The relative paths declared on
        // TuanHomeService are resolved against the baseUrl passed here.
        Retrofit retrofit = createRetrofit(baseUrl);
        this.mService = retrofit.create(TuanHomeService.class);
    }

    /**
     * Fetches the top banner ads. On success the callback receives one ImageAdResp per element of
     * info.list, in server order. An empty info.list array gives an empty list, not a failure.
     */
    public void getTopBanners(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {

        mService.getTopBanners().enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx HTTP status is reported with the HTTP code and reason phrase, so a 404
                // reaches the caller as code 404. No body parsing is attempted in that case.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                // A 2xx reply can still carry no parsed body. The code -1 marks errors raised on
                // this side rather than by the server.
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                // state is the application-level result. 100 means success, and any other value
                // becomes the error code, with info read as a string message. For example,
                // {"state":5,"info":"x"} becomes NoThrowError(5, "x").
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    // A JSON null info, as in {"state":100,"info":null}, is reported as a failure
                    // rather than as an empty result.
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // From here on, info must be a JSON object, because the list is looked up by
                    // key inside it.
                    JsonObject infoJsonObject = infoJE.getAsJsonObject();

                    JsonElement listJE = infoJsonObject.get("list");
                    // A JSON null list fails the same way. An empty array passes this check and
                    // produces an empty result list.
                    if (listJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }

                    JsonArray listJA = listJE.getAsJsonArray();

                    List<ImageAdResp> imageAdRespList = new ArrayList<>();

                    // Each element is turned back into a string and parsed by a new Gson instance,
                    // and the elements are added in array order. Fields of ImageAdResp that are
                    // absent from an element keep their default values.
                    for (JsonElement jsonElement : listJA) {
                        ImageAdResp imageAdResp = new Gson().fromJson(jsonElement.toString(), ImageAdResp.class);
                        imageAdRespList.add(imageAdResp);
                    }

                    callback.onSuccess(imageAdRespList);
                }


            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no HTTP response was delivered, for example on a network error. The
                // Throwable is wrapped so callers see the same HNError type as for server-side
                // errors.
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * Same checks and unpacking as getTopBanners, but against the top navigation ads call. Success
     * yields ImageAdResp objects from info.list in order.
     */
    public void getTopNavAds(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        mService.getTopNavAds().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    JsonObject infoJsonObject = infoJE.getAsJsonObject();

                    JsonElement listJE = infoJsonObject.get("list");
                    if (listJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }

                    JsonArray listJA = listJE.getAsJsonArray();

                    List<ImageAdResp> imageAdRespList = new ArrayList<>();

                    for (JsonElement jsonElement : listJA) {
                        ImageAdResp imageAdResp = new Gson().fromJson(jsonElement.toString(), ImageAdResp.class);
                        imageAdRespList.add(imageAdResp);
                    }

                    callback.onSuccess(imageAdRespList);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }


    /**
     * Fetches the category list. Unlike the list methods above, the payload is the info value
     * itself as a JSON array, with no nested "list" key, so there is no separate list null check.
     */
    public void getTuanCategorys(@NonNull HNCallback<List<MallCategoryResp>, HNError> callback) {
        mService.getTuanCategorys().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // Requires info to be a JSON array. Each element maps to one MallCategoryResp,
                    // and an empty array gives an empty list.
                    JsonArray listJA = infoJE.getAsJsonArray();

                    List<MallCategoryResp> mallCatList = new ArrayList<>();

                    for (JsonElement jsonElement : listJA) {
                        MallCategoryResp cat = new Gson().fromJson(jsonElement.toString(), MallCategoryResp.class);
                        mallCatList.add(cat);
                    }

                    callback.onSuccess(mallCatList);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * Returns one banner rather than a list. info is parsed as a SingleBannerResp, and its display
     * fields are copied into a new ImageAdResp. Callers can then handle it with the same type the
     * list methods return.
     */
    public void getTopSingleBanner(@NonNull HNCallback<ImageAdResp, HNError> callback) {

        mService.getTopSingleBanner().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    JsonObject infoJsonObject = infoJE.getAsJsonObject();

                    // info must be a JSON object. It is re-serialised to a string before Gson maps
                    // it to SingleBannerResp.
                    SingleBannerResp singleBannerResp = new Gson().fromJson(infoJsonObject.toString(), SingleBannerResp.class);

                    //把SingleBannerResp兼容成ImageAdResp
                    ImageAdResp imageAd = new ImageAdResp();
                    // Only the image URL, link and three mark fields are carried over. Any other
                    // field of SingleBannerResp is dropped, and ImageAdResp fields not set here
                    // keep whatever the no-argument constructor gives them.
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
     * Same checks and unpacking as getTopBanners, against the multi-ad call. Each element of
     * info.list becomes one ImageAdResp, and order is kept.
     */
    public void getTopMultiAds(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        mService.getTopMultiAds().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    JsonObject infoJsonObject = infoJE.getAsJsonObject();

                    JsonElement listJE = infoJsonObject.get("list");
                    if (listJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }

                    JsonArray listJA = listJE.getAsJsonArray();

                    List<ImageAdResp> imageAdRespList = new ArrayList<>();

                    for (JsonElement jsonElement : listJA) {
                        ImageAdResp imageAdResp = new Gson().fromJson(jsonElement.toString(), ImageAdResp.class);
                        imageAdRespList.add(imageAdResp);
                    }

                    callback.onSuccess(imageAdRespList);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * Fetches the current flash-sale session. Only the first entry of info.list is used, and the
     * server's info.nowTime is stored on it as the current time. The result therefore carries the
     * server clock along with the session data.
     */
    public void getFlashSecKillTime(@NonNull HNCallback<FlashSaleTimeResp, HNError> callback) {
        mService.getFlashSecKillTime().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // nowTime is read as a long before the list is examined. Its unit is whatever
                    // the server sends, passed through unchanged to setCurrentTime.
                    long nowTime = infoJE.getAsJsonObject().get("nowTime").getAsLong();

                    // info is read as an object a second time here. Both reads require info to be
                    // a JSON object.
                    JsonElement listJE = infoJE.getAsJsonObject().get("list");
                    if (listJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }

                    JsonArray listJA = listJE.getAsJsonArray();
                    // Unlike the other list methods, an empty list is a failure here, because
                    // there is no first session to return.
                    if (listJA.size() == 0) {
                        callback.onFail(new NoThrowError(-1, "list is empty"));
                        return;
                    }

                    // Gson parses the JsonElement directly, without a string round trip, and
                    // entries after index 0 are ignored. For example, a list of three sessions
                    // yields only the first.
                    FlashSaleTimeResp flashSaleTimeResp = new Gson().fromJson(listJA.get(0), FlashSaleTimeResp.class);

                    // This overwrites any current-time value the parsed entry may have had, so the
                    // returned object always carries the top-level nowTime.
                    flashSaleTimeResp.setCurrentTime(nowTime);

                    callback.onSuccess(flashSaleTimeResp);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });

    }

    /**
     * startTime is handed to the service call as given, with no check here. The reply's info.list
     * maps to TuanCommodityItemResp objects in order, and an empty array yields an empty list.
     */
    public void getFlashSecKillCommodityList(long startTime, @NonNull HNCallback<List<TuanCommodityItemResp>, HNError> callback) {
        mService.getFlashSecKillCommodityList(startTime).enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // info must be a JSON object holding "list". A JSON null list fails, while an
                    // empty array does not.
                    JsonElement listJE = infoJE.getAsJsonObject().get("list");
                    if (listJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }

                    JsonArray listJA = listJE.getAsJsonArray();

                    List<TuanCommodityItemResp> listItem = new ArrayList<>();
                    for (JsonElement jsonElement : listJA) {
                        TuanCommodityItemResp itemResp = new Gson().fromJson(jsonElement.toString(), TuanCommodityItemResp.class);
                        listItem.add(itemResp);
                    }

                    callback.onSuccess(listItem);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }




    /**
     * longitude and latitude are passed to the service as strings exactly as supplied, with no
     * parsing or range check here. The reply's info.list becomes a list of TuanBusinessResp.
     */
    public void getNewestBusinessList(String longitude, String latitude, @NonNull HNCallback<List<TuanBusinessResp>, HNError> callback) {
        mService.getNewestBusinessList(longitude, latitude).enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }


                    // Same shape as the commodity lists: info must be an object, and its "list"
                    // array is mapped element by element.
                    JsonElement listJE = infoJE.getAsJsonObject().get("list");
                    if (listJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }

                    JsonArray listJA = listJE.getAsJsonArray();

                    List<TuanBusinessResp> listItem = new ArrayList<>();
                    for (JsonElement jsonElement : listJA) {
                        TuanBusinessResp itemResp = new Gson().fromJson(jsonElement.toString(), TuanBusinessResp.class);
                        listItem.add(itemResp);
                    }

                    callback.onSuccess(listItem);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }


    /**
     * Takes no request parameters. info.list is parsed into TuanCommodityItemResp the same way as
     * in getFlashSecKillCommodityList, keeping server order.
     */
    public void getHotPinTuanCommodityList(@NonNull HNCallback<List<TuanCommodityItemResp>, HNError> callback) {
        mService.getHotPinTuanCommodityList().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }

                    // A JSON null list fails with -1 and "list is null". An empty array passes
                    // through as an empty result.
                    JsonElement listJE = infoJE.getAsJsonObject().get("list");
                    if (listJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "list is null"));
                        return;
                    }

                    JsonArray listJA = listJE.getAsJsonArray();

                    List<TuanCommodityItemResp> listItem = new ArrayList<>();
                    for (JsonElement jsonElement : listJA) {
                        TuanCommodityItemResp itemResp = new Gson().fromJson(jsonElement.toString(), TuanCommodityItemResp.class);
                        listItem.add(itemResp);
                    }

                    callback.onSuccess(listItem);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }



    /**
     * Paged request with pageNumber forwarded unchanged. Here the whole info value, not just a
     * list inside it, is parsed into PageRecTuanInfoResp, so any paging fields it declares come
     * back together with the items.
     */
    public void getRecTuanCommodityList(int pageNumber, @NonNull HNCallback<PageRecTuanInfoResp, HNError> callback) {
        mService.getRecTuanCommodityList(pageNumber).enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                } else {
                    JsonElement infoJE = body.get("info");
                    if (infoJE.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }


                    // Whatever shape info has is re-serialised and handed to Gson. Fields of
                    // PageRecTuanInfoResp that are missing from the JSON keep their default
                    // values.
                    PageRecTuanInfoResp pageRecTuanInfoResp = new Gson().fromJson(infoJE.toString(), PageRecTuanInfoResp.class);

                    callback.onSuccess(pageRecTuanInfoResp);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

}
