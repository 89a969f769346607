/*
 * Serves as the base for native home fragments that share one current site city, held in mCityId
 * and mCityDomain and mirrored in SiteCityUtils. Subclasses set mContext and clientFactory, and
 * verifyCityDomain only has a domain to check after loadCurrentCity or a city-select event has set
 * one. A failed domain check clears the city and opens the city list once. A city-select event
 * stores the new city and calls onCityChanged. Section requests go through sectionCallback, which
 * drops results once the view is gone and turns failures into empty lists; the banner, navigation
 * and recommended-business helpers build on it.
 */
package com.taldevio.uikit.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.taldevio.business.API;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeAClientFactory;
import com.taldevio.nativeui.server.resp.BusinessResp;
import com.taldevio.nativeui.server.resp.EstateRecommendResp;
import com.taldevio.nativeui.server.resp.EstateRentResp;
import com.taldevio.nativeui.server.resp.EstateResoldResp;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.NavFuncResp;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.model.BusinessInfo;
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;
import com.taldevio.uikit.model.EstateRentInfo;
import com.taldevio.uikit.model.EstateResoldInfo;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生首页 A、B 和模块首页（房产、招聘、二手、贴吧）共用的当前分站城市：校验分站是否有效、切换城市、更新多语言文字；
 * 栏目列表、轮播广告和分类导航的回调，打开详情页、功能模块、拨号和扫一扫的结果，广告、楼盘、二手房源和出租房源的列表项转换
 */
public abstract class BaseModuleHomeFragment extends BaseHomeFragment {
    private final String TAG = BaseModuleHomeFragment.class.getSimpleName();

    /**
     * This class never assigns mContext. It must be set before loadCurrentCity,
     * refreshRecommendBusiness, verifyCityDomain's success path or onSelectCity run, because each
     * of them passes it to SiteCityUtils or LocationUtils.
     */
    protected Context mContext;
    /**
     * Also set by the subclass; verifyCityDomain calls it with no null check.
     */
    protected HNClientFactory clientFactory;
    /**
     * Kept as text, as SiteCityUtils returns it. getCityId converts it to a number, and a failed
     * domain check resets it to an empty string.
     */
    protected String mCityId;
    /**
     * When this is empty, verifyCityDomain skips the request entirely.
     */
    protected String mCityDomain;
    /**
     * Stops repeated failed domain checks from opening the city list more than once. onSelectCity
     * clears it, and loadCurrentCity opens the list without setting it.
     */
    private boolean mIsOpenSelectCity = false;
    /** 相机权限的提示文字（语言包载入后换成它的文字） */
    protected String mCameraPermissionHintModel;

    /** 多语言文字更新后刷新界面文字 */
    protected abstract void refreshText();

    /** 切换城市后按新城市重新加载 */
    protected abstract void onCityChanged();

    /** 原生首页取上次选的城市；还没选过城市时打开城市列表 */
    protected void loadCurrentCity() {
        // The id and domain are read even when no city name is stored; the name alone decides
        // whether the city list opens.
        mCityId = SiteCityUtils.getAppCityId(mContext);
        mCityDomain = SiteCityUtils.getAppCityDomain(mContext);
        if (TextUtils.isEmpty(SiteCityUtils.getAppCityName(mContext))) {
            CitySelectActivity.open(getActivity(), false);
        }
    }

    /** 扫一扫被拒绝相机权限时，提示去设置里打开 */
    protected void showCameraPermissionHint() {
        // The dialog needs an attached activity, so a detached fragment shows nothing.
        if (getActivity() != null) {
            PermissionHelper.showPermissionDialog(getActivity(), mCameraPermissionHintModel);
        }
    }

    /** 当前分站城市的 id，没有时为 0 */
    protected int getCityId() {
        // Empty, null and non-numeric ids all become 0, because parseInt throws
        // NumberFormatException for each of them. For example, "12" gives 12, while the empty id
        // left by a failed domain check gives 0.
        try {
            return Integer.parseInt(mCityId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 栏目列表的回调：失败时记下日志，按空列表显示栏目的无数据状态；界面已不在时不处理
     */
    protected <T> HNCallback<List<T>, HNError> sectionCallback(String requestName, OnSectionList<T> onList) {
        // The onList callback always receives a non-null list, so the section lambdas can iterate
        // without checks.
        return new HNCallback<List<T>, HNError>() {
            @Override
            public void onSuccess(List<T> list) {
                // A response that arrives after the activity or view is gone is dropped, so onList
                // never touches destroyed views.
                if (getActivity() != null && getView() != null) {
                    onList.onList(list == null ? new ArrayList<>() : list);
                }
            }

            @Override
            public void onFail(HNError error) {
                // The error is read for its code and message, so this path expects a non-null
                // HNError.
                Logger.i(getClass().getSimpleName() + ", " + requestName + " failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                // A failure goes through onSuccess(null), so it passes the same attached-view
                // check and reaches the section as an empty list, just like an empty response.
                onSuccess(null);
            }
        };
    }

    /**
     * Implemented by subclass lambdas and by the helpers below; sectionCallback substitutes an
     * empty list, so the argument is never null.
     */
    protected interface OnSectionList<T> {
        void onList(@NonNull List<T> list);
    }

    /** 轮播广告栏目：广告显示在轮播里，没有广告时隐藏 */
    protected HNCallback<List<ImageAdResp>, HNError> bannerCallback(String requestName, AutoBannerLayout bannerLayout) {
        // The layout is hidden first, and refreshBannerWithFresh is still called with the empty
        // list.
        return sectionCallback(requestName, list -> {
            bannerLayout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            bannerLayout.refreshBannerWithFresh(toBannerList(list), false, null);
        });
    }

    /** 分类导航栏目：导航项显示为功能模块，没有时隐藏 */
    protected HNCallback<List<NavFuncResp>, HNError> funcNavCallback(FuncModuleLayout funcModuleLayout) {
        // Each NavFuncResp becomes a FuncResp built from its title, icon URL and link, kept in the
        // same order, and the layout is refreshed with the converted list even when it is empty.
        return sectionCallback("getFuncNavList", list -> {
            List<FuncResp> funcRespList = new ArrayList<>();
            for (NavFuncResp navFuncResp : list) {
                funcRespList.add(new FuncResp(navFuncResp.getTitle(), navFuncResp.getIconUrl(), navFuncResp.getLink()));
            }
            funcModuleLayout.refreshFuncInfosWithFresh(funcRespList);
        });
    }

    /** 广告转成轮播图 */
    protected static List<Banner> toBannerList(List<ImageAdResp> list) {
        // Keeps the order and length of the ads. A null list would throw here, which
        // sectionCallback rules out for bannerCallback.
        List<Banner> bannerList = new ArrayList<>();
        for (ImageAdResp resp : list) {
            bannerList.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition()));
        }
        return bannerList;
    }

    /** 拨打电话（打开拨号界面） */
    protected void callPhone(String phone) {
        // Empty or null numbers are ignored without any message, and so is a call while the
        // fragment is detached.
        if (!TextUtils.isEmpty(phone) && getActivity() != null) {
            CommonUtil.goToDial(getActivity(), phone);
        }
    }

    /** 打开内容详情页（网页） */
    protected void openDetailPage(String url) {
        // Empty or null URLs return early, so LoadActivity is never started without a URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    /** 打开功能模块：原生模块打开模块首页，其他打开网页 */
    protected void openModule(@NonNull FuncResp moduleInfo) {
        // A module opens natively only when isNativeModuleCode accepts its code and it is not
        // flagged to show the web version. Otherwise its URL goes to openDetailPage, so a module
        // with no URL does nothing.
        if (isNativeModuleCode(moduleInfo.getCode()) && !moduleInfo.isShowH5()) {
            // When the fragment is detached, a native module does nothing and does not fall back
            // to the web page.
            if (getActivity() != null) {
                ModuleHomeActivity.open(getActivity(), moduleInfo.getName(), moduleInfo.getCode(), moduleInfo.getUrl());
            }
        } else {
            openDetailPage(moduleInfo.getUrl());
        }
    }

    /** 推荐店铺栏目（首页A、B）：按当前位置向服务器要，转成店铺信息交给这个首页的列表 */
    protected void refreshRecommendBusiness(HomeAClientFactory homeAClientFactory, int cityId, OnSectionList<BusinessInfo> onList) {
        // A coordinate that cannot be parsed becomes 0, so the request still goes out, with (0, 0)
        // when neither coordinate is available.
        double latitude = parseCoordinate(LocationUtils.getCurrentLatitude(mContext));
        double longitude = parseCoordinate(LocationUtils.getCurrentLongitude(mContext));
        homeAClientFactory.getRecommendBusinessList(cityId, latitude, longitude, sectionCallback("getRecommendBusinessList", list -> {
            List<BusinessInfo> businessList = new ArrayList<>();
            for (BusinessResp resp : list) {
                // Only the name, logo, address, distance, link and phone come from the response;
                // the four false flags and the null are fixed for every recommended business.
                businessList.add(new BusinessInfo(resp.getBusinessName(), resp.getShowLogoUrl(), resp.getAddress(),
                        resp.getDistance(), resp.getUrl(), resp.getPhone(), false, false, false, false, null));
            }
            onList.onList(businessList);
        }));
    }

    /** 坐标文字转成数字，没有时为 0 */
    protected static double parseCoordinate(String value) {
        // parseDouble throws NullPointerException for null and NumberFormatException for empty or
        // non-numeric text, and both become 0. For example, "30.5" gives 30.5 and "" gives 0.
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** 楼盘列表项（新房、推荐楼盘）转成楼盘信息 */
    protected static List<EstateRecommendBuildingInfo> toBuildingList(List<EstateRecommendResp> list) {
        List<EstateRecommendBuildingInfo> buildingList = new ArrayList<>();
        for (EstateRecommendResp resp : list) {
            // The video, full-view and sand-table flags are true only when the int is exactly 1,
            // so 0, 2 or any other value reads as false. The tenth argument is always an empty
            // string.
            buildingList.add(new EstateRecommendBuildingInfo(resp.getTitle(), resp.getRecommendShowUrl(),
                    resp.getArea(), resp.getUnitPrice(), resp.getSaleState(), resp.getVideo() == 1,
                    resp.getFullView() == 1, resp.getSandTable() == 1, resp.getAddress(), "", resp.getPhone(),
                    resp.getUrl()));
        }
        return buildingList;
    }

    /** 二手房源列表项转成二手房源信息 */
    protected static List<EstateResoldInfo> toResoldList(List<EstateResoldResp> list) {
        List<EstateResoldInfo> resoldList = new ArrayList<>();
        for (EstateResoldResp resp : list) {
            // A new info object is built for each item and filled field by field; top, video and
            // full view become true only for the value 1.
            EstateResoldInfo info = new EstateResoldInfo();
            info.setTitle(resp.getTitle());
            info.setResoldShowUrl(resp.getResoldShowUrl());
            info.setTop(resp.getTop() == 1);
            info.setVideo(resp.getVideo() == 1);
            info.setFullView(resp.getFullView() == 1);
            info.setRoom(resp.getRoom());
            info.setArea(resp.getArea());
            info.setTotalPrice(resp.getTotalPrice());
            info.setAveragePrice(resp.getAveragePrice());
            info.setCommunity(resp.getCommunity());
            info.setUrl(resp.getUrl());
            resoldList.add(info);
        }
        return resoldList;
    }

    /** 出租房源列表项转成出租房源信息 */
    protected static List<EstateRentInfo> toRentList(List<EstateRentResp> list) {
        List<EstateRentInfo> rentList = new ArrayList<>();
        for (EstateRentResp resp : list) {
            // Follows the same pattern as the resold mapping; only top is converted, from 1 to
            // true, and every other field is copied as returned.
            EstateRentInfo info = new EstateRentInfo();
            info.setTitle(resp.getTitle());
            info.setEstateShowUrl(resp.getEstateShowUrl());
            info.setTop(resp.getTop() == 1);
            info.setRentType(resp.getRentType());
            info.setRoom(resp.getRoom());
            info.setArea(resp.getArea());
            info.setUnitPrice(resp.getUnitPrice());
            info.setDistance(resp.getDistance());
            info.setCommunity(resp.getCommunity());
            info.setUrl(resp.getUrl());
            rentList.add(info);
        }
        return rentList;
    }

    /**
     * 扫一扫的结果（997）：商品条码打开条码搜索，网址直接打开
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the parent still receives every result, including the ones this
        // method ignores.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of data decide whether to continue; resultCode is
        // not checked.
        if (requestCode != 997 || data == null) {
            return;
        }
        String result = data.getStringExtra("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // A barcode is appended as is, without URL encoding, as the code parameter of a
        // barcode-search request on the API base URL. For example, result 123 ends the URL with
        // code=123.
        if (data.getBooleanExtra("isBarCode", false)) {
            openDetailPage(API.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + result);
        } else if (result.contains("http")) {
            openDetailPage(result);
        }
    }

    @Override
    public void verifyCityDomain() {
        // When no domain is stored the request is skipped, so a fragment with no city never clears
        // city state here.
        if (TextUtils.isEmpty(mCityDomain)) {
            return;
        }
        clientFactory.verifyCityDomain(mCityDomain, new HNCallback<JsonObject, HNError>() {
            @Override
            public void onFail(HNError e) {
                // A failed request leaves the current city unchanged.
                Logger.i(TAG + ", verify current city domain failed, errCode:" + e.code() + "  errMsg:" + e.msg());
            }

            @Override
            public void onSuccess(JsonObject jsonObj) {
                // The response must carry a numeric state field. A state of 100 keeps the current
                // city, and any other value falls through to clearing it.
                if (jsonObj.get("state").getAsInt() == 100) {
                    return;
                }
                // 当前城市分站已失效，重新选择城市
                mCityId = "";
                mCityDomain = "";
                // Both the fields and the stored values are cleared, so the next loadCurrentCity
                // finds no name and opens the city list.
                SiteCityUtils.updateAppCityName(mContext, "");
                SiteCityUtils.updateAppCityId(mContext, "");
                SiteCityUtils.updateAppCityDomain(mContext, "");
                // The selector opens at most once until onSelectCity resets the flag.
                if (!mIsOpenSelectCity && getActivity() != null) {
                    mIsOpenSelectCity = true;
                    CitySelectActivity.open(getActivity(), false);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // Only refreshText runs; no section data is requested again.
        refreshText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity eventOnSelectCity) {
        // Events flagged isFromPost return before the guard is reset, so mIsOpenSelectCity keeps
        // its value for them.
        if (eventOnSelectCity.isFromPost()) {
            return;
        }
        // Any other selection event resets the guard, even when the city then turns out to be
        // unchanged.
        mIsOpenSelectCity = false;
        SiteCityResp cityResp = eventOnSelectCity.getSiteCity();
        // An event with no city, or one choosing the current city, changes nothing and skips
        // onCityChanged. After a failed domain check mCityId is empty, so any chosen city counts
        // as a change.
        if (cityResp == null || TextUtils.equals(mCityId, cityResp.getCityId())) {
            return;
        }
        // The fields and stored values are updated before onCityChanged, so the subclass reloads
        // with the new id and domain.
        mCityId = cityResp.getCityId();
        mCityDomain = cityResp.getDomain();
        SiteCityUtils.updateAppCityName(mContext, cityResp.getChineseName());
        SiteCityUtils.updateAppCityId(mContext, cityResp.getCityId());
        SiteCityUtils.updateAppCityDomain(mContext, cityResp.getDomain());
        onCityChanged();
    }
}
