package com.taldevio.uikit.ui.recruit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.RecruitHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.JobApplyHuntingResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageNewestRecruitPositionResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseModuleHomeFragment;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.model.JobApplyHunting;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.NewestRecruitPositionLayout;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 招聘首页：顶部轮播、广告位二至四、最新职位（上拉加载更多）
 */
public class RecruitHomeFragment extends BaseModuleHomeFragment {

    private final String TAG = RecruitHomeFragment.class.getSimpleName();

    private RecruitHomeClientFactory recruitClientFactory;

    private SmartRefreshLayout mLoadMoreLayout;
    private AutoBannerLayout mBannerLayout;
    private AutoBannerLayout mSecondAdLayout;
    private AutoBannerLayout mThirdAdLayout;
    private AutoBannerLayout mFourthAdLayout;
    private NewestRecruitPositionLayout mPositionLayout;

    private int currentPage = 1;
    private boolean isLoadMore = false;

    public static RecruitHomeFragment newInstance() {
        return new RecruitHomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = getActivity();

        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);
        recruitClientFactory = new RecruitHomeClientFactory(cookie);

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
        View view = inflater.inflate(R.layout.fragment_recruit_home, container, false);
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
        // 各轮播共用同一个Handler
        if (mBannerLayout != null) {
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resumeRoll() {
        if (mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
            mSecondAdLayout.autoSlideShow();
            mThirdAdLayout.autoSlideShow();
            mFourthAdLayout.autoSlideShow();
        }
    }

    private void initView(View view) {
        mBannerLayout = view.findViewById(R.id.layout_banner);
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);
        mSecondAdLayout = view.findViewById(R.id.layout_second_ad);
        mSecondAdLayout.setOnClickBannerListener(this::openDetailPage);
        mThirdAdLayout = view.findViewById(R.id.layout_third_ad);
        mThirdAdLayout.setOnClickBannerListener(this::openDetailPage);
        mFourthAdLayout = view.findViewById(R.id.layout_fourth_ad);
        mFourthAdLayout.setOnClickBannerListener(this::openDetailPage);

        // 最新职位
        mPositionLayout = view.findViewById(R.id.layout_newest_position);
        mPositionLayout.setOnClickPositionListener(this::openDetailPage);

        mLoadMoreLayout = view.findViewById(R.id.refreshLayout);
        mLoadMoreLayout.setEnableRefresh(false);
        mLoadMoreLayout.setEnableLoadMore(false);
        mLoadMoreLayout.setRefreshFooter(new NewsFooter(mContext));
        mLoadMoreLayout.setOnLoadMoreListener(refreshLayout -> {
            if (isLoadMore) {
                loadNewestPosition();
            } else {
                mLoadMoreLayout.finishLoadMore();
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
        // 第三至六个参数依次交给职位列表的全职、兼职、临时、实习文字
        mPositionLayout.refreshText(textSiteConfigResp.getTextNewestRecruitPosition(), textSiteConfigResp.getTextInLoading(),
                textSiteConfigResp.getTextFullTimeJob(), textSiteConfigResp.getTextPartTimeJob(),
                textSiteConfigResp.getTextTemporaryJob(), textSiteConfigResp.getTextPractiseJob(),
                textSiteConfigResp.getTextNoData());
    }

    private void checkAndRefreshModuleData() {
        // 客户端接口第一个 int 参数即服务端的 cityid
        recruitClientFactory.getTopBanner(getCityId(), new AdsCallback(mBannerLayout));
        recruitClientFactory.getSecondAd(getCityId(), new AdsCallback(mSecondAdLayout));
        recruitClientFactory.getThirdAd(getCityId(), new AdsCallback(mThirdAdLayout));
        recruitClientFactory.getFourthAd(getCityId(), new AdsCallback(mFourthAdLayout));
        refreshBottomBanner();

        currentPage = 1;
        isLoadMore = false;
        loadNewestPosition();
    }

    /**
     * 广告位列表显示到对应的轮播里，没有广告时隐藏
     */
    private static class AdsCallback implements HNCallback<List<ImageAdResp>, HNError> {
        private final AutoBannerLayout adsLayout;

        AdsCallback(AutoBannerLayout adsLayout) {
            this.adsLayout = adsLayout;
        }

        @Override
        public void onSuccess(List<ImageAdResp> imageAdRespList) {
            if (imageAdRespList == null || imageAdRespList.isEmpty()) {
                adsLayout.setVisibility(View.GONE);
                return;
            }
            List<Banner> bannerList = new ArrayList<>();
            for (ImageAdResp imageAdResp : imageAdRespList) {
                bannerList.add(new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(),
                        imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition()));
            }
            adsLayout.setVisibility(View.VISIBLE);
            adsLayout.refreshBannerWithFresh(bannerList, false, null);
        }

        @Override
        public void onFail(HNError error) {
            adsLayout.setVisibility(View.GONE);
        }
    }

    private void refreshBottomBanner() {
        recruitClientFactory.getBottomBanner(getCityId(), new HNCallback<ImageAdResp, HNError>() {
            @Override
            public void onSuccess(ImageAdResp imageAdResp) {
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
                mLoadMoreLayout.finishLoadMore();
                doLoadPositionSuccess(resp);
            }

            @Override
            public void onFail(HNError error) {
                mLoadMoreLayout.finishLoadMore();
                if (currentPage == 1) {
                    mPositionLayout.refreshNewestRecruitPosition(true, null);
                }
            }
        });
    }

    private void doLoadPositionSuccess(PageNewestRecruitPositionResp resp) {
        if (resp == null) {
            return;
        }
        PageInfoResp pageInfo = resp.getPageInfo();
        currentPage = pageInfo == null ? currentPage : pageInfo.getCurrentPage();
        isLoadMore = pageInfo != null && currentPage < pageInfo.getTotalPage();

        List<JobApplyHunting> positionList = new ArrayList<>();
        if (resp.getPositionList() != null) {
            for (JobApplyHuntingResp positionResp : resp.getPositionList()) {
                positionList.add(new JobApplyHunting(positionResp));
            }
        }
        if (currentPage == 1 || !positionList.isEmpty()) {
            mPositionLayout.refreshNewestRecruitPosition(currentPage == 1, positionList);
        }

        mLoadMoreLayout.setEnableLoadMore(isLoadMore);
        if (isLoadMore) {
            currentPage++;
        }
    }

    @Override
    protected void onCityChanged() {
        // 切换城市后按新城市的cookie重新加载
        recruitClientFactory = new RecruitHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        checkAndRefreshModuleData();
    }
}
