/*
 * Builds the forum home screen for the current city: a rotating banner, a function navigation
 * strip, post statistics, a check-in button and a tabbed pager with four post lists. Each list
 * page has its own PostDetailPresenter at the index of its PAGE_ constant. That presenter also
 * keeps the page's paging state: the current page and the loading and load-more flags.
 * checkAndRefreshModuleData sends every request at once, and loadPostList fetches one page of one
 * list and advances that presenter's page number on success. A city change rebuilds the post
 * client with the current cookie and reloads all sections.
 */
package com.taldevio.uikit.ui.postHome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.PostHomeClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PagePostInfoResp;
import com.taldevio.nativeui.server.resp.PostCountResp;
import com.taldevio.nativeui.server.resp.PostDetailResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.BaseModuleHomeFragment;
import com.taldevio.uikit.model.PostInfo;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;
import com.taldevio.uikit.ui.widget.pager.AutoFitPagerAdapter;
import com.taldevio.uikit.ui.widget.pager.PageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 贴吧首页：顶部轮播、分类导航、帖子统计与签到，底部推荐置顶/最新/图片/视频四页帖子（滑到底加载更多）
 */
public class PostHomeFragment extends BaseModuleHomeFragment {

    private final String TAG = PostHomeFragment.class.getSimpleName();

    // 帖子页：推荐置顶、最新帖子、图片帖、视频帖
    private static final int PAGE_RECOMMEND_TOP = 0;
    private static final int PAGE_NEWEST = 1;
    private static final int PAGE_IMAGE = 2;
    private static final int PAGE_VIDEO = 3;

    private PostHomeClientFactory postClientFactory;

    private AutoBannerLayout mBannerLayout;
    private FuncModuleLayout mFuncModuleLayout;
    private TextView mUserCountTV, mViewCountTV, mTodayCountTV;
    private TextView mUserCountTextTV, mViewCountTextTV, mTodayCountTextTV, mCheckInTV;

    /**
     * Index i is the page for constant i (0 recommend top, 1 newest, 2 image, 3 video); the title
     * arrays in initView and refreshText and mPostPageList all follow this order.
     */
    private final PostDetailPresenter[] mPostPresenters = new PostDetailPresenter[4];
    /**
     * initView fills this list with one PageView per presenter in the same order, and refreshText
     * changes the titles.
     */
    private final List<PageView> mPostPageList = new ArrayList<>();
    private AutoFitPagerAdapter mPostPagerAdapter;

    public static PostHomeFragment newInstance() {
        return new PostHomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mContext = getActivity();

        // Both client factories are built from the same realm cookie string.
        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);
        postClientFactory = new PostHomeClientFactory(cookie);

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
        View view = inflater.inflate(R.layout.fragment_post_home, container, false);
        initView(view);
        // refreshText uses the presenters and the pager adapter, so it must run after initView.
        refreshText();
        // Requests start only once the views exist, because the callbacks write into them.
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
        // Null until onCreateView has inflated the layout.
        if (mBannerLayout != null) {
            // Removing every pending message from the banner's handler stops the auto-slide until
            // resumeRoll restarts it.
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resumeRoll() {
        if (mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
        }
    }

    private void initView(View view) {
        mBannerLayout = view.findViewById(R.id.layout_banner);
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);

        mFuncModuleLayout = view.findViewById(R.id.layout_func);
        mFuncModuleLayout.setOnClickModuleListener(funcResp -> openDetailPage(funcResp.getUrl()));

        // 帖子统计
        mUserCountTV = view.findViewById(R.id.tv_user_count);
        mViewCountTV = view.findViewById(R.id.tv_view_count);
        mTodayCountTV = view.findViewById(R.id.tv_today_count);
        mUserCountTextTV = view.findViewById(R.id.tv_text_user_count);
        mViewCountTextTV = view.findViewById(R.id.tv_text_view_count);
        mTodayCountTextTV = view.findViewById(R.id.tv_text_today_count);

        // 签到
        mCheckInTV = view.findViewById(R.id.tv_check_in);
        mCheckInTV.setOnClickListener(v -> openSignInPage());

        // 帖子页
        String[] titles = {getString(R.string.post_home_recommend_top), getString(R.string.post_home_newest),
                getString(R.string.post_home_image), getString(R.string.post_home_video)};
        // Cleared first, so a recreated view does not keep the pages from the previous one.
        mPostPageList.clear();
        for (int i = 0; i < mPostPresenters.length; i++) {
            final int page = i;
            // Each view creation builds new presenters, which replace the old ones in the array.
            PostDetailPresenter presenter = new PostDetailPresenter(getActivity());
            mPostPresenters[i] = presenter;
            mPostPageList.add(new PageView(titles[i], presenter.getView()));
            presenter.setOnClickPostListener(new PostDetailPresenter.OnClickPostListener() {
                @Override
                public void onClickPost(String link) {
                    openDetailPage(link);
                }

                @Override
                public void onClickShare(PostInfo postInfo) {
                    sharePost(postInfo);
                }
            });
            presenter.setOnScrollChangeListener(() -> {
                // Stops repeated scroll events from sending duplicates: no request while one is in
                // flight or after the last page.
                if (!presenter.isInLoading() && presenter.isLoadMore()) {
                    // showLoading runs before loadPostList, which sets the in-loading flag until
                    // one of its callbacks clears it.
                    presenter.showLoading();
                    loadPostList(page);
                }
            });
        }
        ViewPager postPager = view.findViewById(R.id.pager_post);
        mPostPagerAdapter = new AutoFitPagerAdapter();
        postPager.setAdapter(mPostPagerAdapter);
        mPostPagerAdapter.refresh(mPostPageList);
        TabLayout postTabLayout = view.findViewById(R.id.tabLayout_post);
        postTabLayout.setupWithViewPager(postPager);
    }

    @Override
    protected void refreshText() {
        // Without an Activity there is no context to read the config from.
        if (getActivity() == null) {
            return;
        }
        String jsonStr = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(jsonStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        // Each label keeps its resource text when the localized value is empty.
        setTextIfPresent(mUserCountTextTV, textSiteConfigResp.getTextPostUserCount());
        setTextIfPresent(mViewCountTextTV, textSiteConfigResp.getTextPostViewCount());
        setTextIfPresent(mTodayCountTextTV, textSiteConfigResp.getTextTodayPostCount());
        setTextIfPresent(mCheckInTV, textSiteConfigResp.getTextCheckIn());

        for (PostDetailPresenter presenter : mPostPresenters) {
            presenter.refreshText(textSiteConfigResp);
        }
        String[] titles = {textSiteConfigResp.getTextRecommendTop(), textSiteConfigResp.getTextNewestPost(),
                textSiteConfigResp.getTextImagePost(), textSiteConfigResp.getTextVideoPost()};
        // The four titles index mPostPageList directly, which relies on initView having added
        // exactly four pages in page order.
        for (int i = 0; i < titles.length; i++) {
            if (!TextUtils.isEmpty(titles[i])) {
                mPostPageList.get(i).setTitle(titles[i]);
            }
        }
        // Passes the retitled pages to the adapter again.
        mPostPagerAdapter.refresh(mPostPageList);
    }

    private static void setTextIfPresent(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    private void sharePost(PostInfo postInfo) {
        BaseActivity activity = (BaseActivity) getActivity();
        // The host must be a BaseActivity; a null post, or a missing or destroyed host, skips
        // sharing.
        if (postInfo == null || activity == null || activity.isDestroyed()) {
            return;
        }
        String[] imgGroup = postInfo.getImgGroup();
        // Passes the title twice, then the link, then the first image URL, or an empty string when
        // the post has no images.
        activity.openShare(postInfo.getTitle(), postInfo.getTitle(), postInfo.getLink(),
                imgGroup == null || imgGroup.length == 0 ? "" : imgGroup[0]);
    }

    private void openSignInPage() {
        // Fetches the check-in URL from the server on each tap and opens it; a failure is only
        // logged.
        postClientFactory.getSignInUrl(new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String url) {
                openDetailPage(url);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getSignInUrl failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void checkAndRefreshModuleData() {
        // 客户端接口第一个 int 参数即服务端的 cityid
        refreshTopBanner();
        refreshFuncNav();
        refreshPostCount();
        // resetLoad runs before each first request, so the request uses the presenter's reset page
        // number.
        for (int i = 0; i < mPostPresenters.length; i++) {
            mPostPresenters[i].resetLoad();
            loadPostList(i);
        }
    }

    private void refreshTopBanner() {
        postClientFactory.getTopBannerList(getCityId(), bannerCallback("getTopBannerList", mBannerLayout));
    }

    private void refreshFuncNav() {
        postClientFactory.getFuncNavList(funcNavCallback(mFuncModuleLayout));
    }

    private void refreshPostCount() {
        // 服务端参数为 cityid
        postClientFactory.getPostCountInfo(getCityId(), new HNCallback<PostCountResp, HNError>() {
            @Override
            public void onSuccess(PostCountResp postCountResp) {
                // A null body leaves the previous counts on screen.
                if (postCountResp == null) {
                    return;
                }
                mUserCountTV.setText(String.valueOf(postCountResp.getUserCount()));
                mViewCountTV.setText(String.valueOf(postCountResp.getViewNum()));
                mTodayCountTV.setText(String.valueOf(postCountResp.getTodayPostNum()));
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getPostCountInfo failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void loadPostList(int page) {
        PostDetailPresenter presenter = mPostPresenters[page];
        // Set before the request, so the scroll guard blocks duplicates until a callback clears
        // the flag.
        presenter.setInLoading(true);
        HNCallback<PagePostInfoResp, HNError> callback = new HNCallback<PagePostInfoResp, HNError>() {
            @Override
            public void onSuccess(PagePostInfoResp resp) {
                // Both callbacks first end the load-more state and clear the loading flag, so the
                // next scroll can send a request again.
                presenter.completeLoadMore();
                presenter.setInLoading(false);
                if (resp == null) {
                    return;
                }
                PageInfoResp pageInfo = resp.getPageInfo();
                // The server's page number is used when present. Example: currentPage 2 of
                // totalPage 5 sets load-more, calls load(false, ...) and stores 3 as the next
                // page; 5 of 5 clears load-more and keeps 5.
                int currentPage = pageInfo == null ? presenter.getCurrentPage() : pageInfo.getCurrentPage();
                // Without pageInfo, load-more is turned off and the presenter keeps its own page
                // number.
                presenter.setLoadMore(pageInfo != null && currentPage < pageInfo.getTotalPage());
                // The first argument is true only for page 1.
                presenter.load(currentPage == 1, toPostInfoList(resp.getInfoList()));
                presenter.setCurrentPage(presenter.isLoadMore() ? currentPage + 1 : currentPage);
            }

            @Override
            public void onFail(HNError error) {
                presenter.completeLoadMore();
                presenter.setInLoading(false);
                // Only a failed first page calls load(true, null). A failed later page leaves the
                // shown list and the page number unchanged, so the next scroll asks for the same
                // page again.
                if (presenter.getCurrentPage() == 1) {
                    presenter.load(true, null);
                }
            }
        };
        // 服务端参数依次为 cityid、page
        switch (page) {
            case PAGE_RECOMMEND_TOP:
                postClientFactory.getRecommendTopList(getCityId(), presenter.getCurrentPage(), callback);
                break;
            case PAGE_NEWEST:
                postClientFactory.getNewestPostList(getCityId(), presenter.getCurrentPage(), callback);
                break;
            case PAGE_IMAGE:
                postClientFactory.getImagePostList(getCityId(), presenter.getCurrentPage(), callback);
                break;
            case PAGE_VIDEO:
            // Any index other than 0 to 2 falls through to the video list.
            default:
                postClientFactory.getVideoPostList(getCityId(), presenter.getCurrentPage(), callback);
                break;
        }
    }

    /**
     * Maps each response item to a PostInfo field by field; a null list gives an empty list, and
     * the reply count becomes a string.
     */
    private static List<PostInfo> toPostInfoList(List<PostDetailResp> respList) {
        List<PostInfo> postList = new ArrayList<>();
        if (respList == null) {
            return postList;
        }
        for (PostDetailResp resp : respList) {
            PostInfo postInfo = new PostInfo();
            postInfo.setTitle(resp.getTitle());
            postInfo.setReply(String.valueOf(resp.getReply()));
            postInfo.setLink(resp.getLink());
            postInfo.setUsername(resp.getUsername());
            postInfo.setAvatarUrl(resp.getAvatarUrl());
            postInfo.setPublishDate(resp.getPublishDate());
            postInfo.setTop(resp.isTop());
            postInfo.setType(resp.getType());
            postInfo.setIpAddress(resp.getIpAddress());
            postInfo.setVideoUrl(resp.getVideoUrl());
            postInfo.setImgGroup(resp.getImgGroup());
            postInfo.setClick(resp.getClick());
            postInfo.setShare(resp.getShare());
            postList.add(postInfo);
        }
        return postList;
    }

    @Override
    protected void onCityChanged() {
        // 切换城市后按新城市的cookie重新加载
        postClientFactory = new PostHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        // Every page scrolls back to the top before its list is reloaded.
        for (PostDetailPresenter presenter : mPostPresenters) {
            presenter.scrollToTop();
        }
        // Reloads all sections with the new post client.
        checkAndRefreshModuleData();
    }
}
