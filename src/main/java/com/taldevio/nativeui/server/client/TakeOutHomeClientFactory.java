package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.NavFuncResp;
import com.taldevio.nativeui.server.resp.PageTakeOutBusinessResp;
import com.taldevio.nativeui.server.service.TakeOutHomeService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TakeOutHomeClientFactory extends BaseServerClient {
    public final String TAG = TakeOutHomeClientFactory.class.getSimpleName();

    private TakeOutHomeService mService;

    public TakeOutHomeClientFactory(String baseUrl) {
        Retrofit retrofit = createRetrofit(baseUrl);
        this.mService = retrofit.create(TakeOutHomeService.class);
    }

    //首页广告一(顶部幻灯)
    public void getTopBannerList(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        enqueue(mService.getTopBannerList(), callback, info -> parseInfoList(info, ImageAdResp.class));
    }

    //首页广告二(专区)
    public void getSpecialAreaAds(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        enqueue(mService.getSpecialAreaAds(), callback, info -> parseInfoList(info, ImageAdResp.class));
    }

    //首页广告三(优选)
    public void getGoodChoiceAds(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        enqueue(mService.getGoodChoiceAds(), callback, info -> parseInfoList(info, ImageAdResp.class));
    }

    //附近商家分页列表
    public void getTakeOutBusinessList(int page, String latitude, String longitude, @NonNull HNCallback<PageTakeOutBusinessResp, HNError> callback) {
        enqueue(mService.getTakeOutBusinessList(page, latitude, longitude), callback,
                info -> new Gson().fromJson(info.toString(), PageTakeOutBusinessResp.class));
    }

    //商家分类导航
    public void getFuncNavList(@NonNull HNCallback<List<NavFuncResp>, HNError> callback) {
        enqueue(mService.getFuncNavList(), callback, info -> parseList(info, NavFuncResp.class));
    }

    /**
     * 解析state为100时的info, 返回null表示列表为空
     */
    private interface InfoParser<T> {
        T parse(JsonElement info);
    }

    private <T> void enqueue(Call<JsonObject> call, @NonNull HNCallback<T, HNError> callback, InfoParser<T> parser) {
        call.enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                JsonElement infoJE = body.get("info");
                if (infoJE.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                T data = parser.parse(infoJE);
                if (data == null) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //info.list 数组
    private static <E> List<E> parseInfoList(JsonElement info, Class<E> clazz) {
        JsonElement listJE = info.getAsJsonObject().get("list");
        return listJE.isJsonNull() ? null : parseList(listJE, clazz);
    }

    private static <E> List<E> parseList(JsonElement array, Class<E> clazz) {
        List<E> list = new ArrayList<>();
        for (JsonElement jsonElement : array.getAsJsonArray()) {
            list.add(new Gson().fromJson(jsonElement.toString(), clazz));
        }
        return list;
    }
}
