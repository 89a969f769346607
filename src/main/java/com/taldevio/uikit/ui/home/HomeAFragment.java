/*
 * Builds a native home screen: it inflates one scrolling layout, wires each section's widget or
 * list adapter to shared click handlers, and fills the sections from network requests made for the
 * current city. onCreate must run first, because it builds both client factories from the stored
 * cookie and registers with EventBus. onCreateView then creates the views, applies localized text
 * and starts the data load. When the city changes, the city label is updated, the home client
 * factory is rebuilt with the new cookie, and every section is fetched again. The camera scan
 * button goes through the generated PermissionsDispatcher class, which calls back into the
 * annotated methods.
 */
package com.taldevio.uikit.ui.home;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeAClientFactory;
import com.taldevio.nativeui.server.resp.CareerNewsResp;
import com.taldevio.nativeui.server.resp.CityResoldItemResp;
import com.taldevio.nativeui.server.resp.EnterpriseRecruitResp;
import com.taldevio.nativeui.server.resp.EstateHotResp;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.LifeNewsGroupImgResp;
import com.taldevio.nativeui.server.resp.LifeNewsResp;
import com.taldevio.nativeui.server.resp.LifeNewsTypeResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.NewestEnterpriseResp;
import com.taldevio.nativeui.server.resp.NewestResumeResp;
import com.taldevio.nativeui.server.resp.ShortJobInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TopNewsResp;
import com.taldevio.nativeui.server.resp.YellowBookResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseModuleHomeFragment;
import com.taldevio.uikit.model.CareerNews;
import com.taldevio.uikit.model.CityResold;
import com.taldevio.uikit.model.EstateHotInfo;
import com.taldevio.uikit.model.JobEnterpriseRecruit;
import com.taldevio.uikit.model.LifeNews;
import com.taldevio.uikit.model.LifeNewsType;
import com.taldevio.uikit.model.NewestEnterprise;
import com.taldevio.uikit.model.NewestResume;
import com.taldevio.uikit.model.ShortJobInfo;
import com.taldevio.uikit.model.TopNewsInfo;
import com.taldevio.uikit.model.YellowBook;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uikit.ui.home.adapter.CareerNewsAdapter;
import com.taldevio.uikit.ui.home.adapter.CityResoldAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeARecommendBusinessAdapter;
import com.taldevio.uikit.ui.home.adapter.JobApplyPagerAdapter;
import com.taldevio.uikit.ui.home.adapter.NewestEnterpriseAdapter;
import com.taldevio.uikit.ui.home.presenter.EnterpriseRecruitPresenter;
import com.taldevio.uikit.ui.home.presenter.NewestResumePresenter;
import com.taldevio.uikit.ui.home.presenter.ShortJobApplyPresenter;
import com.taldevio.uikit.ui.home.presenter.ShortJobRecruitPresenter;
import com.taldevio.uikit.ui.scan.CaptureActivity;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.EstateRecommendLayout;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;
import com.taldevio.uikit.ui.widget.LifeNewsLayout;
import com.taldevio.uikit.ui.widget.TopNewsLayout;
import com.taldevio.uikit.ui.widget.YellowBookLayout;
import com.taldevio.uikit.ui.widget.pager.AutoFitHeightViewPager;
import com.taldevio.uikit.ui.widget.pager.PageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 皮肤1的原生首页：城市搜索栏、顶部幻灯、功能模块、城市头条、生活资讯、同城爆款、本地便民、楼盘推荐、
 * 招聘求职、最新企业、求职资讯和周边商家
 */
@RuntimePermissions
public class HomeAFragment extends BaseModuleHomeFragment {

    private final String TAG = HomeAFragment.class.getSimpleName();

    /**
     * Used by most section requests; onCityChanged replaces it with one built from the current
     * cookie, so requests made after a city switch carry that city's cookie.
     */
    private HomeAClientFactory homeAClientFactory;

    private TextView mCityTV;
    private TextView mSearchTV;
    private AutoBannerLayout mBannerLayout;
    private FuncModuleLayout mFuncModuleLayout;
    private TopNewsLayout mCityTopLayout;
    private LifeNewsLayout mLifeNewsLayout;
    private YellowBookLayout mYellowBookLayout;
    private EstateRecommendLayout mEstateRecommendLayout;

    private TextView mCityResoldTextTV;
    private TextView mRecruitApplyTextTV;
    private TextView mNewestEnterpriseTextTV;
    private TextView mCareerNewsTextTV;
    private TextView mRecommendBusinessTextTV;

    /**
     * The adapters are created once in initView and are refreshed in place by both refreshText and
     * the data callbacks.
     */
    private CityResoldAdapter mCityResoldAdapter;
    private NewestEnterpriseAdapter mNewestEnterpriseAdapter;
    private CareerNewsAdapter mCareerNewsAdapter;
    private HomeARecommendBusinessAdapter mRecommendBusinessAdapter;

    private TabLayout mJobApplyTabLayout;
    private AutoFitHeightViewPager mJobApplyPager;
    private JobApplyPagerAdapter mJobApplyPagerAdapter;
    /**
     * Holds exactly four pages in tab order (enterprise, short recruit, short apply, newest
     * resume); refreshText and the pager callbacks index it by position 0 to 3, so adding or
     * reordering pages must keep those indices in step.
     */
    private final List<PageView> mJobApplyPageList = new ArrayList<>();
    private EnterpriseRecruitPresenter enterpriseRecruitPresenter;
    private ShortJobRecruitPresenter shortJobRecruitPresenter;
    private ShortJobApplyPresenter shortJobApplyPresenter;
    private NewestResumePresenter newestResumePresenter;

    public HomeAFragment() {
    }

    /**
     * Camera permission available ,you can start camera now.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void requestCameraPermission() {
        // Called by the generated dispatcher only once the camera permission is granted;
        // PermissionsDispatcher requires these annotated methods to be non-private.
        CaptureActivity.open(this);
    }

    /**
     * Camera permission has been  denied
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraPermissionDenied() {
        // The denied case and the never-ask-again case show the same hint, whose text comes from
        // mCameraPermissionHintModel.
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
        // Without forwarding the result to the generated dispatcher, a grant or denial from the
        // system dialog would never reach the annotated methods above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to generated function
        HomeAFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * newInstance
     */
    public static Fragment newInstance() {
        return new HomeAFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no activity attached, the early return leaves the context, hint text and client
        // factories unset.
        if (getActivity() == null) {
            return;
        }
        // The application context is kept rather than the activity, so adapters and factories
        // holding it do not keep the activity alive.
        mContext = getActivity().getApplicationContext();

        // This is the default hint; refreshText replaces it with the localized text when language
        // data is available.
        mCameraPermissionHintModel = getString(R.string.permission_hint_camera);

        // The cookie is read once here and shared by both factories, so both send requests under
        // the same site and city session.
        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);
        homeAClientFactory = new HomeAClientFactory(cookie);

        // The registration is paired with the unregister call in onDestroy; EventBus throws if the
        // same subscriber is registered twice, and this pairing keeps it to one registration per
        // fragment instance.
        EventBus.getDefault().register(this);

        loadCurrentCity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the banner slideshow and the headline roll while the screen is not visible;
        // onResume starts them again.
        pauseRoll();
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeRoll();
    }

    /**
     * 继续轮播
     */
    @Override
    public void resumeRoll() {
        // The null checks let the base class or callers invoke this before onCreateView has
        // created the widgets.
        if (mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
        }
        if (mCityTopLayout != null) {
            mCityTopLayout.startRoll();
        }
    }

    /**
     * 暂停轮播
     */
    @Override
    public void pauseRoll() {
        if (mBannerLayout != null) {
            // Passing null to removeCallbacksAndMessages clears every pending callback and message
            // on the banner handler, so no further slide change is queued.
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
        if (mCityTopLayout != null) {
            mCityTopLayout.stopRoll();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home_a, container, false);
        // PaddingTop增加状态栏高度：城市、搜索、扫描在状态栏下面
        contentView.setPadding(0, getStatusBarHeight(), 0, 0);
        // The order matters: refreshText and refreshHomeData both write into views, adapters and
        // presenters that initView creates, and refreshText returns early while mCityTopLayout is
        // still null.
        initView(contentView);
        refreshText();
        refreshHomeData();
        return contentView;
    }

    private void initView(View contentView) {
        // 城市、搜索、扫描
        mCityTV = contentView.findViewById(R.id.tv_city);
        // This shows the stored city name at creation time; onCityChanged updates it later.
        mCityTV.setText(SiteCityUtils.getAppCityName(mContext));
        mCityTV.setOnClickListener(v -> CitySelectActivity.open(getActivity(), false));
        mSearchTV = contentView.findViewById(R.id.tv_search);
        mSearchTV.setOnClickListener(v -> SearchActivity.open(getActivity()));
        // The generated WithPermissionCheck method opens the scanner at once when the camera
        // permission is held; otherwise it asks the user, and the answer comes back through
        // onRequestPermissionsResult.
        contentView.findViewById(R.id.iv_scan).setOnClickListener(v ->
                HomeAFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(HomeAFragment.this));

        mBannerLayout = contentView.findViewById(R.id.layout_banner);
        // Almost every section routes clicks to openDetailPage with a URL; the function grid and
        // the estate "more" action use openModule, and the phone actions use callPhone.
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);

        mFuncModuleLayout = contentView.findViewById(R.id.layout_func);
        mFuncModuleLayout.setOnClickModuleListener(this::openModule);

        mCityTopLayout = contentView.findViewById(R.id.layout_city_top);
        mCityTopLayout.setOnClickCityTopListener(this::openDetailPage);

        mLifeNewsLayout = contentView.findViewById(R.id.layout_life_news);
        mLifeNewsLayout.setOnClickNewsListener(this::openDetailPage);
        mLifeNewsLayout.setOnClickNewsTypeListener(this::openDetailPage);

        mCityResoldTextTV = contentView.findViewById(R.id.tv_text_city_resold);
        mCityResoldAdapter = new CityResoldAdapter(mContext);
        // The row and column reported by the adapter are ignored; only the item URL is used.
        mCityResoldAdapter.setOnClickItemListener((row, column, url) -> openDetailPage(url));
        // City resold items are laid out in a two-column grid; the other lists pass null and get
        // the vertical default from initRecycler.
        initRecycler(contentView, R.id.recycler_city_resold, new GridLayoutManager(mContext, 2), mCityResoldAdapter);

        mYellowBookLayout = contentView.findViewById(R.id.layout_yellow_book);
        mYellowBookLayout.setOnClickYellowBookListener(new YellowBookLayout.OnClickYellowBookListener() {
            @Override
            public void onClickLink(String url) {
                openDetailPage(url);
            }

            @Override
            public void onCallPhone(String phone) {
                callPhone(phone);
            }
        });

        mEstateRecommendLayout = contentView.findViewById(R.id.layout_estate_recommend);
        // The estate pager is set up with the activity before its listeners are attached and
        // before any refresh call fills it.
        mEstateRecommendLayout.initEstateRecommendPagerView(getActivity());
        mEstateRecommendLayout.setOnClickEstateModuleListener(this::openDetailPage);
        mEstateRecommendLayout.setOnClickEstateRecommendListener(new EstateRecommendLayout.OnClickEstateRecommendListener() {
            @Override
            public void onClickLink(String link) {
                openDetailPage(link);
            }

            @Override
            public void onClickModuleMore(@NonNull FuncResp resp) {
                openModule(resp);
            }

            @Override
            public void onCallPhone(String phone) {
                callPhone(phone);
            }
        });

        mRecruitApplyTextTV = contentView.findViewById(R.id.tv_text_recruit_apply);
        // Must run after the title view lookup and before refreshText, which uses the presenters
        // and page list created inside it.
        initJobApplyPager(contentView);

        mNewestEnterpriseTextTV = contentView.findViewById(R.id.tv_text_newest_enterprise);
        mNewestEnterpriseAdapter = new NewestEnterpriseAdapter(mContext);
        mNewestEnterpriseAdapter.setOnClickItemListener((row, column, url) -> openDetailPage(url));
        initRecycler(contentView, R.id.recycler_newest_enterprise, null, mNewestEnterpriseAdapter);

        mCareerNewsTextTV = contentView.findViewById(R.id.tv_text_career_news);
        mCareerNewsAdapter = new CareerNewsAdapter(mContext);
        mCareerNewsAdapter.setOnClickItemListener((row, column, url) -> openDetailPage(url));
        initRecycler(contentView, R.id.recycler_career_news, null, mCareerNewsAdapter);

        mRecommendBusinessTextTV = contentView.findViewById(R.id.tv_text_recommend_business);
        mRecommendBusinessAdapter = new HomeARecommendBusinessAdapter(mContext);
        mRecommendBusinessAdapter.setOnClickItemListener(new HomeARecommendBusinessAdapter.OnClickItemListener() {
            @Override
            public void onCallPhone(String phone) {
                callPhone(phone);
            }

            @Override
            public void onClickItem(String url) {
                openDetailPage(url);
            }
        });
        initRecycler(contentView, R.id.recycler_recommend_business, null, mRecommendBusinessAdapter);
    }

    /**
     * Nested scrolling is turned off so each list does not take part in nested scrolling with the
     * outer scrolling page; a null layoutManager falls back to a vertical FullyLinearLayoutManager
     * that is not reversed.
     */
    private void initRecycler(View contentView, int recyclerId, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = contentView.findViewById(recyclerId);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager
                : new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 招聘求职：企业招聘、短期招聘、短期求职、最新简历四个标签页
     */
    private void initJobApplyPager(View contentView) {
        // The presenters are built first because each page wraps the view its presenter returns.
        enterpriseRecruitPresenter = new EnterpriseRecruitPresenter(getActivity());
        enterpriseRecruitPresenter.setOnClickEnterpriseRecruitListener(this::openDetailPage);
        shortJobRecruitPresenter = new ShortJobRecruitPresenter(getActivity());
        shortJobRecruitPresenter.setOnClickShortRecruitListener(this::openDetailPage);
        shortJobApplyPresenter = new ShortJobApplyPresenter(getActivity());
        shortJobApplyPresenter.setOnClickShortApplyListener(this::openDetailPage);
        newestResumePresenter = new NewestResumePresenter(getActivity());
        newestResumePresenter.setOnClickNewestResumeListener(this::openDetailPage);

        // The string array must hold at least four titles, or indexing entries 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        String[] tabTitles = getResources().getStringArray(R.array.job_apply_tab_list);
        // Clearing first keeps the list at four pages when the view is created again for the same
        // fragment instance.
        mJobApplyPageList.clear();
        mJobApplyPageList.add(new PageView(tabTitles[0], enterpriseRecruitPresenter.getView()));
        mJobApplyPageList.add(new PageView(tabTitles[1], shortJobRecruitPresenter.getView()));
        mJobApplyPageList.add(new PageView(tabTitles[2], shortJobApplyPresenter.getView()));
        mJobApplyPageList.add(new PageView(tabTitles[3], newestResumePresenter.getView()));

        mJobApplyPager = contentView.findViewById(R.id.pager_job_apply);
        mJobApplyPagerAdapter = new JobApplyPagerAdapter();
        // The adapter is attached before it receives the page list, and before setupWithViewPager,
        // which builds the tabs from the adapter's pages.
        mJobApplyPager.setAdapter(mJobApplyPagerAdapter);
        mJobApplyPagerAdapter.refresh(mJobApplyPageList);
        mJobApplyPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each time a page is selected, the pager is asked to fit the view of that page,
                // so the visible tab sets the pager's height.
                mJobApplyPager.measureCurrentView(position, mJobApplyPageList.get(position).getView());
            }
        });
        mJobApplyTabLayout = contentView.findViewById(R.id.tabLayout_job_apply);
        mJobApplyTabLayout.setupWithViewPager(mJobApplyPager);
        // ViewPager does not call onPageSelected for the page shown at first, so page 0 is fitted
        // explicitly here.
        mJobApplyPager.measureCurrentView(0, mJobApplyPageList.get(0).getView());
    }

    /**
     * 刷新语言
     */
    @Override
    protected void refreshText() {
        // mCityTopLayout stands in as a check that initView has run, because this can be called
        // before the view exists.
        if (getActivity() == null || mCityTopLayout == null) {
            return;
        }
        String languageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        // Gson returns null for a null or empty JSON string; both that case and a missing
        // siteConfig section end the method and leave the current texts in place.
        MultiLanguageTextResp allText = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp multiLanguage = allText == null ? null : allText.getSiteConfig();
        if (multiLanguage == null) {
            return;
        }

        mCameraPermissionHintModel = multiLanguage.getTextCameraPermission();
        String noData = multiLanguage.getTextNoData();
        // A later hot-search result overwrites this hint with the first keyword, so the hint shown
        // depends on which of the two runs last.
        mSearchTV.setHint(multiLanguage.getTextSearchHint());
        mCityTopLayout.refreshText(multiLanguage);
        mLifeNewsLayout.refreshText(multiLanguage.getTextLifeInfo(), noData, multiLanguage.getTextViewMore(),
                multiLanguage.getTextInfoCommentNum());
        mCityResoldTextTV.setText(multiLanguage.getTextCityResold());
        mCityResoldAdapter.refreshText(multiLanguage.getTextPriceNegotiate());
        mYellowBookLayout.refreshText(multiLanguage.getTextYellowBook(), noData, multiLanguage.getTextViewMore());
        mEstateRecommendLayout.refreshText(multiLanguage);

        mRecruitApplyTextTV.setText(multiLanguage.getTextRecruitApply());
        enterpriseRecruitPresenter.refreshText(noData, multiLanguage.getTextHurry(), multiLanguage.getTextTop());
        shortJobRecruitPresenter.refreshText(noData);
        shortJobApplyPresenter.refreshText(noData);
        newestResumePresenter.refreshText(noData, multiLanguage.getTextAge(), multiLanguage.getTextExpectPosition(),
                multiLanguage.getTextExcpectLocation());
        // Titles are set on the stored PageView objects and the same list is then handed back to
        // the adapter, so the tabs can take the new titles.
        mJobApplyPageList.get(0).setTitle(multiLanguage.getTabEnterpriseRecruit());
        mJobApplyPageList.get(1).setTitle(multiLanguage.getTabShortRecruit());
        mJobApplyPageList.get(2).setTitle(multiLanguage.getTabShortApply());
        mJobApplyPageList.get(3).setTitle(multiLanguage.getTabNewestResume());
        mJobApplyPagerAdapter.refresh(mJobApplyPageList);

        mNewestEnterpriseTextTV.setText(multiLanguage.getTextNewestEnterprise());
        mNewestEnterpriseAdapter.refreshText(multiLanguage.getTextReruitPositionNum());
        mCareerNewsTextTV.setText(multiLanguage.getTextCareerNews());
        mRecommendBusinessTextTV.setText(multiLanguage.getTextRecommendBusiness());
        mRecommendBusinessAdapter.refreshText(multiLanguage.getTextFullView(), multiLanguage.getTextVideo());
    }

    /**
     * 切换城市后按新城市的cookie重新加载
     */
    @Override
    protected void onCityChanged() {
        // A null city label means the view has not been created; initView reads the current city
        // name anyway, and onCreateView loads data when the view is built.
        if (mCityTV == null) {
            return;
        }
        mCityTV.setText(SiteCityUtils.getAppCityName(mContext));
        // Only the home client factory is rebuilt here; clientFactory keeps the cookie read in
        // onCreate.
        homeAClientFactory = new HomeAClientFactory(CookieUtils.getRealmCookieStr(mContext));
        refreshHomeData();
    }

    /**
     * 按当前城市加载首页各栏目
     */
    private void refreshHomeData() {
        // The city id is read once, so every request in this pass asks for the same city even if
        // the setting changes while they are in flight.
        int cityId = getCityId();

        // The requests are all issued together and their callbacks can complete in any order; each
        // callback writes only to its own section, so no section depends on another finishing
        // first.
        clientFactory.getHomeTopBannerList(cityId, bannerCallback("getHomeTopBannerList", mBannerLayout));

        // One function list feeds four places: the function grid, and the "more" targets of the
        // estate, life news and yellow book sections, picked from the list by the keys "house",
        // "article" and "huangye".
        clientFactory.getAllFuncInfoList(sectionCallback("getAllFuncInfoList", list -> {
            mFuncModuleLayout.refreshFuncInfosWithFresh(list, true, realm);
            mEstateRecommendLayout.refreshMore(getSatisfiedFunc(list, "house"));
            mLifeNewsLayout.refreshMore(getSatisfiedFuncUrl(list, "article"));
            mYellowBookLayout.refreshMore(getSatisfiedFuncUrl(list, "huangye"));
        }));

        homeAClientFactory.getHotSearchList(sectionCallback("getHotSearchList", list -> {
            // An empty hot-search list keeps whatever hint is already set.
            if (!list.isEmpty()) {
                mSearchTV.setHint(list.get(0).getKeyword());
            }
        }));

        // Each headline response becomes a TopNewsInfo carrying title, type, image URL and link;
        // the flipper is then refilled with that list.
        homeAClientFactory.getHomeCityTop(cityId, sectionCallback("getHomeCityTop", list -> {
            List<TopNewsInfo> topNewsList = new ArrayList<>();
            for (TopNewsResp resp : list) {
                topNewsList.add(new TopNewsInfo(resp.getTitle(), resp.getType(), resp.getTopShowUrl(), resp.getUrl()));
            }
            mCityTopLayout.refreshTopNewsFlipper(getActivity(), topNewsList);
        }));

        refreshLifeNews(cityId);

        // Each resold response is copied field by field into a CityResold; the adapter's
        // price-negotiable text, set in refreshText, is applied inside the adapter.
        homeAClientFactory.getCityResoldItemList(cityId, sectionCallback("getCityResoldItemList", list -> {
            List<CityResold> resoldList = new ArrayList<>();
            for (CityResoldItemResp resp : list) {
                CityResold resold = new CityResold();
                resold.setTitle(resp.getTitle());
                resold.setResoldItemShowUrl(resp.getResoldItemShowUrl());
                resold.setPriceType(resp.getPriceType());
                resold.setPrice(resp.getPrice());
                resold.setPublishDate(resp.getPublishDate());
                resold.setUrl(resp.getUrl());
                resoldList.add(resold);
            }
            mCityResoldAdapter.refresh(resoldList);
        }));

        // Each yellow book entry keeps its phone number, which the layout's call action passes to
        // callPhone.
        homeAClientFactory.getYellowBookList(cityId, sectionCallback("getYellowBookList", list -> {
            List<YellowBook> yellowBookList = new ArrayList<>();
            for (YellowBookResp resp : list) {
                YellowBook yellowBook = new YellowBook();
                yellowBook.setTitle(resp.getTitle());
                yellowBook.setYellowBookShowUrl(resp.getYellowBookShowUrl());
                yellowBook.setType(resp.getType());
                yellowBook.setAddress(resp.getAddress());
                yellowBook.setPhone(resp.getPhone());
                yellowBook.setUrl(resp.getUrl());
                yellowBookList.add(yellowBook);
            }
            mYellowBookLayout.refreshYellowBook(yellowBookList);
        }));

        refreshEstate(cityId);
        refreshJobApply(cityId);

        homeAClientFactory.getNewestEnterpriseList(cityId, sectionCallback("getNewestEnterpriseList", list -> {
            List<NewestEnterprise> enterpriseList = new ArrayList<>();
            for (NewestEnterpriseResp resp : list) {
                enterpriseList.add(new NewestEnterprise(resp));
            }
            mNewestEnterpriseAdapter.refresh(enterpriseList);
        }));

        homeAClientFactory.getCareerNewsList(cityId, sectionCallback("getCareerNewsList", list -> {
            List<CareerNews> careerNewsList = new ArrayList<>();
            for (CareerNewsResp resp : list) {
                CareerNews news = new CareerNews();
                news.setNewsShowUrl(resp.getNewsShowUrl());
                news.setTitle(resp.getTitle());
                news.setType(resp.getType());
                news.setPublishDate(resp.getPublishDate());
                news.setViewNum(resp.getViewNum());
                news.setUrl(resp.getUrl());
                careerNewsList.add(news);
            }
            mCareerNewsAdapter.refresh(careerNewsList);
        }));

        // Recommended businesses are loaded through an inherited helper that receives this factory
        // and city id and passes the result list to the adapter's refresh method.
        refreshRecommendBusiness(homeAClientFactory, cityId, mRecommendBusinessAdapter::refresh);
    }

    /**
     * 生活资讯：分类标签，以及第一个分类的资讯
     */
    private void refreshLifeNews(int cityId) {
        // Life news needs two requests in a row: first the category list, then the articles for
        // the first category's id.
        homeAClientFactory.getLifeNewsTypeList(cityId, sectionCallback("getLifeNewsTypeList", list -> {
            List<LifeNewsType> typeList = new ArrayList<>();
            for (LifeNewsTypeResp resp : list) {
                LifeNewsType type = new LifeNewsType();
                type.setType(resp.getTypeName());
                type.setUrl(resp.getUrl());
                typeList.add(type);
            }
            // The category tabs are refreshed even when the list is empty, so an empty result
            // clears the tabs left over from an earlier city.
            mLifeNewsLayout.refreshLifeNewsType(typeList);
            if (list.isEmpty()) {
                // Passing null clears the articles of an earlier load when no category exists, and
                // no article request is made.
                mLifeNewsLayout.refreshLifeNews(null);
                return;
            }
            // The nested request reads the homeAClientFactory field when the category list
            // arrives, so it uses whichever factory is current at that moment.
            homeAClientFactory.getLifeNewsList(list.get(0).getId(), sectionCallback("getLifeNewsList",
                    newsList -> mLifeNewsLayout.refreshLifeNews(toLifeNewsList(newsList))));
        }));
    }

    /**
     * Always returns a new list, one LifeNews per response and in the same order; an empty input
     * gives an empty list.
     */
    private List<LifeNews> toLifeNewsList(List<LifeNewsResp> respList) {
        List<LifeNews> lifeNewsList = new ArrayList<>();
        for (LifeNewsResp resp : respList) {
            List<String> groupImgUrlList = new ArrayList<>();
            // A null image list is treated as no images, so every article ends up with a non-null,
            // possibly empty, URL list.
            if (resp.getGroupImgList() != null) {
                for (LifeNewsGroupImgResp img : resp.getGroupImgList()) {
                    groupImgUrlList.add(img.getPath());
                }
            }
            LifeNews lifeNews = new LifeNews();
            // 22: 纯文字资讯, 23: 多图资讯
            lifeNews.setNewsType(groupImgUrlList.size() >= 3 ? 23 : 22);
            lifeNews.setTitle(resp.getTitle());
            // Only the first category label is kept, and a null or empty array gives "", so the
            // field is never null.
            lifeNews.setType(resp.getType() == null || resp.getType().length == 0 ? "" : resp.getType()[0]);
            lifeNews.setCommentNum(resp.getCommentNum());
            lifeNews.setPublishDate(resp.getPublishDate());
            lifeNews.setLifeNewsShowUrl(resp.getLifeNewsShowUrl());
            lifeNews.setGroupImgShowUrlList(groupImgUrlList);
            lifeNews.setUrl(resp.getUrl());
            lifeNewsList.add(lifeNews);
        }
        return lifeNewsList;
    }

    /**
     * 楼盘：热销楼盘，以及推荐楼盘、二手房、租房三个标签页
     */
    private void refreshEstate(int cityId) {
        // The numeric flags become booleans by comparing with 1: a video value of 1 gives true,
        // and 0 or any other number gives false; full view and sand table work the same way.
        homeAClientFactory.getEstateHotList(cityId, sectionCallback("getEstateHotList", list -> {
            List<EstateHotInfo> hotList = new ArrayList<>();
            for (EstateHotResp resp : list) {
                hotList.add(new EstateHotInfo(resp.getTitle(), resp.getHotShowUrl(), resp.getArea(), resp.getPrice(),
                        resp.getPhone(), resp.getSaleState(), resp.getVideo() == 1, resp.getFullView() == 1,
                        resp.getSandTable() == 1, resp.getUrl()));
            }
            mEstateRecommendLayout.refreshEstateHot(hotList);
        }));

        // Recommended, resold and rent listings feed the three estate tabs through inherited
        // converters; each request fills only its own tab.
        homeAClientFactory.getEstateRecommendList(cityId, sectionCallback("getEstateRecommendList", list -> {
            mEstateRecommendLayout.refreshRecommendBuilding(toBuildingList(list));
        }));

        homeAClientFactory.getEstateResoldList(cityId, sectionCallback("getEstateResoldList", list -> {
            mEstateRecommendLayout.refreshResold(toResoldList(list));
        }));

        homeAClientFactory.getEstateRentList(cityId, sectionCallback("getEstateRentList", list -> {
            mEstateRecommendLayout.refreshRent(toRentList(list));
        }));
    }

    /**
     * 招聘求职：企业招聘、短期招聘（未过期的短期工作）、短期求职（已过期的短期工作）、最新简历
     */
    private void refreshJobApply(int cityId) {
        // Top and hurry flags are turned into booleans by comparing with 1, as are the estate
        // flags.
        homeAClientFactory.getEnterpriseRecruitList(cityId, sectionCallback("getEnterpriseRecruitList", list -> {
            List<JobEnterpriseRecruit> recruitList = new ArrayList<>();
            for (EnterpriseRecruitResp resp : list) {
                JobEnterpriseRecruit recruit = new JobEnterpriseRecruit();
                recruit.setTitle(resp.getTitle());
                recruit.setTop(resp.getTop() == 1);
                recruit.setHurry(resp.getHurry() == 1);
                recruit.setSalary(resp.getSalary());
                recruit.setPosition(resp.getPosition());
                recruit.setWorkYears(resp.getWorkYears());
                recruit.setEducation(resp.getEducation());
                recruit.setUrl(resp.getUrl());
                recruitList.add(recruit);
            }
            enterpriseRecruitPresenter.refreshEnterpriseRecruit(recruitList);
            // After the enterprise list changes, the pager fits whichever page is currently shown,
            // because the list's new length changes that page's height.
            mJobApplyPager.measureCurrentView(mJobApplyPager.getCurrentItem(),
                    mJobApplyPageList.get(mJobApplyPager.getCurrentItem()).getView());
        }));

        // The same endpoint is called twice, with the flag false and then true; the first result
        // fills the short recruit tab and the second the short apply tab, and both share the label
        // passed to sectionCallback.
        homeAClientFactory.getShortJobApplyList(cityId, false, sectionCallback("getShortJobApplyList", list -> {
            shortJobRecruitPresenter.refreshShortJobRecruit(toShortJobList(list));
        }));

        homeAClientFactory.getShortJobApplyList(cityId, true, sectionCallback("getShortJobApplyList", list -> {
            shortJobApplyPresenter.refreshShortJobApply(toShortJobList(list));
        }));

        // Each resume response is copied field by field into a NewestResume; the presenter formats
        // age, expected position and location with the labels given in refreshText.
        homeAClientFactory.getNewestResumeList(cityId, sectionCallback("getNewestResumeList", list -> {
            List<NewestResume> resumeList = new ArrayList<>();
            for (NewestResumeResp resp : list) {
                NewestResume resume = new NewestResume();
                resume.setResumeShowUrl(resp.getResumeShowUrl());
                resume.setName(resp.getName());
                resume.setExpectSalary(resp.getExpectSalary());
                resume.setSex(resp.getSex());
                resume.setAge(resp.getAge());
                resume.setWorkYears(resp.getWorkYears());
                resume.setEducation(resp.getEducation());
                resume.setExpectPosition(resp.getExpectPosition());
                resume.setExpectLocation(resp.getExpectLocation());
                resume.setUrl(resp.getUrl());
                resumeList.add(resume);
            }
            newestResumePresenter.refreshResume(resumeList);
        }));
    }

    /**
     * Builds a new ShortJobInfo for each response in order; an empty list gives an empty list, and
     * both short-job tabs share this mapping.
     */
    private List<ShortJobInfo> toShortJobList(List<ShortJobInfoResp> respList) {
        List<ShortJobInfo> shortJobList = new ArrayList<>();
        for (ShortJobInfoResp resp : respList) {
            shortJobList.add(new ShortJobInfo(resp));
        }
        return shortJobList;
    }
}
