/*
 * Builds a scrolling home screen. The header offers city choice, search and a camera-gated
 * scanner, and the body is filled section by section from network calls keyed by the current city
 * id. onCreate builds the client factories from the stored cookie. onCreateView binds every widget
 * in initView, then calls refreshText and refreshModuleData, and each response callback writes
 * only into its own section's widgets. A city change rebuilds the factories and reloads every
 * section. The banner, the headline flipper and a once-per-second flash-sale countdown stop in
 * pauseRoll and restart in resumeRoll as the fragment leaves and returns to the foreground.
 */
package com.taldevio.uikit.ui.home;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeAClientFactory;
import com.taldevio.nativeui.server.client.HomeBClientFactory;
import com.taldevio.nativeui.server.resp.CityActivityResp;
import com.taldevio.nativeui.server.resp.DatingResp;
import com.taldevio.nativeui.server.resp.FlashSaleTimeResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.JobApplyHuntingResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TopNewsResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseModuleHomeFragment;
import com.taldevio.uikit.model.CityActivity;
import com.taldevio.uikit.model.DatingUserAvatar;
import com.taldevio.uikit.model.JobApplyHunting;
import com.taldevio.uikit.model.TopNewsInfo;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uikit.ui.home.adapter.DatingAvatarAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeBRecommendBusinessAdapter;
import com.taldevio.uikit.ui.home.adapter.JobApplyHuntingAdapter;
import com.taldevio.uikit.ui.scan.CaptureActivity;
import com.taldevio.uikit.ui.widget.AdsFlashSalesLayout;
import com.taldevio.uikit.ui.widget.AdvTagLayout;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.CityActivityLayout;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;
import com.taldevio.uikit.ui.widget.TopNewsLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 皮肤2的原生首页：城市、搜索与扫一扫，幻灯、功能模块、同城头条，广告格子与通栏，交友、限时抢购、同城活动、求职招聘、推荐商家
 */
@RuntimePermissions
public class HomeBFragment extends BaseModuleHomeFragment {

    /**
     * Log prefix used by the flash-sale failure message.
     */
    private final String TAG = HomeBFragment.class.getSimpleName();

    /**
     * Built from the same cookie as clientFactory in onCreate and rebuilt with it in
     * onCityChanged, so all requests of one load carry one city's cookie.
     */
    private HomeBClientFactory homeBClientFactory;
    private HomeAClientFactory homeAClientFactory;

    private TextView mSiteCityTV;
    private AutoBannerLayout mBannerLayout;
    private FuncModuleLayout mFuncModuleLayout;
    private TopNewsLayout mCityTopLayout;
    private LinearLayout mTopFourAdsLayout;
    private LinearLayout mTopThreeAdsLayout;
    private AdvTagLayout mShopBannerLayout;
    private TextView mDatingTextTV;
    private DatingAvatarAdapter mDatingAvatarAdapter;
    private AdsFlashSalesLayout mFlashSalesLayout;
    private LinearLayout mJobAdsLayout;
    private AdvTagLayout mDecorationBannerLayout;
    private LinearLayout mMiddleAdsLayout;
    private CityActivityLayout mCityActivityLayout;
    private TextView mJobApplyTextTV;
    private TextView mJobApplyNoDataTV;
    private JobApplyHuntingAdapter mJobApplyHuntingAdapter;
    private TextView mRecommendBusinessTextTV;
    private HomeBRecommendBusinessAdapter mRecommendBusinessAdapter;

    // 限时抢购倒计时（秒）
    private final Handler mFlashSaleHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds until the next flash sale starts. refreshFlashSaleTime sets it from the server, each
     * countdown tick lowers it by one, and resumeRoll checks it so that a finished or never-loaded
     * countdown is not restarted.
     */
    private long mFlashSaleLeftSecond = 0;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment after a
     * configuration change; callers go through newInstance.
     */
    public HomeBFragment() {
    }

    /**
     * Camera permission available ,you can start camera now.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void requestCameraPermission() {
        // The generated PermissionsDispatcher class calls this only once camera permission is
        // granted, so the scanner does not open without it. It stays package-private so the
        // generated class can reach it.
        CaptureActivity.open(this);
    }

    /**
     * Camera permission has been  denied
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraPermissionDenied() {
        // Denial and never-ask-again both fall back to the same hint. Its text is the string
        // resource set in onCreate, or the translated text set by refreshText.
        showCameraPermissionHint();
    }

    /**
     * Camera permission has been   never askAgain
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showCameraPermissionNeverAskAgain() {
        showCameraPermissionHint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to generated function
        HomeBFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * newInstance
     */
    public static Fragment newInstance() {
        // No arguments are passed; the city is read through getCityId when the sections load.
        return new HomeBFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an attached activity there is no context for cookies or strings, so all setup
        // here is skipped.
        if (getActivity() == null) {
            return;
        }
        // The application context is not tied to the activity, so adapters and widgets created
        // with it do not hold on to the activity.
        mContext = getActivity().getApplicationContext();
        mCameraPermissionHintModel = getString(R.string.permission_hint_camera);

        // The three factories share the one cookie read here.
        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);
        homeBClientFactory = new HomeBClientFactory(cookie);
        homeAClientFactory = new HomeAClientFactory(cookie);

        // Paired with unregister in onDestroy; without that call the bus would keep delivering to,
        // and referencing, a destroyed fragment.
        EventBus.getDefault().register(this);

        loadCurrentCity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending countdown tick, so the main-looper handler does not keep running the
        // task after the fragment is gone.
        mFlashSaleHandler.removeCallbacksAndMessages(null);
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
        // initView binds mBannerLayout and mCityTopLayout together, so one null check covers both
        // before the views exist.
        if (mBannerLayout != null) {
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
            mCityTopLayout.stopRoll();
        }
        // Only the task is removed; mFlashSaleLeftSecond keeps its value, so resumeRoll continues
        // the countdown from where it stopped.
        mFlashSaleHandler.removeCallbacks(mFlashSaleCountDownTask);
    }

    @Override
    public void resumeRoll() {
        if (mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
            mCityTopLayout.startRoll();
        }
        if (mFlashSaleLeftSecond > 0) {
            // Removing first keeps a single tick chain. Each run reposts itself, so a second post
            // would make the displayed time fall two seconds per real second.
            mFlashSaleHandler.removeCallbacks(mFlashSaleCountDownTask);
            mFlashSaleHandler.post(mFlashSaleCountDownTask);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home_b, container, false);
        // PaddingTop增加状态栏高度：城市、搜索、扫描在状态栏下面
        contentView.setPadding(0, getStatusBarHeight(), 0, 0);
        initView(contentView);
        // Texts come after initView because refreshText writes into the bound widgets and returns
        // early while mBannerLayout is still null.
        refreshText();
        refreshModuleData();
        return contentView;
    }

    private void initView(View view) {
        mSiteCityTV = view.findViewById(R.id.tv_site_city);
        mSiteCityTV.setText(SiteCityUtils.getAppCityName(mContext));
        // 打开城市选择列表
        mSiteCityTV.setOnClickListener(v -> CitySelectActivity.open(getActivity(), false));
        // 打开搜索页
        view.findViewById(R.id.iv_search).setOnClickListener(v -> SearchActivity.open(getActivity()));
        // 打开扫描页
        view.findViewById(R.id.iv_scan).setOnClickListener(v ->
                HomeBFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(HomeBFragment.this));

        mBannerLayout = view.findViewById(R.id.layout_banner);
        // Banner, headline and ad clicks pass their link to openDetailPage; function modules go to
        // openModule instead.
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);
        mFuncModuleLayout = view.findViewById(R.id.layout_func);
        mFuncModuleLayout.setOnClickModuleListener(this::openModule);
        mCityTopLayout = view.findViewById(R.id.layout_city_top);
        mCityTopLayout.setOnClickCityTopListener(this::openDetailPage);

        mTopFourAdsLayout = view.findViewById(R.id.layout_top_four_ads);
        mTopThreeAdsLayout = view.findViewById(R.id.layout_top_three_ads);
        mShopBannerLayout = view.findViewById(R.id.layout_shop_banner);
        mJobAdsLayout = view.findViewById(R.id.layout_job_ads);
        mDecorationBannerLayout = view.findViewById(R.id.layout_decoration_banner);
        mMiddleAdsLayout = view.findViewById(R.id.layout_middle_ads);

        mDatingTextTV = view.findViewById(R.id.tv_text_dating);
        RecyclerView datingRecycler = view.findViewById(R.id.recycler_dating);
        // Nested scrolling is turned off on each list so it moves with the page instead of
        // scrolling on its own.
        datingRecycler.setNestedScrollingEnabled(false);
        datingRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDatingAvatarAdapter = new DatingAvatarAdapter(mContext);
        datingRecycler.setAdapter(mDatingAvatarAdapter);

        mFlashSalesLayout = view.findViewById(R.id.layout_flash_sales);
        mFlashSalesLayout.setOnClickCellAdListener(this::openDetailPage);

        mCityActivityLayout = view.findViewById(R.id.layout_city_activity);
        mCityActivityLayout.setOnClickActivityListener(this::openDetailPage);

        mJobApplyTextTV = view.findViewById(R.id.tv_text_job_apply);
        View jobApplyLayout = view.findViewById(R.id.layout_job_apply);
        // The empty-state text sits inside the job section's own layout. refreshJobApplyHunting
        // toggles it from the size of the returned list.
        mJobApplyNoDataTV = jobApplyLayout.findViewById(R.id.tv_no_data);
        RecyclerView jobApplyRecycler = jobApplyLayout.findViewById(R.id.recycler_job_apply);
        jobApplyRecycler.setNestedScrollingEnabled(false);
        jobApplyRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mJobApplyHuntingAdapter = new JobApplyHuntingAdapter(mContext);
        // Only the link is used; position and type are ignored here.
        mJobApplyHuntingAdapter.setOnClickItemListener((position, type, link) -> openDetailPage(link));
        jobApplyRecycler.setAdapter(mJobApplyHuntingAdapter);

        mRecommendBusinessTextTV = view.findViewById(R.id.tv_text_recommend_business);
        RecyclerView businessRecycler = view.findViewById(R.id.recycler_business);
        businessRecycler.setNestedScrollingEnabled(false);
        businessRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecommendBusinessAdapter = new HomeBRecommendBusinessAdapter(mContext);
        // Tapping an item opens the business link, while the phone action dials through callPhone.
        mRecommendBusinessAdapter.setOnClickItemListener(new HomeBRecommendBusinessAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String url) {
                openDetailPage(url);
            }

            @Override
            public void onCallPhone(String phone) {
                callPhone(phone);
            }
        });
        businessRecycler.setAdapter(mRecommendBusinessAdapter);
    }

    /**
     * 刷新语言
     */
    @Override
    protected void refreshText() {
        // mBannerLayout stays null until initView runs, so a language refresh before the view
        // exists does nothing; onCreateView applies the texts later.
        if (getActivity() == null || mBannerLayout == null) {
            return;
        }
        String languageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        // If the stored JSON yields no site config, every widget keeps its layout text and the
        // camera hint keeps the resource string from onCreate.
        MultiLanguageTextResp allText = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp multiLanguage = allText == null ? null : allText.getSiteConfig();
        if (multiLanguage == null) {
            return;
        }
        // Replaces the resource text that showCameraPermissionHint shows with the translated one.
        mCameraPermissionHintModel = multiLanguage.getTextCameraPermission();
        mCityTopLayout.refreshText(multiLanguage);
        mDatingTextTV.setText(multiLanguage.getTextDating());
        mFlashSalesLayout.refreshText(multiLanguage.getTextFlashSale(), multiLanguage.getTextFlashSaleHourField());
        mCityActivityLayout.refreshText(multiLanguage.getTextCityAtivity(), multiLanguage.getTextMore(),
                multiLanguage.getTextNoData(), multiLanguage.getTextSignNum(), multiLanguage.getTextForFree());
        mJobApplyTextTV.setText(multiLanguage.getTextJobApplyRecruit());
        mJobApplyNoDataTV.setText(multiLanguage.getTextNoData());
        mJobApplyHuntingAdapter.refreshText(multiLanguage.getTextFullTimeJob(), multiLanguage.getTextPartTimeJob(),
                multiLanguage.getTextTemporaryJob(), multiLanguage.getTextPractiseJob());
        mRecommendBusinessTextTV.setText(multiLanguage.getTextRecommendBusiness());
        mRecommendBusinessAdapter.refreshText(multiLanguage.getTextFullView(), multiLanguage.getTextVideo());
    }

    @Override
    protected void onCityChanged() {
        // The factories are rebuilt before reloading because each was constructed with the
        // previous city's cookie.
        mSiteCityTV.setText(SiteCityUtils.getAppCityName(mContext));
        // 切换城市后按新城市的cookie重新加载
        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);
        homeBClientFactory = new HomeBClientFactory(cookie);
        homeAClientFactory = new HomeAClientFactory(cookie);
        refreshModuleData();
    }

    /**
     * 按当前城市加载首页各模块
     */
    private void refreshModuleData() {
        // One city id is read up front and passed to every city-keyed request, so all sections of
        // one load agree on the city.
        int cityId = getCityId();
        refreshTopBanner(cityId);
        refreshFuncModule();
        refreshCityTop(cityId);
        // The four cell-ad rows share cellAdsCallback; they differ only in the request name passed
        // along and the row they fill.
        homeBClientFactory.getTopFourImgCellAds(cityId, cellAdsCallback("getTopFourImgCellAds", mTopFourAdsLayout));
        homeBClientFactory.getTopThreeImgCellAds(cityId, cellAdsCallback("getTopThreeImgCellAds", mTopThreeAdsLayout));
        homeBClientFactory.getShopSingleBanner(cityId, singleBannerCallback(mShopBannerLayout));
        refreshDating(cityId);
        homeBClientFactory.getFlashSalesAds(cityId,
                sectionCallback("getFlashSalesAds", list -> mFlashSalesLayout.refreshAds(list)));
        // The flash-sale schedule is fetched separately from the flash-sale ads, so the countdown
        // does not wait on the ad list.
        refreshFlashSaleTime();
        homeBClientFactory.getJobRecruitAds(cityId, cellAdsCallback("getJobRecruitAds", mJobAdsLayout));
        homeBClientFactory.getDecorationSingleBanner(cityId, singleBannerCallback(mDecorationBannerLayout));
        homeBClientFactory.getMiddleCellAds(cityId, cellAdsCallback("getMiddleCellAds", mMiddleAdsLayout));
        refreshCityActivities(cityId);
        refreshJobApplyHunting(cityId);
        // Recommended businesses go through homeAClientFactory, and the adapter's refresh method
        // handles the result.
        refreshRecommendBusiness(homeAClientFactory, cityId, mRecommendBusinessAdapter::refresh);
    }

    private void refreshTopBanner(int cityId) {
        clientFactory.getHomeTopBannerList(cityId, bannerCallback("getHomeTopBannerList", mBannerLayout));
    }

    private void refreshFuncModule() {
        // One function list feeds three places: the module grid, and the "more" links of the
        // flash-sale and city-activity sections, picked by the keys "shop" and "huodong".
        clientFactory.getAllFuncInfoList(sectionCallback("getAllFuncInfoList", list -> {
            mFuncModuleLayout.refreshFuncInfosWithFresh(list);
            mFlashSalesLayout.refreshMore(getSatisfiedFuncUrl(list, "shop"));
            mCityActivityLayout.refreshMore(getSatisfiedFuncUrl(list, "huodong"));
        }));
    }

    private void refreshCityTop(int cityId) {
        homeAClientFactory.getHomeCityTop(cityId, sectionCallback("getHomeCityTop", list -> {
            List<TopNewsInfo> topNewsList = new ArrayList<>();
            // Each response becomes a TopNewsInfo from its title, type, show URL and link, in that
            // order. An empty response passes an empty list on.
            for (TopNewsResp resp : list) {
                topNewsList.add(new TopNewsInfo(resp.getTitle(), resp.getType(), resp.getTopShowUrl(), resp.getUrl()));
            }
            mCityTopLayout.refreshTopNewsFlipper(getActivity(), topNewsList);
        }));
    }

    /**
     * 广告格子：每条广告一格，横向平分
     */
    private HNCallback<List<ImageAdResp>, HNError> cellAdsCallback(String requestName, LinearLayout cellAdsLayout) {
        return sectionCallback(requestName, list -> {
            // Clearing first lets a reload after a city change replace the old cells instead of
            // appending to them.
            cellAdsLayout.removeAllViews();
            for (ImageAdResp resp : list) {
                AdvTagLayout advView = new AdvTagLayout(mContext);
                advView.refreshAdv(resp.getImgUrl(), resp.isShowAdvTag(), resp.getAdvMarkPosition());
                advView.setOnClickListener(v -> openDetailPage(resp.getLink()));
                // Width 0 with weight 1 gives every cell an equal share of the row: four ads get a
                // quarter each, three get a third. The height is fixed at 80dp, converted to
                // pixels for the screen density.
                cellAdsLayout.addView(advView, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(mContext, 80), 1));
            }
        });
    }

    /**
     * 通栏广告
     */
    private HNCallback<ImageAdResp, HNError> singleBannerCallback(AdvTagLayout bannerLayout) {
        return new HNCallback<ImageAdResp, HNError>() {
            @Override
            public void onSuccess(ImageAdResp resp) {
                // Visibility is reset on success, so a banner hidden by an earlier failure
                // reappears after a later successful load.
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.refreshAdv(resp.getImgUrl(), resp.isShowAdvTag(), resp.getAdvMarkPosition());
                bannerLayout.setOnClickListener(v -> openDetailPage(resp.getLink()));
            }

            @Override
            public void onFail(HNError error) {
                // A failed banner is hidden rather than left as an empty strip.
                bannerLayout.setVisibility(View.GONE);
            }
        };
    }

    private void refreshDating(int cityId) {
        homeBClientFactory.getDatingInfo(cityId, sectionCallback("getDatingInfo", list -> {
            List<DatingUserAvatar> avatarList = new ArrayList<>();
            for (DatingResp resp : list) {
                // Only the avatar URL and the link are kept from each dating entry.
                avatarList.add(new DatingUserAvatar(resp.getUserAvatarUrl(), resp.getLink()));
            }
            mDatingAvatarAdapter.refresh(avatarList);
        }));
    }

    /**
     * 限时抢购场次：显示下一场的整点与距开场的倒计时
     */
    private void refreshFlashSaleTime() {
        homeBClientFactory.getFlashSaleTime(new HNCallback<FlashSaleTimeResp, HNError>() {
            @Override
            public void onSuccess(FlashSaleTimeResp resp) {
                // The server time is in seconds, hence the factor 1000L, which also keeps the
                // product in long arithmetic. Calendar.getInstance uses the device's default time
                // zone, so the hour shown is the local hour of the next session.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(resp.getNextFlashTime() * 1000L);
                mFlashSalesLayout.refreshHourField(calendar.get(Calendar.HOUR_OF_DAY));
                // Both values come from the same response, so the countdown does not depend on the
                // device clock. For example, next 10800 and current 7200 start the countdown at
                // 3600 seconds.
                mFlashSaleLeftSecond = resp.getNextFlashTime() - resp.getCurrentTime();
                // Any earlier tick chain is stopped before the new one starts, so repeated
                // refreshes never run two countdowns at once.
                mFlashSaleHandler.removeCallbacks(mFlashSaleCountDownTask);
                mFlashSaleHandler.post(mFlashSaleCountDownTask);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getFlashSaleTime failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private final Runnable mFlashSaleCountDownTask = new Runnable() {
        @Override
        public void run() {
            // At zero or below the session has begun. The next schedule is fetched instead of
            // posting a tick, and its response restarts the chain.
            if (mFlashSaleLeftSecond <= 0) {
                // 本场已开始，取下一场
                refreshFlashSaleTime();
                return;
            }
            // The post-decrement shows the current value and leaves one less for the next tick.
            // With 3725 left, the display reads 1 h 2 min 5 s and the next tick starts from 3724.
            long left = mFlashSaleLeftSecond--;
            mFlashSalesLayout.refreshTime((int) (left / 3600), (int) (left % 3600 / 60), (int) (left % 60));
            // Reposting every 1000 ms keeps the chain alive until pauseRoll, onDestroy or a new
            // schedule removes it.
            mFlashSaleHandler.postDelayed(this, 1000);
        }
    };

    private void refreshCityActivities(int cityId) {
        homeBClientFactory.getCityActivities(cityId, sectionCallback("getCityActivities", list -> {
            List<CityActivity> cityActivities = new ArrayList<>();
            for (CityActivityResp resp : list) {
                // The fields are passed by position, so their order must match the CityActivity
                // constructor parameters.
                cityActivities.add(new CityActivity(resp.getActivityImgUrl(), resp.getUserAvatarUrl(), resp.getTitle(),
                        resp.getSignNum(), resp.getPrice(), resp.getFeetype(),
                        resp.getActivityYearDate(), resp.getLink()));
            }
            mCityActivityLayout.refreshCityActivity(cityActivities);
        }));
    }

    private void refreshJobApplyHunting(int cityId) {
        homeBClientFactory.getHomeBJobApplyHunting(cityId, sectionCallback("getHomeBJobApplyHunting", list -> {
            List<JobApplyHunting> jobList = new ArrayList<>();
            for (JobApplyHuntingResp resp : list) {
                jobList.add(new JobApplyHunting(resp));
            }
            // Shows the no-data text only for an empty result and hides it again when a later load
            // returns items.
            mJobApplyNoDataTV.setVisibility(jobList.isEmpty() ? View.VISIBLE : View.GONE);
            mJobApplyHuntingAdapter.refresh(jobList);
        }));
    }
}
