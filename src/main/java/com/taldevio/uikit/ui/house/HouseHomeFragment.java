package com.taldevio.uikit.ui.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HouseHomeClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.HouseMenuResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TopNewsResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseModuleHomeFragment;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.model.TopNewsInfo;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;
import com.taldevio.uikit.ui.widget.HouseCellAdsLayout;
import com.taldevio.uikit.ui.widget.TopNewsLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 房产首页：顶部轮播、房产功能模块、房市头条、四图广告与房产菜单
 */
public class HouseHomeFragment extends BaseModuleHomeFragment {

    private final String TAG = HouseHomeFragment.class.getSimpleName();

    private static final String EXTRA_IS_HOME = "HouseHomeFragment.isHome";

    private HouseHomeClientFactory houseClientFactory;

    private AutoBannerLayout mBannerLayout;
    private FuncModuleLayout mFuncModuleLayout;
    private TopNewsLayout mTopNewsLayout;
    private HouseCellAdsLayout mCellAdsLayout;

    // 是否为首页的标签页（此时页面顶部紧贴状态栏）
    private boolean mIsHome;

    public static HouseHomeFragment newInstance(boolean isHome) {
        HouseHomeFragment fragment = new HouseHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_HOME, isHome);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = getActivity();

        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);
        houseClientFactory = new HouseHomeClientFactory(cookie);

        Bundle args = getArguments();
        mIsHome = args != null && args.getBoolean(EXTRA_IS_HOME, false);

        mCityId = SiteCityUtils.getAppCityId(mContext);
        mCityDomain = SiteCityUtils.getAppCityDomain(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_home, container, false);
        if (mIsHome) {
            // PaddingTop增加状态栏高度
            view.setPadding(0, super.getStatusBarHeight(), 0, 0);
        }
        initView(view);
        refreshText();
        checkAndRefreshModuleData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseRoll();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoll();
    }

    @Override
    public void pauseRoll() {
        if (mBannerLayout != null) {
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
        if (mTopNewsLayout != null) {
            mTopNewsLayout.stopRoll();
        }
    }

    @Override
    public void resumeRoll() {
        if (mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
        }
        if (mTopNewsLayout != null) {
            mTopNewsLayout.startRoll();
        }
    }

    private void initView(View view) {
        // 顶部轮播
        mBannerLayout = view.findViewById(R.id.layout_banner);
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);

        // 房产功能模块
        mFuncModuleLayout = view.findViewById(R.id.layout_func);
        mFuncModuleLayout.setOnClickModuleListener(funcResp -> openDetailPage(funcResp.getUrl()));

        // 房市头条
        mTopNewsLayout = view.findViewById(R.id.layout_news_top);
        mTopNewsLayout.setOnClickCityTopListener(this::openDetailPage);

        // 四图广告、房产菜单
        mCellAdsLayout = view.findViewById(R.id.layout_cell_ads);
        mCellAdsLayout.setOnClickHouseCellAdsListener(new HouseCellAdsLayout.OnClickHouseCellAdsListener() {
            @Override
            public void onClickLink(String link) {
                openDetailPage(link);
            }

            @Override
            public void onCallPhone(String phone) {
                if (!TextUtils.isEmpty(phone) && getActivity() != null) {
                    CommonUtil.goToDial(getActivity(), phone);
                }
            }
        });
    }

    @Override
    protected void refreshText() {
        if (getActivity() == null) {
            return;
        }
        String jsonStr = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(jsonStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        mTopNewsLayout.refreshText(textSiteConfigResp);
        mCellAdsLayout.refreshText(textSiteConfigResp.getTextFindCommunity(), textSiteConfigResp.getTextEstateNews(),
                textSiteConfigResp.getTextMortgageCalculation(), textSiteConfigResp.getTextHouseMap(),
                textSiteConfigResp.getTextCustomerPhone());
    }

    private void checkAndRefreshModuleData() {
        refreshTopBanner();
        refreshFuncModule();
        refreshTopNews();
        refreshCellAds();
        refreshHouseMenu();
    }

    private void refreshTopBanner() {
        houseClientFactory.getTopBanner(getCityId(), new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                if (mBannerLayout == null) {
                    return;
                }
                if (imageAdRespList == null || imageAdRespList.isEmpty()) {
                    mBannerLayout.setVisibility(View.GONE);
                    return;
                }
                mBannerLayout.setVisibility(View.VISIBLE);
                mBannerLayout.refreshBannerWithFresh(toBannerList(imageAdRespList), false, null);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getTopBanner failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void refreshFuncModule() {
        houseClientFactory.getHouseModuleList(new HNCallback<List<FuncResp>, HNError>() {
            @Override
            public void onSuccess(List<FuncResp> funcRespList) {
                if (mFuncModuleLayout == null) {
                    return;
                }
                if (funcRespList == null || funcRespList.isEmpty()) {
                    mFuncModuleLayout.setVisibility(View.GONE);
                    return;
                }
                mFuncModuleLayout.refreshFuncInfosWithFresh(funcRespList);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getHouseModuleList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void refreshTopNews() {
        houseClientFactory.getHouseTopNewsList(getCityId(), new HNCallback<List<TopNewsResp>, HNError>() {
            @Override
            public void onSuccess(List<TopNewsResp> topNewsRespList) {
                if (mTopNewsLayout == null || getActivity() == null) {
                    return;
                }
                List<TopNewsInfo> topNewsList = new ArrayList<>();
                if (topNewsRespList != null) {
                    for (TopNewsResp resp : topNewsRespList) {
                        topNewsList.add(new TopNewsInfo(resp.getTitle(), resp.getType(), resp.getTopShowUrl(), resp.getUrl()));
                    }
                }
                mTopNewsLayout.refreshTopNewsFlipper(getActivity(), topNewsList);
            }

            @Override
            public void onFail(HNError error) {
                if (mTopNewsLayout != null && getActivity() != null) {
                    mTopNewsLayout.refreshTopNewsFlipper(getActivity(), null);
                }
            }
        });
    }

    private void refreshCellAds() {
        houseClientFactory.getFourAdsList(getCityId(), new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                if (mCellAdsLayout != null && imageAdRespList != null) {
                    mCellAdsLayout.refreshCellAds(toBannerList(imageAdRespList));
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getFourAdsList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void refreshHouseMenu() {
        houseClientFactory.getHouseMenuList(new HNCallback<List<HouseMenuResp>, HNError>() {
            @Override
            public void onSuccess(List<HouseMenuResp> houseMenuList) {
                if (mCellAdsLayout != null) {
                    mCellAdsLayout.refreshMenu(houseMenuList);
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getHouseMenuList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private List<Banner> toBannerList(List<ImageAdResp> imageAdRespList) {
        List<Banner> bannerList = new ArrayList<>();
        for (ImageAdResp imageAdResp : imageAdRespList) {
            bannerList.add(new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(),
                    imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition()));
        }
        return bannerList;
    }

    @Override
    protected void onCityChanged() {
        // 切换城市后按新城市的cookie重新加载
        houseClientFactory = new HouseHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        checkAndRefreshModuleData();
    }
}
