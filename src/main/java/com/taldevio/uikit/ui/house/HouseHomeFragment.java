/*
 * Builds the property section's home screen, either as a tab of the main home page or as a
 * standalone page. onCreate reads the is-home flag and the stored city and builds the client
 * factories from the stored cookie. onCreateView binds widgets in initView, applies translated
 * texts and fires every section request. houseUrl builds links and "more" targets from the API
 * base URL and a HouseCode. Each response is converted into its section's model type before
 * reaching a widget or adapter. A city change rebuilds the factories and reloads all sections.
 */
package com.taldevio.uikit.ui.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.business.API;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeAClientFactory;
import com.taldevio.nativeui.server.client.HouseHomeClientFactory;
import com.taldevio.nativeui.server.resp.EstateIntermediaryResp;
import com.taldevio.nativeui.server.resp.EstateManagerResp;
import com.taldevio.nativeui.server.resp.EstateNewsResp;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.HouseActivityResp;
import com.taldevio.nativeui.server.resp.HouseCategoryResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TopNewsResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseModuleHomeFragment;
import com.taldevio.uikit.common.code.HouseCode;
import com.taldevio.uikit.model.EstateIntermediary;
import com.taldevio.uikit.model.EstateManager;
import com.taldevio.uikit.model.EstateMarketNews;
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;
import com.taldevio.uikit.model.HouseActivity;
import com.taldevio.uikit.model.HouseCategory;
import com.taldevio.uikit.model.TopNewsInfo;
import com.taldevio.uikit.ui.house.adapter.EstateIntermediaryAdapter;
import com.taldevio.uikit.ui.house.adapter.EstateManagerAdapter;
import com.taldevio.uikit.ui.house.adapter.EstateMarketNewsAdapter;
import com.taldevio.uikit.ui.house.adapter.HouseTypeAdapter;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;
import com.taldevio.uikit.ui.widget.HouseActivityLayout;
import com.taldevio.uikit.ui.widget.HouseCellAdsLayout;
import com.taldevio.uikit.ui.widget.SpecialEstateLayout;
import com.taldevio.uikit.ui.widget.TopNewsLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 房产首页：顶部轮播、房产功能模块、房源类型、房市头条、区域/价格/户型找房、四图广告与房产菜单、
 * 特价楼盘与新房/二手房/租房标签页、房产活动、经纪人、中介门店和楼市资讯
 */
public class HouseHomeFragment extends BaseModuleHomeFragment {

    /**
     * Argument key for the is-home flag. The framework keeps fragment arguments across recreation,
     * which a constructor parameter would not survive.
     */
    private static final String EXTRA_IS_HOME = "HouseHomeFragment.isHome";

    private HouseHomeClientFactory houseClientFactory;
    // 二手房、出租房源与首页 A 同一接口
    private HomeAClientFactory homeAClientFactory;

    private AutoBannerLayout mBannerLayout;
    private FuncModuleLayout mFuncModuleLayout;
    private TopNewsLayout mTopNewsLayout;
    private HouseCellAdsLayout mCellAdsLayout;
    private HouseTypeAdapter mHouseTypeAdapter;
    private SpecialEstateLayout mSpecialEstateLayout;
    private HouseActivityLayout mHouseActivityLayout;
    private TextView mManagerTextTV;
    private TextView mManagerMoreTV;
    private EstateManagerAdapter mManagerAdapter;
    private TextView mIntermediaryTextTV;
    private TextView mIntermediaryMoreTV;
    private EstateIntermediaryAdapter mIntermediaryAdapter;
    private TextView mMarketNewsTextTV;
    private TextView mMarketNewsMoreTV;
    private EstateMarketNewsAdapter mMarketNewsAdapter;

    // 是否为首页的标签页（此时页面顶部紧贴状态栏）
    private boolean mIsHome;

    /**
     * Pass true when the fragment is embedded as a home tab, so its layout gets status-bar
     * padding.
     */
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
        homeAClientFactory = new HomeAClientFactory(cookie);

        Bundle args = getArguments();
        // A missing argument bundle counts as not home, so no status-bar padding is added.
        mIsHome = args != null && args.getBoolean(EXTRA_IS_HOME, false);

        // mCityId and mCityDomain are taken from the stored city when the fragment is created.
        mCityId = SiteCityUtils.getAppCityId(mContext);
        mCityDomain = SiteCityUtils.getAppCityDomain(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_home, container, false);
        // Only the home-tab variant sits directly under the status bar, so only it gets the extra
        // top padding.
        if (mIsHome) {
            // PaddingTop增加状态栏高度
            view.setPadding(0, super.getStatusBarHeight(), 0, 0);
        }
        initView(view);
        refreshText();
        // Both texts and data rely on the widgets that initView has just bound.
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
        // Both layouts are null until initView runs, so each is checked on its own before its
        // rolling is stopped.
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
        // Function modules here open their URL directly as a detail page.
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
                callPhone(phone);
            }
        });

        // 房源类型：新房、二手房、租房、商铺、写字楼、厂房、车位
        mHouseTypeAdapter = new HouseTypeAdapter(mContext);
        // Row and column are ignored; the tapped type's own URL is opened.
        mHouseTypeAdapter.setOnClickItemListener((row, column, houseType) -> openDetailPage(houseType.getUrl()));
        initSectionRecycler(view, R.id.recycler_house_type, RecyclerView.HORIZONTAL, mHouseTypeAdapter);
        // House types are built locally, so this section fills without a network request.
        refreshHouseType();

        // 特价楼盘，新房、二手房、租房标签页
        mSpecialEstateLayout = view.findViewById(R.id.layout_special_estate);
        mSpecialEstateLayout.initEstateRecommendPagerView(getActivity());
        mSpecialEstateLayout.setOnClickEstateListener(new SpecialEstateLayout.OnClickEstateListener() {
            @Override
            public void onClickLink(String link) {
                openDetailPage(link);
            }

            @Override
            public void onCallPhone(String phone) {
                callPhone(phone);
            }
        });
        // The first two "more" links both open the new-house list, because the special offers and
        // the new-house tab show the same list, which refreshEstate fills from one response.
        mSpecialEstateLayout.refreshMore(houseUrl(HouseCode.CODE_HOUSE_NEW_HOUSE), houseUrl(HouseCode.CODE_HOUSE_NEW_HOUSE),
                houseUrl(HouseCode.CODE_HOUSE_RESOLD), houseUrl(HouseCode.CODE_HOUSE_RENT));

        // 房产活动（看房团）
        mHouseActivityLayout = view.findViewById(R.id.layout_house_activity);
        mHouseActivityLayout.setOnClickActivityListener(this::openDetailPage);
        // "More" targets derive only from HouseCode, so they are set once here and are not
        // reloaded with the city.
        mHouseActivityLayout.refreshMore(houseUrl(HouseCode.CODE_HOUSE_TOUR));

        // 经纪人
        mManagerTextTV = view.findViewById(R.id.tv_text_manager);
        mManagerMoreTV = view.findViewById(R.id.tv_manager_more);
        mManagerMoreTV.setOnClickListener(v -> openDetailPage(houseUrl(HouseCode.CODE_HOUSE_MANAGER)));
        mManagerAdapter = new EstateManagerAdapter(mContext);
        mManagerAdapter.setOnClickItemListener((row, column, link) -> openDetailPage(link));
        initSectionRecycler(view, R.id.recycler_manager, RecyclerView.VERTICAL, mManagerAdapter);

        // 中介门店
        mIntermediaryTextTV = view.findViewById(R.id.tv_text_intermediary);
        mIntermediaryMoreTV = view.findViewById(R.id.tv_intermediary_more);
        mIntermediaryMoreTV.setOnClickListener(v -> openDetailPage(houseUrl(HouseCode.CODE_HOUSE_STORE)));
        mIntermediaryAdapter = new EstateIntermediaryAdapter(mContext);
        mIntermediaryAdapter.setOnClickItemListener((row, column, link) -> openDetailPage(link));
        initSectionRecycler(view, R.id.recycler_intermediary, RecyclerView.VERTICAL, mIntermediaryAdapter);

        // 楼市资讯
        mMarketNewsTextTV = view.findViewById(R.id.tv_text_market_news);
        mMarketNewsMoreTV = view.findViewById(R.id.tv_market_news_more);
        mMarketNewsMoreTV.setOnClickListener(v -> openDetailPage(houseUrl(HouseCode.CODE_HOUSE_NEWS)));
        mMarketNewsAdapter = new EstateMarketNewsAdapter(mContext);
        mMarketNewsAdapter.setOnClickItemListener((row, column, link) -> openDetailPage(link));
        initSectionRecycler(view, R.id.recycler_market_news, RecyclerView.VERTICAL, mMarketNewsAdapter);
    }

    /**
     * Shared setup for the four section lists: nested scrolling off so each list moves with the
     * page, and a FullyLinearLayoutManager in the given orientation.
     */
    private void initSectionRecycler(View view, int recyclerId, int orientation, RecyclerView.Adapter<?> adapter) {
        RecyclerView recycler = view.findViewById(recyclerId);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new FullyLinearLayoutManager(mContext, orientation, false));
        recycler.setAdapter(adapter);
    }

    /** 房产频道下的页面，code 见 HouseCode */
    private static String houseUrl(String code) {
        // For code c the result is the API base URL followed by "/house/" and then c. The base URL
        // is looked up on every call.
        return API.getInstance().getBaseUrl() + "/house/" + code;
    }

    private void refreshHouseType() {
        // names and codes are parallel arrays of seven entries each: index i pairs a display name
        // with its code, so both must keep the same order.
        String[] names = {getString(R.string.new_house), getString(R.string.resold_house), getString(R.string.rent_house),
                getString(R.string.shop), getString(R.string.office_building), getString(R.string.factory),
                getString(R.string.garage)};
        String[] codes = {HouseCode.CODE_HOUSE_NEW_HOUSE, HouseCode.CODE_HOUSE_RESOLD, HouseCode.CODE_HOUSE_RENT,
                HouseCode.CODE_HOUSE_SHANGPU, HouseCode.CODE_HOUSE_OFFICE_BUILDING, HouseCode.CODE_HOUSE_FACTORY,
                HouseCode.CODE_HOUSE_PARK_SPACE};
        List<FuncResp> houseTypeList = new ArrayList<>();
        // The loop runs over codes.length and indexes names with the same i, so every code needs a
        // name at its index.
        for (int i = 0; i < codes.length; i++) {
            // Each type becomes a FuncResp carrying its display name and its house URL as link;
            // the code is also stored on it.
            FuncResp houseType = new FuncResp(names[i], null, houseUrl(codes[i]));
            houseType.setCode(codes[i]);
            houseTypeList.add(houseType);
        }
        mHouseTypeAdapter.refresh(houseTypeList);
    }

    @Override
    protected void refreshText() {
        if (getActivity() == null) {
            return;
        }
        String jsonStr = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        // If the JSON yields no site config, every text keeps its layout default.
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(jsonStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        // These writes need the widgets bound, which onCreateView guarantees by calling initView
        // first.
        mTopNewsLayout.refreshText(textSiteConfigResp);
        mCellAdsLayout.refreshText(textSiteConfigResp.getTextFindCommunity(), textSiteConfigResp.getTextEstateNews(),
                textSiteConfigResp.getTextMortgageCalculation(), textSiteConfigResp.getTextHouseMap(),
                textSiteConfigResp.getTextCustomerPhone());
        mSpecialEstateLayout.refreshText(textSiteConfigResp);
        mHouseActivityLayout.refreshText(textSiteConfigResp.getTextHouseActivity(), textSiteConfigResp.getTextMore(),
                textSiteConfigResp.getTextNoData(), textSiteConfigResp.getTextSignNum(), textSiteConfigResp.getTextSign());
        mManagerTextTV.setText(textSiteConfigResp.getTextManager());
        mManagerMoreTV.setText(textSiteConfigResp.getTextMore());
        mManagerAdapter.refreshText(textSiteConfigResp.getTextRent(), textSiteConfigResp.getTextSell(),
                textSiteConfigResp.getTextDeal(), textSiteConfigResp.getTextDelegateDirectly());
        mIntermediaryTextTV.setText(textSiteConfigResp.getTextIntermediaryStore());
        mIntermediaryMoreTV.setText(textSiteConfigResp.getTextMore());
        mIntermediaryAdapter.refreshText(textSiteConfigResp.getTextEnterStore(), textSiteConfigResp.getTextRent(),
                textSiteConfigResp.getTextSell(), textSiteConfigResp.getTextTeam());
        mMarketNewsTextTV.setText(textSiteConfigResp.getTextEstateMarketNews());
        mMarketNewsMoreTV.setText(textSiteConfigResp.getTextMore());
        mMarketNewsAdapter.refreshText(textSiteConfigResp.getTextReadNum());
    }

    private void checkAndRefreshModuleData() {
        // Requests run independently and responses may arrive in any order. Each callback touches
        // only its own widget, except mCellAdsLayout, which receives the cell ads, menu, area,
        // price and room results through separate refresh methods.
        refreshTopBanner();
        refreshFuncModule();
        refreshTopNews();
        refreshCellAds();
        refreshHouseMenu();
        refreshHouseCategory();
        refreshEstate();
        refreshHouseActivity();
        refreshManager();
        refreshIntermediary();
        refreshMarketNews();
    }

    // 区域、价格、户型找房
    private void refreshHouseCategory() {
        // Area, price and room options come from three separate requests, each written through its
        // own refresh method.
        houseClientFactory.getAreaList(getCityId(), sectionCallback("getAreaList",
                list -> mCellAdsLayout.refreshHouseArea(toCategoryList(list))));
        houseClientFactory.getPriceRangeList(getCityId(), sectionCallback("getPriceRangeList",
                list -> mCellAdsLayout.refreshHousePrice(toCategoryList(list))));
        houseClientFactory.getHouseRoomList(getCityId(), sectionCallback("getHouseRoomList",
                list -> mCellAdsLayout.refreshHouseRoomType(toCategoryList(list))));
        String resoldUrl = houseUrl(HouseCode.CODE_HOUSE_RESOLD);
        // All three "more" targets point at the resold-house list. They are set immediately rather
        // than after the responses arrive.
        mCellAdsLayout.refreshMore(resoldUrl, resoldUrl, resoldUrl);
    }

    /**
     * Copies only category and link; an empty response gives an empty list.
     */
    private static List<HouseCategory> toCategoryList(List<HouseCategoryResp> list) {
        List<HouseCategory> categoryList = new ArrayList<>();
        for (HouseCategoryResp resp : list) {
            HouseCategory category = new HouseCategory();
            category.setCategory(resp.getCategory());
            category.setLink(resp.getLink());
            categoryList.add(category);
        }
        return categoryList;
    }

    // 特价楼盘与新房标签页同为新房列表，二手房、租房标签页
    private void refreshEstate() {
        // One new-house response fills both the special offers and the new-house tab with the same
        // list instance.
        houseClientFactory.getNewHouseList(getCityId(), sectionCallback("getNewHouseList", list -> {
            List<EstateRecommendBuildingInfo> buildingList = toBuildingList(list);
            mSpecialEstateLayout.refreshSpecialEstate(buildingList);
            mSpecialEstateLayout.refreshNewHouse(buildingList);
        }));
        // Resold and rent listings come from homeAClientFactory, not the house factory.
        homeAClientFactory.getEstateResoldList(getCityId(), sectionCallback("getEstateResoldList",
                list -> mSpecialEstateLayout.refreshResold(toResoldList(list))));
        homeAClientFactory.getEstateRentList(getCityId(), sectionCallback("getEstateRentList",
                list -> mSpecialEstateLayout.refreshRent(toRentList(list))));
    }

    private void refreshHouseActivity() {
        houseClientFactory.getHouseActivityList(getCityId(), sectionCallback("getHouseActivityList", list -> {
            List<HouseActivity> activityList = new ArrayList<>();
            for (HouseActivityResp resp : list) {
                // The arguments are passed by position, so their order must match the
                // HouseActivity constructor.
                activityList.add(new HouseActivity(resp.getActivityImgUrl(), resp.getTitle(), resp.getSignNum(),
                        resp.getBeginDate(), resp.getEndDate(), resp.getLink()));
            }
            mHouseActivityLayout.refreshHouseActivity(activityList);
        }));
    }

    private void refreshManager() {
        houseClientFactory.getManagerList(getCityId(), sectionCallback("getManagerList", list -> {
            List<EstateManager> managerList = new ArrayList<>();
            for (EstateManagerResp resp : list) {
                EstateManager manager = new EstateManager();
                manager.setAvatarUrl(resp.getAvatarUrl());
                manager.setJobTitle(resp.getJobTitle());
                manager.setName(resp.getName());
                manager.setRentNum(resp.getRentNum());
                manager.setSellNum(resp.getSellNum());
                manager.setDealNum(resp.getDealNum());
                manager.setLink(resp.getLink());
                managerList.add(manager);
            }
            mManagerAdapter.refresh(managerList);
        }));
    }

    private void refreshIntermediary() {
        houseClientFactory.getEstateIntermediaryList(getCityId(), sectionCallback("getEstateIntermediaryList", list -> {
            List<EstateIntermediary> intermediaryList = new ArrayList<>();
            for (EstateIntermediaryResp resp : list) {
                EstateIntermediary intermediary = new EstateIntermediary();
                intermediary.setLogoUrl(resp.getLogoUrl());
                intermediary.setTitle(resp.getTitle());
                // The top flag is true only when the value is exactly 1; every other value shows
                // as not top.
                intermediary.setTop(resp.getTop() == 1);
                intermediary.setRentNum(resp.getRentNum());
                intermediary.setSellNum(resp.getSellNum());
                intermediary.setTeamNum(resp.getTeamNum());
                intermediary.setDetailAddress(resp.getDetailAddress());
                intermediary.setLink(resp.getLink());
                intermediaryList.add(intermediary);
            }
            mIntermediaryAdapter.refresh(intermediaryList);
        }));
    }

    private void refreshMarketNews() {
        houseClientFactory.getEstateNewsList(getCityId(), sectionCallback("getEstateNewsList", list -> {
            List<EstateMarketNews> newsList = new ArrayList<>();
            for (EstateNewsResp resp : list) {
                EstateMarketNews news = new EstateMarketNews();
                news.setNewsShowUrl(resp.getNewsShowUrl());
                news.setTitle(resp.getTitle());
                news.setType(resp.getType());
                news.setViewNum(resp.getViewNum());
                news.setPublishDate(resp.getPublishDate());
                news.setLink(resp.getLink());
                newsList.add(news);
            }
            mMarketNewsAdapter.refresh(newsList);
        }));
    }

    private void refreshTopBanner() {
        houseClientFactory.getTopBanner(getCityId(), bannerCallback("getTopBanner", mBannerLayout));
    }

    private void refreshFuncModule() {
        // The module request takes no city id.
        houseClientFactory.getHouseModuleList(
                sectionCallback("getHouseModuleList", list -> mFuncModuleLayout.refreshFuncInfosWithFresh(list)));
    }

    private void refreshTopNews() {
        houseClientFactory.getHouseTopNewsList(getCityId(), sectionCallback("getHouseTopNewsList", list -> {
            List<TopNewsInfo> topNewsList = new ArrayList<>();
            for (TopNewsResp resp : list) {
                topNewsList.add(new TopNewsInfo(resp.getTitle(), resp.getType(), resp.getTopShowUrl(), resp.getUrl()));
            }
            mTopNewsLayout.refreshTopNewsFlipper(getActivity(), topNewsList);
        }));
    }

    private void refreshCellAds() {
        houseClientFactory.getFourAdsList(getCityId(), sectionCallback("getFourAdsList",
                list -> mCellAdsLayout.refreshCellAds(toBannerList(list))));
    }

    private void refreshHouseMenu() {
        // The menu request also takes no city id.
        houseClientFactory.getHouseMenuList(sectionCallback("getHouseMenuList", list -> mCellAdsLayout.refreshMenu(list)));
    }

    @Override
    protected void onCityChanged() {
        // 切换城市后按新城市的cookie重新加载
        String cookie = CookieUtils.getRealmCookieStr(mContext);
        // Both factories are rebuilt from the new city's cookie, since each was built with the
        // cookie read when it was created.
        houseClientFactory = new HouseHomeClientFactory(cookie);
        homeAClientFactory = new HomeAClientFactory(cookie);
        // Every request is fired again, including those without a city id. House types and "more"
        // links set in initView are not rebuilt.
        checkAndRefreshModuleData();
    }
}
