/*
 * Turns the resold-home endpoints of a Retrofit service into callback-based requests that each
 * unwrap the same JSON envelope. The constructor builds the service from a base URL through the
 * inherited createRetrofit. Each public method enqueues one service call and reports the outcome
 * through the given HNCallback as either onSuccess or onFail. Every response is checked in a fixed
 * order: HTTP success, a non-null body, a "state" of 100, a non-null "info", and for list
 * endpoints a non-null "info.list". The first check that fails reports a NoThrowError and returns.
 * Payloads are mapped with Gson into the resp types, either item by item from an array or as one
 * object, and since the methods share only the service proxy they need no call order.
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
import com.taldevio.nativeui.server.resp.NavFuncResp;
import com.taldevio.nativeui.server.resp.PageRecommendResoldInfoResp;
import com.taldevio.nativeui.server.resp.PageRecommendResoldStoreResp;
import com.taldevio.nativeui.server.resp.ResoldNewsResp;
import com.taldevio.nativeui.server.resp.ResoldStoreResp;
import com.taldevio.nativeui.server.resp.SingleBannerResp;
import com.taldevio.nativeui.server.service.ResoldHomeService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseServerClient to reuse its createRetrofit and getGson helpers. Apart from the tag
 * string, the only state it keeps is the service proxy.
 */
public class ResoldHomeClientFactory extends BaseServerClient {
  public final String TAG = ResoldHomeClientFactory.class.getSimpleName();
  /**
   * Retrofit proxy for ResoldHomeService, assigned once in the constructor and used by every
   * request method. Its calls return Call<JsonObject>, so the envelope is read by hand below
   * rather than mapped straight to a typed response.
   */
  private ResoldHomeService mService;

  /**
   * baseUrl is passed straight to createRetrofit. The proxy is built here, so request methods can
   * be called as soon as the object exists.
   */
  public ResoldHomeClientFactory(String baseUrl) {
    mService = createRetrofit(baseUrl).create(ResoldHomeService.class);
  }

  /**
   * Fetches the top banners for a city and delivers them as ImageAdResp items read from info.list.
   * For example, a body {"state":100,"info":{"list":[a,b]}} yields a two-element list in server
   * order. An empty list array yields an empty list through onSuccess, not a failure.
   */
  public void getTopBannerList(int cityId, HNCallback<List<ImageAdResp>, HNError> callback) {
    // enqueue sends the request asynchronously, so this method returns before either callback runs
    // and callers must wait for the HNCallback instead of reading a result on return.
    mService
        .getTopBannerList(cityId)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(
                  @NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx HTTP status is reported with the HTTP code and reason phrase, and the
                // body is never inspected. For example, a 404 becomes NoThrowError(404, message).
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                // Retrofit can hand over a successful response whose body is null, such as an
                // empty reply. -1 marks errors raised by this client rather than codes sent by the
                // server.
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                // The server's own status is in "state", and 100 is the only value treated as
                // success. The key must be present and numeric for getAsInt to return a value.
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  // On a business failure, "info" carries the error text instead of the payload,
                  // so it is read as a string and paired with the state. For example,
                  // {"state":201,"info":"x"} gives NoThrowError(201, "x").
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                // isJsonNull catches an explicit JSON null in the payload position and reports it
                // as a client error with code -1 before any parsing is tried.
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                // List endpoints wrap their items one level deeper, in info.list, so info must be
                // a JSON object at this point.
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "list is null"));
                  return;
                }
                JsonArray listJsonArray = listJson.getAsJsonArray();
                List<ImageAdResp> adList = new ArrayList<>();
                // Each array element is turned back into a string and parsed into its own
                // ImageAdResp, so the output list keeps the array's order and length.
                for (JsonElement pJson : listJsonArray) {
                  ImageAdResp item = new Gson().fromJson(pJson.toString(), ImageAdResp.class);
                  adList.add(item);
                }
                callback.onSuccess(adList);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures, such as no connection or a timeout, are wrapped with the
                // Throwable itself rather than a status code.
                callback.onFail(new NoThrowError(t));
              }
            });
  }

  /**
   * Unlike the ad and news endpoints, this one takes no city id, and info is the array itself with
   * no list wrapper. For example, {"state":100,"info":[x,y,z]} yields three NavFuncResp items.
   */
  public void getFuncNavList(HNCallback<List<NavFuncResp>, HNError> callback) {
    mService
        .getFuncNavList()
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(
                  @NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                // info is read directly as an array here, so there is no info.list lookup or
                // list-null check in this method.
                JsonArray infoJsonArray = infoJson.getAsJsonArray();
                List<NavFuncResp> resultList = new ArrayList<>();
                for (JsonElement pJson : infoJsonArray) {
                  NavFuncResp item = new Gson().fromJson(pJson.toString(), NavFuncResp.class);
                  resultList.add(item);
                }
                callback.onSuccess(resultList);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
              }
            });
  }

  /**
   * Same envelope and info.list layout as getTopBannerList, with the items mapped to
   * ResoldNewsResp.
   */
  public void getTopNewsList(int cityId, HNCallback<List<ResoldNewsResp>, HNError> callback) {
    mService
        .getTopNewsList(cityId)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(
                  @NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "list is null"));
                  return;
                }
                JsonArray listJsonArray = listJson.getAsJsonArray();
                List<ResoldNewsResp> newsList = new ArrayList<>();
                for (JsonElement pJson : listJsonArray) {
                  ResoldNewsResp item =
                      new Gson().fromJson(pJson.toString(), ResoldNewsResp.class);
                  newsList.add(item);
                }
                callback.onSuccess(newsList);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
              }
            });
  }

  /**
   * Parsing is identical to getTopBannerList. Only the service endpoint differs, so a change to
   * the envelope handling has to be repeated in each of these methods.
   */
  public void getTwoCellAds(int cityId, HNCallback<List<ImageAdResp>, HNError> callback) {
    mService
        .getTwoCellAds(cityId)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(
                  @NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "list is null"));
                  return;
                }
                JsonArray listJsonArray = listJson.getAsJsonArray();
                List<ImageAdResp> adList = new ArrayList<>();
                for (JsonElement pJson : listJsonArray) {
                  ImageAdResp item = new Gson().fromJson(pJson.toString(), ImageAdResp.class);
                  adList.add(item);
                }
                callback.onSuccess(adList);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
              }
            });
  }

  /**
   * Same parsing as getTwoCellAds and getTopBannerList, against the three-cell endpoint.
   */
  public void getThreeCellAds(int cityId, HNCallback<List<ImageAdResp>, HNError> callback) {
    mService
        .getThreeCellAds(cityId)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(
                  @NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "list is null"));
                  return;
                }
                JsonArray listJsonArray = listJson.getAsJsonArray();
                List<ImageAdResp> adList = new ArrayList<>();
                for (JsonElement pJson : listJsonArray) {
                  ImageAdResp item = new Gson().fromJson(pJson.toString(), ImageAdResp.class);
                  adList.add(item);
                }
                callback.onSuccess(adList);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
              }
            });
  }

  /**
   * Single-object endpoint: info holds one banner rather than a list, so there is no list check
   * and no loop.
   */
  public void getSingleBanner(int cityId, HNCallback<ImageAdResp, HNError> callback) {
    mService
        .getSingleBanner(cityId)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(
                  @NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                // The payload is parsed as SingleBannerResp, and five of its fields are copied
                // into a new ImageAdResp. This gives callers the same type that the list ad
                // methods return. A field added to either type is not carried over unless it is
                // also copied here.
                SingleBannerResp respAd =
                    new Gson().fromJson(infoJson.toString(), SingleBannerResp.class);
                ImageAdResp retAd = new ImageAdResp();
                retAd.setImgUrl(respAd.getImgUrl());
                retAd.setLink(respAd.getLink());
                retAd.setMarkState(respAd.getMarkState());
                retAd.setAdvMarkState(respAd.getAdvMarkState());
                retAd.setAdvMarkPosition(respAd.getAdvMarkPosition());
                callback.onSuccess(retAd);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
              }
            });
  }

  /**
   * Sends the coordinates along with the city id, and parses info.list into ResoldStoreResp items
   * using the same checks as the other list endpoints.
   */
  public void getNewestSettleStoreList(
      int cityId, double latitude, double longitude, @NonNull HNCallback<List<ResoldStoreResp>, HNError> callback) {
    mService
        .getNewestSettleStoreList(cityId, latitude, longitude)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                JsonElement listJson = infoJson.getAsJsonObject().get("list");
                if (listJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "list is null"));
                  return;
                }
                JsonArray listJsonArray = listJson.getAsJsonArray();
                List<ResoldStoreResp> storeList = new ArrayList<>();
                for (JsonElement pJson : listJsonArray) {
                  // Uses the inherited getGson() instead of a fresh Gson, so whatever settings
                  // that instance carries apply to store items. The banner, news and nav methods
                  // parse with a default Gson.
                  ResoldStoreResp item =
                          getGson().fromJson(pJson.toString(), ResoldStoreResp.class);
                  storeList.add(item);
                }
                callback.onSuccess(storeList);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
              }
            });
  }

  /**
   * Paged endpoint: the whole info object is parsed into PageRecommendResoldStoreResp instead of
   * being unwrapped to a list, so any paging fields in info reach the caller. page is passed
   * through unchanged.
   */
  public void getRecommendStoreList(
      int cityId, int page, @NonNull HNCallback<PageRecommendResoldStoreResp, HNError> callback) {
    mService
        .getRecommendStoreList(cityId, page)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                // Parsed with getGson(), the same instance used for the newest-store items.
                PageRecommendResoldStoreResp info = getGson().fromJson(infoJson.toString(), PageRecommendResoldStoreResp.class);
                callback.onSuccess(info);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
              }
            });
  }

  /**
   * Combines location and paging. The whole info object becomes a PageRecommendResoldInfoResp, and
   * no list wrapper is checked.
   */
  public void getRecommendInfoList(
      int cityId, double latitude, double longitude, int page, @NonNull HNCallback<PageRecommendResoldInfoResp, HNError> callback) {
    mService
        .getRecommendInfoList(cityId, latitude, longitude, page)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                  callback.onFail(new NoThrowError(response.code(), response.message()));
                  return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null) {
                  callback.onFail(new NoThrowError(-1, "body is null"));
                  return;
                }
                int code = responseBody.get("state").getAsInt();
                if (code != 100) {
                  String msg = responseBody.get("info").getAsString();
                  callback.onFail(new NoThrowError(code, msg));
                  return;
                }
                JsonElement infoJson = responseBody.get("info");
                if (infoJson.isJsonNull()) {
                  callback.onFail(new NoThrowError(-1, "info is null"));
                  return;
                }
                // Parsed with a default Gson, unlike getRecommendStoreList, which uses getGson().
                // Settings applied through getGson() therefore do not affect this result.
                PageRecommendResoldInfoResp info = new Gson().fromJson(infoJson.toString(), PageRecommendResoldInfoResp.class);
                callback.onSuccess(info);
              }

              @Override
              public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
              }
            });
  }
}
