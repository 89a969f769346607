package com.taldevio.uikit.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.uikit.ui.city.CitySelectActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模块首页（房产、招聘、二手、贴吧）共用的当前分站城市：校验分站是否有效、切换城市、更新多语言文字
 */
public abstract class BaseModuleHomeFragment extends BaseHomeFragment {
    private final String TAG = BaseModuleHomeFragment.class.getSimpleName();

    protected Context mContext;
    protected HNClientFactory clientFactory;
    protected String mCityId;
    protected String mCityDomain;
    private boolean mIsOpenSelectCity = false;

    /** 多语言文字更新后刷新界面文字 */
    protected abstract void refreshText();

    /** 切换城市后按新城市重新加载 */
    protected abstract void onCityChanged();

    /** 当前分站城市的 id，没有时为 0 */
    protected int getCityId() {
        try {
            return Integer.parseInt(mCityId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void verifyCityDomain() {
        if (TextUtils.isEmpty(mCityDomain)) {
            return;
        }
        clientFactory.verifyCityDomain(mCityDomain, new HNCallback<JsonObject, HNError>() {
            @Override
            public void onFail(HNError e) {
                Logger.i(TAG + ", verify current city domain failed, errCode:" + e.code() + "  errMsg:" + e.msg());
            }

            @Override
            public void onSuccess(JsonObject jsonObj) {
                if (jsonObj.get("state").getAsInt() == 100) {
                    return;
                }
                // 当前城市分站已失效，重新选择城市
                mCityId = "";
                mCityDomain = "";
                SiteCityUtils.updateAppCityName(mContext, "");
                SiteCityUtils.updateAppCityId(mContext, "");
                SiteCityUtils.updateAppCityDomain(mContext, "");
                if (!mIsOpenSelectCity && getActivity() != null) {
                    mIsOpenSelectCity = true;
                    CitySelectActivity.open(getActivity(), false);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        refreshText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity eventOnSelectCity) {
        if (eventOnSelectCity.isFromPost()) {
            return;
        }
        mIsOpenSelectCity = false;
        SiteCityResp cityResp = eventOnSelectCity.getSiteCity();
        if (cityResp == null || TextUtils.equals(mCityId, cityResp.getCityId())) {
            return;
        }
        mCityId = cityResp.getCityId();
        mCityDomain = cityResp.getDomain();
        SiteCityUtils.updateAppCityName(mContext, cityResp.getChineseName());
        SiteCityUtils.updateAppCityId(mContext, cityResp.getCityId());
        SiteCityUtils.updateAppCityDomain(mContext, cityResp.getDomain());
        onCityChanged();
    }
}
