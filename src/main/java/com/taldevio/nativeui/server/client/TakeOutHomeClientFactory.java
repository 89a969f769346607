/*
 * Fetches the take-out home page's data: three ad lists, a paged list of nearby businesses and the
 * category navigation. Every method starts an asynchronous call on a TakeOutHomeService built from
 * the base URL. It passes that call, the caller's callback and a converter from JsonElement to the
 * result type to the inherited enqueue. No state is shared between the methods beyond the service.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.NavFuncResp;
import com.taldevio.nativeui.server.resp.PageTakeOutBusinessResp;
import com.taldevio.nativeui.server.service.TakeOutHomeService;

import java.util.List;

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
        // The three ad methods differ only in the service call; each parses an ImageAdResp list
        // with parseInfoList.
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
        // Latitude and longitude are passed as strings, unchanged and unvalidated, so callers must
        // format them before calling. The page payload is parsed whole into
        // PageTakeOutBusinessResp.
        enqueue(mService.getTakeOutBusinessList(page, latitude, longitude), callback,
                info -> new Gson().fromJson(info.toString(), PageTakeOutBusinessResp.class));
    }

    //商家分类导航
    public void getFuncNavList(@NonNull HNCallback<List<NavFuncResp>, HNError> callback) {
        // Navigation entries use parseList rather than the parseInfoList used by the ad lists
        // above.
        enqueue(mService.getFuncNavList(), callback, info -> parseList(info, NavFuncResp.class));
    }
}
