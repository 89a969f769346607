/*
 * Builds the recruit module's home screen. It shows three rotating banners, a
 * recommended-enterprise block with grid ads, a two-tab pager of short-term jobs and a paged list
 * of newest positions. onCreate reads the cookie and city and builds the request clients.
 * onCreateView looks up the views, applies server-provided text and then starts every section's
 * request; each asynchronous callback fills only its own section. Paging for the position list is
 * kept in currentPage and isLoadMore, which the load-more footer reads. A city change rebuilds the
 * clients and reloads everything from page 1.
 */
package com.taldevio.uikit.ui.recruit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeAClientFactory;
import com.taldevio.nativeui.server.client.RecruitHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.JobApplyHuntingResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.NewestEnterpriseResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageNewestRecruitPositionResp;
import com.taldevio.nativeui.server.resp.ShortJobInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseModuleHomeFragment;
import com.taldevio.uikit.model.JobApplyHunting;
import com.taldevio.uikit.model.NewestEnterprise;
import com.taldevio.uikit.model.ShortJobInfo;
import com.taldevio.uikit.ui.recruit.adapter.ShortRecruitApplyPagerAdapter;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.NewestRecommendEnterpriseLayout;
import com.taldevio.uikit.ui.widget.NewestRecruitPositionLayout;
import com.taldevio.uikit.ui.widget.pager.AutoFitHeightViewPager;
import com.taldevio.uikit.ui.widget.pager.PageView;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 招聘首页：顶部轮播、广告位二三、最新推荐企业（广告位四为其格子广告）、小时工招聘报名（短期招聘、短期求职）、
 * 最新职位（广告位五为其横幅，上拉加载更多）
 */
public class RecruitHomeFragment extends BaseModuleHomeFragment {

    /**
     * Prefix for the failure log lines written by the module-URL and bottom-banner callbacks.
     */
    private final String TAG = RecruitHomeFragment.class.getSimpleName();

    /**
     * Client for the recruit-only sections. It is built in onCreate and rebuilt in onCityChanged
     * from a freshly read cookie, so it always carries the current session.
     */
    private RecruitHomeClientFactory recruitClientFactory;
    // 最新企业与短期工作的接口与首页A相同
    private HomeAClientFactory homeAClientFactory;

    /**
     * Hosts the newest-position list and its load-more footer. Pull-to-refresh is switched off in
     * initView, so this layout only pages forward.
     */
    private SmartRefreshLayout mLoadMoreLayout;
    private AutoBannerLayout mBannerLayout;
    private AutoBannerLayout mSecondAdLayout;
    private AutoBannerLayout mThirdAdLayout;
    private NewestRecommendEnterpriseLayout mEnterpriseLayout;
    private AutoFitHeightViewPager mShortApplyPager;
    private ShortRecruitApplyPagerAdapter mShortApplyPagerAdapter;
    /**
     * Pages of the short-job pager in tab order: index 0 is short recruit and index 1 is short
     * apply. refreshText and measureShortApplyPage address the pages by these fixed positions.
     */
    private final List<PageView> mShortApplyPageList = new ArrayList<>();
    private ShortRecruitApplyFragment mShortRecruitFragment;
    private ShortRecruitApplyFragment mShortApplyFragment;
    private NewestRecruitPositionLayout mPositionLayout;

    /**
     * Page number the next newest-position request asks for. It goes back to 1 on each full reload
     * and moves forward in doLoadPositionSuccess only while the server reports more pages.
     */
    private int currentPage = 1;
    /**
     * True only when the last successful response had a current page below totalPage. The
     * load-more listener checks it before sending another request.
     */
    private boolean isLoadMore = false;

    public static RecruitHomeFragment newInstance() {
        return new RecruitHomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events stop reaching the
        // fragment once it is destroyed.
        EventBus.getDefault().register(this);
        // mContext has to be set before the cookie and city reads below, because they take it as
        // their argument.
        mContext = getActivity();

        // One cookie string is shared by all three factories, so every section's request goes out
        // under the same session.
        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);
        recruitClientFactory = new RecruitHomeClientFactory(cookie);
        homeAClientFactory = new HomeAClientFactory(cookie);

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
        // initView must run first because refreshText and every request callback write into the
        // views it looks up. In any other order they would hit null fields.
        View view = inflater.inflate(R.layout.fragment_recruit_home, container, false);
        initView(view);
        refreshText();
        refreshModuleUrl();
        checkAndRefreshModuleData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll is stopped while paused and restarted in onResume, so banners do not keep
        // posting slides in the background.
        pauseRoll();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoll();
    }

    @Override
    public void pauseRoll() {
        // 各轮播共用同一个Handler
        if (mBannerLayout != null) {
            // Passing a null token removes every pending runnable and message on this handler,
            // which halts all scheduled slides at once.
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resumeRoll() {
        // Only mBannerLayout is checked because all three banner fields are assigned together in
        // initView. This guard just skips calls that arrive before the view exists.
        if (mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
            mSecondAdLayout.autoSlideShow();
            mThirdAdLayout.autoSlideShow();
        }
    }

    private void initView(View view) {
        mBannerLayout = view.findViewById(R.id.layout_banner);
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);
        mSecondAdLayout = view.findViewById(R.id.layout_second_ad);
        mSecondAdLayout.setOnClickBannerListener(this::openDetailPage);
        mThirdAdLayout = view.findViewById(R.id.layout_third_ad);
        mThirdAdLayout.setOnClickBannerListener(this::openDetailPage);

        // 最新推荐企业
        mEnterpriseLayout = view.findViewById(R.id.layout_newest_enterprise);
        mEnterpriseLayout.setOnClickEnterpriseListener(this::openDetailPage);

        // 小时工招聘报名：短期招聘（未过期）、短期求职（已过期）两页
        mShortRecruitFragment = addShortRecruitApplyFragment("short_recruit");
        mShortApplyFragment = addShortRecruitApplyFragment("short_apply");
        mShortApplyPageList.clear();
        // The second and third entries of the tab array serve as initial titles. refreshText later
        // replaces them with server text.
        String[] tabTitles = getResources().getStringArray(R.array.job_apply_tab_list);
        mShortApplyPageList.add(new PageView(tabTitles[1], mShortRecruitFragment.getView()));
        mShortApplyPageList.add(new PageView(tabTitles[2], mShortApplyFragment.getView()));
        mShortApplyPager = view.findViewById(R.id.pager_short_recruit_apply);
        mShortApplyPagerAdapter = new ShortRecruitApplyPagerAdapter();
        // The adapter gets the page list before the TabLayout is bound further down, so the tabs
        // pick up the page titles when they are created.
        mShortApplyPager.setAdapter(mShortApplyPagerAdapter);
        mShortApplyPagerAdapter.refresh(mShortApplyPageList);
        // The two pages can differ in height, so the pager re-measures to the newly selected page
        // each time the selection changes.
        mShortApplyPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                measureShortApplyPage();
            }
        });
        TabLayout shortApplyTabLayout = view.findViewById(R.id.tabLayout_short_recruit_apply);
        shortApplyTabLayout.setupWithViewPager(mShortApplyPager);
        // Sizes the pager to page 0 before any data arrives. The page is measured again after each
        // short-job response.
        measureShortApplyPage();

        // 最新职位
        mPositionLayout = view.findViewById(R.id.layout_newest_position);
        mPositionLayout.setOnClickPositionListener(this::openDetailPage);

        mLoadMoreLayout = view.findViewById(R.id.refreshLayout);
        // Load-more stays off until doLoadPositionSuccess finds a later page, so the footer cannot
        // be pulled before the first page has loaded.
        mLoadMoreLayout.setEnableRefresh(false);
        mLoadMoreLayout.setEnableLoadMore(false);
        mLoadMoreLayout.setRefreshFooter(new NewsFooter(mContext));
        mLoadMoreLayout.setOnLoadMoreListener(refreshLayout -> {
            // When no further page exists, the load finishes at once so the footer does not stay
            // in its loading state.
            if (isLoadMore) {
                loadNewestPosition();
            } else {
                mLoadMoreLayout.finishLoadMore();
            }
        });
    }

    /**
     * 小时工招聘报名的一页（无界面容器的 Fragment，它的 View 放进 ViewPager），点击条目打开详情页
     */
    private ShortRecruitApplyFragment addShortRecruitApplyFragment(String tag) {
        // Uses the activity's framework fragment manager. Looking up by tag reuses a fragment
        // already held by the activity instead of adding a second one under the same tag.
        android.app.FragmentManager fragmentManager = requireActivity().getFragmentManager();
        ShortRecruitApplyFragment fragment = (ShortRecruitApplyFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = ShortRecruitApplyFragment.newInstance();
            // commitNow runs the add synchronously, so the fragment is in place before initView
            // reads its view for the pager.
            fragmentManager.beginTransaction().add(fragment, tag).commitNow();
        }
        // Set on new and reused fragments alike, so item clicks always reach this fragment's
        // openDetailPage.
        fragment.setOnClickShortRecruitApplyListener(this::openDetailPage);
        return fragment;
    }

    private void measureShortApplyPage() {
        // The pager's current index also indexes mShortApplyPageList, because the adapter received
        // that list in the same order. For example, position 1 measures the short-apply view.
        int position = mShortApplyPager.getCurrentItem();
        mShortApplyPager.measureCurrentView(position, mShortApplyPageList.get(position).getView());
    }

    @Override
    protected void refreshText() {
        // Skips the text update when not attached. The application context is needed to read the
        // stored multi-language JSON.
        if (getActivity() == null) {
            return;
        }
        String jsonStr = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        // Gson returns null for null or empty JSON. That case, or a missing site config, skips
        // every text update and leaves the default titles in place.
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(jsonStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        // 第三至六个参数依次交给职位列表的全职、兼职、临时、实习文字
        mPositionLayout.refreshText(textSiteConfigResp.getTextNewestRecruitPosition(), textSiteConfigResp.getTextInLoading(),
                textSiteConfigResp.getTextFullTimeJob(), textSiteConfigResp.getTextPartTimeJob(),
                textSiteConfigResp.getTextTemporaryJob(), textSiteConfigResp.getTextPractiseJob(),
                textSiteConfigResp.getTextNoData());
        mEnterpriseLayout.refreshText(textSiteConfigResp.getTextNewestRecommendEnterprise(),
                textSiteConfigResp.getTextReruitPositionNum(), textSiteConfigResp.getTextShowMore(),
                textSiteConfigResp.getTextNoData());
        mShortRecruitFragment.refreshText(textSiteConfigResp.getTextDial(), textSiteConfigResp.getTextNoData());
        mShortApplyFragment.refreshText(textSiteConfigResp.getTextDial(), textSiteConfigResp.getTextNoData());
        // The titles are written into the page list first, and the adapter refresh that follows
        // makes the tabs show them.
        mShortApplyPageList.get(0).setTitle(textSiteConfigResp.getTabShortRecruit());
        mShortApplyPageList.get(1).setTitle(textSiteConfigResp.getTabShortApply());
        mShortApplyPagerAdapter.refresh(mShortApplyPageList);
    }

    /**
     * 招聘频道地址：最新推荐企业的“查看更多”打开频道的企业列表
     */
    private void refreshModuleUrl() {
        // On failure only a log line is written, and the enterprise layout gets no module URL from
        // this call.
        recruitClientFactory.getRecruitModuleUrl(new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String moduleUrl) {
                mEnterpriseLayout.refreshModuleUrl(moduleUrl);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getRecruitModuleUrl failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void checkAndRefreshModuleData() {
        // 客户端接口第一个 int 参数即服务端的 cityid
        recruitClientFactory.getTopBanner(getCityId(), bannerCallback("getTopBanner", mBannerLayout));
        recruitClientFactory.getSecondAd(getCityId(), bannerCallback("getSecondAd", mSecondAdLayout));
        recruitClientFactory.getThirdAd(getCityId(), bannerCallback("getThirdAd", mThirdAdLayout));
        // Every request is asynchronous, so the sections fill in whatever order their responses
        // arrive.
        refreshEnterprise();
        refreshShortRecruitApply(false, mShortRecruitFragment);
        refreshShortRecruitApply(true, mShortApplyFragment);
        refreshBottomBanner();

        // The reset must come before loadNewestPosition, which reads currentPage. After a city
        // change the list therefore starts again at page 1, and load-more is gated until the new
        // response arrives.
        currentPage = 1;
        isLoadMore = false;
        loadNewestPosition();
    }

    private void refreshEnterprise() {
        // The grid ads and the enterprise list come from separate requests to two clients, and
        // each callback updates only its own part of mEnterpriseLayout.
        recruitClientFactory.getFourthAd(getCityId(),
                sectionCallback("getFourthAd", list -> mEnterpriseLayout.refreshCellAds(list)));
        homeAClientFactory.getNewestEnterpriseList(getCityId(), sectionCallback("getNewestEnterpriseList", list -> {
            // Each response item is converted to the NewestEnterprise model before the list is
            // handed to the layout.
            List<NewestEnterprise> enterpriseList = new ArrayList<>();
            for (NewestEnterpriseResp resp : list) {
                enterpriseList.add(new NewestEnterprise(resp));
            }
            mEnterpriseLayout.refreshNewestRecommendEnterprise(enterpriseList);
        }));
    }

    /**
     * @param isOverdue 短期招聘为未过期的短期工作，短期求职为已过期的
     */
    private void refreshShortRecruitApply(boolean isOverdue, ShortRecruitApplyFragment fragment) {
        // The lambda captures the target fragment, so the two calls made from
        // checkAndRefreshModuleData (false then true) each fill their own page even though both
        // use the same callback label.
        homeAClientFactory.getShortJobApplyList(getCityId(), isOverdue, sectionCallback("getShortJobApplyList", list -> {
            List<ShortJobInfo> shortJobList = new ArrayList<>();
            for (ShortJobInfoResp resp : list) {
                shortJobList.add(new ShortJobInfo(resp));
            }
            fragment.refreshShortRecruitApply(shortJobList);
            // New rows change the page's height, so the pager re-measures afterwards. Only the
            // currently selected page is measured here; the other is measured when it is selected.
            measureShortApplyPage();
        }));
    }

    private void refreshBottomBanner() {
        recruitClientFactory.getBottomBanner(getCityId(), new HNCallback<ImageAdResp, HNError>() {
            @Override
            public void onSuccess(ImageAdResp imageAdResp) {
                // Guards against the banner response arriving when mPositionLayout has not been
                // assigned.
                if (mPositionLayout != null) {
                    mPositionLayout.refreshBanner(imageAdResp);
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getBottomBanner failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void loadNewestPosition() {
        // 服务端参数依次为 cityid、page
        recruitClientFactory.getNewestRecruitPosition(getCityId(), currentPage, new HNCallback<PageNewestRecruitPositionResp, HNError>() {
            @Override
            public void onSuccess(PageNewestRecruitPositionResp resp) {
                // finishLoadMore runs on both the success and failure paths, so the footer
                // animation stops whether or not the request worked.
                mLoadMoreLayout.finishLoadMore();
                doLoadPositionSuccess(resp);
            }

            @Override
            public void onFail(HNError error) {
                mLoadMoreLayout.finishLoadMore();
                // Only a first-page failure clears the list, through the (true, null) call. A
                // later-page failure keeps the rows already shown and leaves currentPage
                // unchanged, so the next pull retries the same page.
                if (currentPage == 1) {
                    mPositionLayout.refreshNewestRecruitPosition(true, null);
                }
            }
        });
    }

    private void doLoadPositionSuccess(PageNewestRecruitPositionResp resp) {
        // A null response leaves both paging fields untouched; the footer has already been
        // finished by the caller.
        if (resp == null) {
            return;
        }
        PageInfoResp pageInfo = resp.getPageInfo();
        // Without pageInfo, currentPage is kept and isLoadMore becomes false. With current page 1
        // and totalPage 3, isLoadMore is true, load-more is enabled and currentPage becomes 2
        // below. At page 3 of 3 it turns false and currentPage stays 3.
        currentPage = pageInfo == null ? currentPage : pageInfo.getCurrentPage();
        isLoadMore = pageInfo != null && currentPage < pageInfo.getTotalPage();

        List<JobApplyHunting> positionList = new ArrayList<>();
        if (resp.getPositionList() != null) {
            for (JobApplyHuntingResp positionResp : resp.getPositionList()) {
                positionList.add(new JobApplyHunting(positionResp));
            }
        }
        // Page 1 always replaces the list, even when it is empty. A later page is passed on only
        // when it has rows, and then with false so they are added to the existing list.
        if (currentPage == 1 || !positionList.isEmpty()) {
            mPositionLayout.refreshNewestRecruitPosition(currentPage == 1, positionList);
        }

        // The footer is enabled or disabled to match the server's page info. The counter is
        // advanced only when another page exists, so it then points at the page the next load will
        // request.
        mLoadMoreLayout.setEnableLoadMore(isLoadMore);
        if (isLoadMore) {
            currentPage++;
        }
    }

    @Override
    protected void onCityChanged() {
        // 切换城市后按新城市的cookie重新加载
        String cookie = CookieUtils.getRealmCookieStr(mContext);
        // Both section clients are rebuilt here. checkAndRefreshModuleData then reloads every
        // section and restarts position paging at page 1.
        recruitClientFactory = new RecruitHomeClientFactory(cookie);
        homeAClientFactory = new HomeAClientFactory(cookie);
        checkAndRefreshModuleData();
    }
}
