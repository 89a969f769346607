/*
 * Fetches the data sections of the mall home page. Every public method starts one asynchronous
 * call on a MallHomeService built from the base URL. It hands that call, the caller's callback and
 * a converter to the inherited enqueue. The converter takes the payload as a JsonElement and
 * builds the type the callback expects. Lists go through the inherited parseInfoList or parseList,
 * single objects and pages through a fresh Gson parse, and single banners through
 * parseSingleBanner. The methods share no state beyond the service, so they can be called in any
 * order or at the same time.
 */
package com.taldevio.nativeui.server.client;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.BusinessResp;
import com.taldevio.nativeui.server.resp.FlashSaleTimeResp;
import com.taldevio.nativeui.server.resp.HotSearchResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MallCategoryResp;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.MallNewsResp;
import com.taldevio.nativeui.server.resp.PageMallCommodityResp;
import com.taldevio.nativeui.server.resp.SingleBannerResp;
import com.taldevio.nativeui.server.service.MallHomeService;

import java.util.List;

import retrofit2.Retrofit;

public class MallHomeClientFactory extends BaseServerClient {
    public final String TAG = MallHomeClientFactory.class.getSimpleName();

    private MallHomeService mService;

    public MallHomeClientFactory(String baseUrl) {
        // The service is created once per instance, so a different base URL needs a new factory.
        Retrofit retrofit = createRetrofit(baseUrl);
        this.mService = retrofit.create(MallHomeService.class);
    }

    //左右两侧四个广告图
    public void getTopFourAds(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        // Ad, news, rank, flash-sale and business lists are read with parseInfoList. Categories
        // and hot keywords are read with parseList. Keep each endpoint's pairing when copying a
        // method.
        enqueue(mService.getTopFourAds(), callback, info -> parseInfoList(info, ImageAdResp.class));
    }

    //最新资讯
    public void getMallNewsList(@NonNull HNCallback<List<MallNewsResp>, HNError> callback) {
        enqueue(mService.getMallNewsList(), callback, info -> parseInfoList(info, MallNewsResp.class));
    }

    //近期秒杀时间
    public void getFlashSaleTime(@NonNull HNCallback<FlashSaleTimeResp, HNError> callback) {
        // Single objects are parsed by turning the JsonElement back into JSON text and reading it
        // with a new Gson instance on every call.
        enqueue(mService.getFlashSaleTime(), callback, info -> new Gson().fromJson(info.toString(), FlashSaleTimeResp.class));
    }

    //近期秒杀时间的产品列表
    public void getFlashSaleCommodityList(long time, @NonNull HNCallback<List<MallCommodityItemResp>, HNError> callback) {
        // The time value is forwarded to the service unchanged; nothing here converts or checks
        // it.
        enqueue(mService.getFlashSaleCommodityList(time), callback, info -> parseInfoList(info, MallCommodityItemResp.class));
    }

    //商城分类
    public void getCommodityCategoryList(@NonNull HNCallback<List<MallCategoryResp>, HNError> callback) {
        // Categories use parseList rather than parseInfoList, unlike most lists in this class.
        enqueue(mService.getCommodityCategoryList(), callback, info -> parseList(info, MallCategoryResp.class));
    }

    //精选商品分页列表
    public void getSelectionCommodityList(int page, @NonNull HNCallback<PageMallCommodityResp, HNError> callback) {
        // The page number is forwarded without a bounds check. The whole payload becomes one
        // PageMallCommodityResp, which carries the page info and that page's items.
        enqueue(mService.getSelectionCommodityList(page), callback, info -> new Gson().fromJson(info.toString(), PageMallCommodityResp.class));
    }

    //分类下面的商品分页列表
    public void getCategoryCommodityList(String typeId, int page, @NonNull HNCallback<PageMallCommodityResp, HNError> callback) {
        // typeId and page go to the service as given; a null typeId is not caught here.
        enqueue(mService.getCategoryCommodityList(typeId, page), callback, info -> new Gson().fromJson(info.toString(), PageMallCommodityResp.class));
    }

    //头部幻灯广告
    public void getTopBanner(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        // Same ImageAdResp list conversion as getTopFourAds.
        enqueue(mService.getTopBanner(), callback, info -> parseInfoList(info, ImageAdResp.class));
    }

    //优选活动广告
    public void getOptimizationActivityAds(@NonNull HNCallback<List<ImageAdResp>, HNError> callback) {
        enqueue(mService.getOptimizationActivityAds(), callback, info -> parseInfoList(info, ImageAdResp.class));
    }

    //热搜词
    public void getHotKeywordList(@NonNull HNCallback<List<HotSearchResp>, HNError> callback) {
        // Hot keywords are the other list read with parseList.
        enqueue(mService.getHotKeywordList(), callback, info -> parseList(info, HotSearchResp.class));
    }

    //销量榜下方广告
    public void getMallCategoryCommodityBanner(@NonNull HNCallback<ImageAdResp, HNError> callback) {
        // The single banner arrives as a SingleBannerResp and is reshaped by parseSingleBanner.
        // Callers can then render it with the same ImageAdResp type as the list ads.
        enqueue(mService.getMallCategoryCommodityBanner(), callback, MallHomeClientFactory::parseSingleBanner);
    }

    //推荐商家
    public void getMallRecBusinessList(@NonNull HNCallback<List<BusinessResp>, HNError> callback) {
        enqueue(mService.getMallRecBusinessList(), callback, info -> parseInfoList(info, BusinessResp.class));
    }

    /**
     * 商家的产品列表
     *
     * @param callback key为商家的商品总数, value为商品列表
     */
    public void getMallBusinessCommodityList(int businessId, @NonNull HNCallback<SparseArray<List<MallCommodityItemResp>>, HNError> callback) {
        enqueue(mService.getMallBusinessCommodityList(businessId), callback, info -> {
            PageMallCommodityResp page = new Gson().fromJson(info.toString(), PageMallCommodityResp.class);
            // The SparseArray holds one entry: its key is the total count and its value is the
            // page's items. Callers read the count with keyAt(0) and the list with valueAt(0). For
            // example, a total of 37 with 10 items on the page gives one entry whose key is 37 and
            // whose value is those 10 items.
            SparseArray<List<MallCommodityItemResp>> result = new SparseArray<>();
            result.put(page.getPageInfo().getTotalCount(), page.getPageCommodityList());
            return result;
        });
    }

    //快讯下方的通栏广告
    public void getIntegralMallSingleBanner(@NonNull HNCallback<ImageAdResp, HNError> callback) {
        // Uses the same SingleBannerResp to ImageAdResp conversion as
        // getMallCategoryCommodityBanner.
        enqueue(mService.getIntegralMallSingleBanner(), callback, MallHomeClientFactory::parseSingleBanner);
    }

    //销售榜
    public void getSalesRankCommodityList(@NonNull HNCallback<List<MallCommodityItemResp>, HNError> callback) {
        // The sales, popular, hot, special and seckill rank methods differ only in the service
        // call; all parse a MallCommodityItemResp list with parseInfoList.
        enqueue(mService.getSalesRankCommodityList(), callback, info -> parseInfoList(info, MallCommodityItemResp.class));
    }

    //人气榜
    public void getPopularRankCommodityList(@NonNull HNCallback<List<MallCommodityItemResp>, HNError> callback) {
        enqueue(mService.getPopularRankCommodityList(), callback, info -> parseInfoList(info, MallCommodityItemResp.class));
    }

    //热推榜
    public void getHotRankCommodityList(@NonNull HNCallback<List<MallCommodityItemResp>, HNError> callback) {
        enqueue(mService.getHotRankCommodityList(), callback, info -> parseInfoList(info, MallCommodityItemResp.class));
    }

    //榜单
    public void getSpecialRankCommodityList(@NonNull HNCallback<List<MallCommodityItemResp>, HNError> callback) {
        enqueue(mService.getSpecialRankCommodityList(), callback, info -> parseInfoList(info, MallCommodityItemResp.class));
    }

    //秒杀产品
    public void getSecKillCommodityList(@NonNull HNCallback<List<MallCommodityItemResp>, HNError> callback) {
        enqueue(mService.getSecKillCommodityList(), callback, info -> parseInfoList(info, MallCommodityItemResp.class));
    }

    //关注店铺
    public void favoriteBusiness(int businessId, @NonNull HNCallback<String, HNError> callback) {
        // The payload is returned as a plain string via JsonElement.getAsString rather than parsed
        // into a model.
        enqueue(mService.favoriteBusiness(businessId), callback, JsonElement::getAsString);
    }

    //把SingleBannerResp兼容成ImageAdResp
    private static ImageAdResp parseSingleBanner(JsonElement info) {
        // Only the image URL, link and three mark fields are copied. Any other ImageAdResp field
        // is left unset here, so fields added to SingleBannerResp need a line below to carry them
        // over.
        SingleBannerResp singleBannerResp = new Gson().fromJson(info.toString(), SingleBannerResp.class);
        ImageAdResp imageAd = new ImageAdResp();
        imageAd.setImgUrl(singleBannerResp.getImgUrl());
        imageAd.setLink(singleBannerResp.getLink());
        imageAd.setMarkState(singleBannerResp.getMarkState());
        imageAd.setAdvMarkState(singleBannerResp.getAdvMarkState());
        imageAd.setAdvMarkPosition(singleBannerResp.getAdvMarkPosition());
        return imageAd;
    }
}
