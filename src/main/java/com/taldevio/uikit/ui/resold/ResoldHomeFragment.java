/*
 * Builds the resold (classified) module's home screen. It shows a top banner, category navigation,
 * a rolling headline flipper, a newest-store block with two ad lists, a single banner, and two
 * paged recommendation lists for info and stores shown as tabs of one ViewPager. onCreate reads
 * the cookie, city and location coordinates; onCreateView builds the views, applies server text
 * and sends every request, and each callback fills its own section. Paging state for the two lists
 * lives in their presenters: current page, in-loading and more-available flags. Each presenter's
 * scroll listener asks for the next page. A city change rebuilds the client, scrolls both lists to
 * the top and reloads everything.
 */
package com.taldevio.uikit.ui.resold;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.ResoldHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageRecommendResoldInfoResp;
import com.taldevio.nativeui.server.resp.PageRecommendResoldStoreResp;
import com.taldevio.nativeui.server.resp.ResoldNewsResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseModuleHomeFragment;
import com.taldevio.uikit.model.TopNewsInfo;
import com.taldevio.uikit.ui.widget.AdvTagLayout;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;
import com.taldevio.uikit.ui.widget.ResoldNewestSettleStoreLayout;
import com.taldevio.uikit.ui.widget.TopNewsLayout;
import com.taldevio.uikit.ui.widget.pager.AutoFitPagerAdapter;
import com.taldevio.uikit.ui.widget.pager.PageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类信息（二手）首页：顶部轮播、分类导航、头条信息、最新入驻店铺及广告，底部推荐信息/推荐店铺两页（滑到底加载更多）
 */
public class ResoldHomeFragment extends BaseModuleHomeFragment {

    /**
     * The single client for all resold sections. It is built from the cookie in onCreate and
     * rebuilt in onCityChanged.
     */
    private ResoldHomeClientFactory resoldClientFactory;

    private AutoBannerLayout mBannerLayout;
    private FuncModuleLayout mFuncModuleLayout;
    private TopNewsLayout mTopNewsLayout;
    private ResoldNewestSettleStoreLayout mNewestStoreLayout;
    /**
     * Holds the one image ad filled by refreshSingleBanner. It is hidden whenever there is no
     * image to show.
     */
    private AdvTagLayout mSingleBannerIV;

    /**
     * Pages of the recommendation pager in tab order: index 0 is info and index 1 is stores.
     * refreshText addresses the titles by these positions.
     */
    private final List<PageView> mRecommendPageList = new ArrayList<>();
    private AutoFitPagerAdapter mRecommendPagerAdapter;
    /**
     * Each presenter owns its list view and its paging flags, which loadRecommendInfo and
     * loadRecommendStore read and update.
     */
    private RecommendInfoPresenter mInfoPresenter;
    private RecommendStorePresenter mStorePresenter;

    /**
     * The coordinates are read once in onCreate and sent with the newest-store and recommend-info
     * requests. onCityChanged does not re-read them.
     */
    private double mLatitude;
    private double mLongitude;

    public static ResoldHomeFragment newInstance() {
        return new ResoldHomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // mContext has to be set before the cookie, city and location reads that follow.
        mContext = getActivity();

        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);
        resoldClientFactory = new ResoldHomeClientFactory(cookie);

        mCityId = SiteCityUtils.getAppCityId(mContext);
        mCityDomain = SiteCityUtils.getAppCityDomain(mContext);
        // The location helpers' values are turned into doubles through parseCoordinate before use
        // as request parameters.
        mLatitude = parseCoordinate(LocationUtils.getCurrentLatitude(mContext));
        mLongitude = parseCoordinate(LocationUtils.getCurrentLongitude(mContext));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView must run before refreshText and the requests, because both write into the views
        // and presenters it creates.
        View view = inflater.inflate(R.layout.fragment_resold_home, container, false);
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
        // Null checks cover calls made before onCreateView has assigned the views. Removing
        // callbacks with a null token clears every pending slide on the banner's handler.
        if (mBannerLayout != null) {
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
        // The headline flipper is stopped along with the banner and restarted with it in
        // resumeRoll.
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
        mBannerLayout = view.findViewById(R.id.layout_banner);
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);

        mFuncModuleLayout = view.findViewById(R.id.layout_func);
        // Navigation items open by their own URL rather than through a banner-style listener.
        mFuncModuleLayout.setOnClickModuleListener(funcResp -> openDetailPage(funcResp.getUrl()));

        // 头条信息
        mTopNewsLayout = view.findViewById(R.id.layout_news_top);
        mTopNewsLayout.setOnClickCityTopListener(this::openDetailPage);

        // 最新入驻店铺及其广告
        mNewestStoreLayout = view.findViewById(R.id.layout_newest_store);
        // Store taps open the link and phone taps go to callPhone, both on this fragment.
        mNewestStoreLayout.setOnClickStoreListener(new ResoldNewestSettleStoreLayout.OnClickStoreListener() {
            @Override
            public void onClickLink(String link) {
                openDetailPage(link);
            }

            @Override
            public void onCallPhone(String phone) {
                callPhone(phone);
            }
        });

        mSingleBannerIV = view.findViewById(R.id.iv_single_banner);

        // 推荐信息
        mInfoPresenter = new RecommendInfoPresenter(getActivity());
        View infoView = mInfoPresenter.getView();
        mInfoPresenter.setOnClickInfoListener(new RecommendInfoPresenter.OnClickInfoListener() {
            @Override
            public void onClickStore(String url) {
                openDetailPage(url);
            }

            @Override
            public void onCallPhone(String phone) {
                callPhone(phone);
            }
        });
        // The guards allow one request at a time: isInLoading blocks a second call while a page is
        // pending, and isLoadMore stops paging after the last page. showLoading is called before
        // the request is sent.
        mInfoPresenter.setOnScrollChangeListener(() -> {
            if (!mInfoPresenter.isInLoading() && mInfoPresenter.isLoadMore()) {
                mInfoPresenter.showLoading();
                loadRecommendInfo();
            }
        });

        // 推荐店铺
        mStorePresenter = new RecommendStorePresenter(getActivity());
        View storeView = mStorePresenter.getView();
        mStorePresenter.setOnClickStoreListener(new RecommendStorePresenter.OnClickStoreListener() {
            @Override
            public void onClickStore(String url) {
                openDetailPage(url);
            }

            @Override
            public void onCallPhone(String phone) {
                callPhone(phone);
            }
        });
        // Same guard as the info list, but for the store presenter's own flags, so the two lists
        // page independently.
        mStorePresenter.setOnScrollChangeListener(() -> {
            if (!mStorePresenter.isInLoading() && mStorePresenter.isLoadMore()) {
                mStorePresenter.showLoading();
                loadRecommendStore();
            }
        });

        mRecommendPageList.clear();
        // Titles start from string resources. refreshText later replaces each one only if the
        // server text for it is non-empty.
        mRecommendPageList.add(new PageView(getString(R.string.resold_home_recommend_info), infoView));
        mRecommendPageList.add(new PageView(getString(R.string.resold_home_recommend_store), storeView));
        ViewPager recommendPager = view.findViewById(R.id.pager_recommend);
        mRecommendPagerAdapter = new AutoFitPagerAdapter();
        // The adapter gets the page list before the TabLayout is bound, so the tabs take their
        // titles from it.
        recommendPager.setAdapter(mRecommendPagerAdapter);
        mRecommendPagerAdapter.refresh(mRecommendPageList);
        TabLayout recommendTabLayout = view.findViewById(R.id.tabLayout_recommend);
        recommendTabLayout.setupWithViewPager(recommendPager);
    }

    @Override
    protected void refreshText() {
        // Skips the update when not attached. Gson returns null for null or empty JSON, and that
        // case, like a missing site config, leaves all text as it was.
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
        // 第二、三个参数依次交给店铺列表的商家、评论数文字
        mNewestStoreLayout.refreshText(textSiteConfigResp.getTextNewestSettleStore(), textSiteConfigResp.getTextBusiness(),
                textSiteConfigResp.getTextInfoCommentNum());
        // Each presenter receives the whole site config and picks its own strings.
        mInfoPresenter.refreshText(textSiteConfigResp);
        mStorePresenter.refreshText(textSiteConfigResp);

        // TextUtils.isEmpty treats null and "" alike, so a missing title keeps the resource
        // default instead of blanking the tab.
        if (!TextUtils.isEmpty(textSiteConfigResp.getTextRecommendInfo())) {
            mRecommendPageList.get(0).setTitle(textSiteConfigResp.getTextRecommendInfo());
        }
        if (!TextUtils.isEmpty(textSiteConfigResp.getTextRecommendStore())) {
            mRecommendPageList.get(1).setTitle(textSiteConfigResp.getTextRecommendStore());
        }
        // The adapter refresh makes the tabs show the titles just written into the page list.
        mRecommendPagerAdapter.refresh(mRecommendPageList);
    }

    private void checkAndRefreshModuleData() {
        // 客户端接口第一个 int 参数即服务端的 cityid
        refreshTopBanner();
        refreshFuncNav();
        refreshTopNews();
        refreshNewestStore();
        refreshSingleBanner();

        // resetLoad must come before each load, because the load reads the presenter's current
        // page when it builds the request.
        mInfoPresenter.resetLoad();
        loadRecommendInfo();
        mStorePresenter.resetLoad();
        loadRecommendStore();
    }

    private void refreshTopBanner() {
        resoldClientFactory.getTopBannerList(getCityId(), bannerCallback("getTopBannerList", mBannerLayout));
    }

    private void refreshFuncNav() {
        // Unlike the other sections, this request carries no city id.
        resoldClientFactory.getFuncNavList(funcNavCallback(mFuncModuleLayout));
    }

    private void refreshTopNews() {
        resoldClientFactory.getTopNewsList(getCityId(), sectionCallback("getTopNewsList", list -> {
            List<TopNewsInfo> topNewsList = new ArrayList<>();
            for (ResoldNewsResp resp : list) {
                // Only the title and URL come from the response; the two middle arguments are
                // passed as null and the price is set separately.
                TopNewsInfo info = new TopNewsInfo(resp.getTitle(), null, null, resp.getUrl());
                info.setPrice(resp.getPrice());
                topNewsList.add(info);
            }
            // getActivity() is passed directly, so the flipper receives null if the response
            // arrives after detach.
            mTopNewsLayout.refreshTopNewsFlipper(getActivity(), topNewsList);
        }));
    }

    private void refreshNewestStore() {
        // Three independent requests fill the newest-store block: two ad lists and the store list.
        // Each callback updates only its own part of the layout.
        resoldClientFactory.getTwoCellAds(getCityId(),
                sectionCallback("getTwoCellAds", list -> mNewestStoreLayout.refreshBannerList(list)));
        resoldClientFactory.getThreeCellAds(getCityId(),
                sectionCallback("getThreeCellAds", list -> mNewestStoreLayout.refreshCellAds(list)));
        // 服务端参数依次为 cityid、lat2、lng2
        resoldClientFactory.getNewestSettleStoreList(getCityId(), mLatitude, mLongitude,
                sectionCallback("getNewestSettleStoreList", list -> mNewestStoreLayout.refreshNewestSettleStore(list)));
    }

    private void refreshSingleBanner() {
        resoldClientFactory.getSingleBanner(getCityId(), new HNCallback<ImageAdResp, HNError>() {
            @Override
            public void onSuccess(ImageAdResp imageAdResp) {
                // A null response or an empty image URL hides the ad instead of showing an empty
                // frame.
                if (imageAdResp == null || TextUtils.isEmpty(imageAdResp.getImgUrl())) {
                    mSingleBannerIV.setVisibility(View.GONE);
                    return;
                }
                mSingleBannerIV.setVisibility(View.VISIBLE);
                mSingleBannerIV.refreshAdv(imageAdResp.getImgUrl(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
                // The click listener is replaced on each success and captures that response's
                // link.
                mSingleBannerIV.setOnClickListener(v -> openDetailPage(imageAdResp.getLink()));
            }

            @Override
            public void onFail(HNError error) {
                // A failed request also hides the ad.
                mSingleBannerIV.setVisibility(View.GONE);
            }
        });
    }

    private void loadRecommendInfo() {
        // The in-loading flag is set before the request is sent so the scroll listener cannot
        // start a second one.
        mInfoPresenter.setInLoading(true);
        // 服务端参数依次为 cityid、lat2、lng2、page
        resoldClientFactory.getRecommendInfoList(getCityId(), mLatitude, mLongitude, mInfoPresenter.getCurrentPage(),
                new HNCallback<PageRecommendResoldInfoResp, HNError>() {
                    @Override
                    public void onSuccess(PageRecommendResoldInfoResp resp) {
                        // The loading flags are cleared before the null check, so a null response
                        // still leaves the list able to request again.
                        mInfoPresenter.completeLoadMore();
                        mInfoPresenter.setInLoading(false);
                        if (resp == null) {
                            return;
                        }
                        PageInfoResp pageInfo = resp.getPageInfo();
                        // Trace: for page 2 of 5, loadMore is true, the rows are added to the list
                        // (page is not 1) and the next page becomes 3. For page 5 of 5, loadMore
                        // is false and the page stays 5. Without pageInfo the stored page is kept
                        // and loadMore is false.
                        int page = pageInfo == null ? mInfoPresenter.getCurrentPage() : pageInfo.getCurrentPage();
                        mInfoPresenter.setLoadMore(pageInfo != null && page < pageInfo.getTotalPage());
                        mInfoPresenter.load(page == 1, resp.getInfoList());
                        mInfoPresenter.setCurrentPage(mInfoPresenter.isLoadMore() ? page + 1 : page);
                    }

                    @Override
                    public void onFail(HNError error) {
                        mInfoPresenter.completeLoadMore();
                        mInfoPresenter.setInLoading(false);
                        // Only a first-page failure clears the list, through the (true, null)
                        // call. A later failure keeps the shown rows and the stored page, so the
                        // next scroll retries that page.
                        if (mInfoPresenter.getCurrentPage() == 1) {
                            mInfoPresenter.load(true, null);
                        }
                    }
                });
    }

    private void loadRecommendStore() {
        // The same paging scheme as loadRecommendInfo, but the request carries no coordinates.
        mStorePresenter.setInLoading(true);
        // 服务端参数依次为 cityid、page
        resoldClientFactory.getRecommendStoreList(getCityId(), mStorePresenter.getCurrentPage(),
                new HNCallback<PageRecommendResoldStoreResp, HNError>() {
                    @Override
                    public void onSuccess(PageRecommendResoldStoreResp resp) {
                        mStorePresenter.completeLoadMore();
                        mStorePresenter.setInLoading(false);
                        if (resp == null) {
                            return;
                        }
                        PageInfoResp pageInfo = resp.getPageInfo();
                        // Without pageInfo the presenter's stored page is used and loadMore
                        // becomes false, which stops further scroll-triggered loads.
                        int page = pageInfo == null ? mStorePresenter.getCurrentPage() : pageInfo.getCurrentPage();
                        mStorePresenter.setLoadMore(pageInfo != null && page < pageInfo.getTotalPage());
                        mStorePresenter.load(page == 1, resp.getStoreList());
                        // The page is advanced only when more pages remain, so it then names the
                        // next page to fetch.
                        mStorePresenter.setCurrentPage(mStorePresenter.isLoadMore() ? page + 1 : page);
                    }

                    @Override
                    public void onFail(HNError error) {
                        mStorePresenter.completeLoadMore();
                        mStorePresenter.setInLoading(false);
                        // A later-page failure leaves the shown stores and the stored page
                        // untouched for a retry.
                        if (mStorePresenter.getCurrentPage() == 1) {
                            mStorePresenter.load(true, null);
                        }
                    }
                });
    }

    @Override
    protected void onCityChanged() {
        // 切换城市后按新城市的cookie重新加载
        resoldClientFactory = new ResoldHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        // Both lists are scrolled to the top before the reload, so the new city's first pages show
        // from their start.
        mInfoPresenter.scrollToTop();
        mStorePresenter.scrollToTop();
        checkAndRefreshModuleData();
    }
}
