/*
 * Shows a city-scoped news home tab: a search box, an auto-rolling banner, pinned top news, topic
 * groups, a first page of recommended news, and further pages loaded on scroll. Each
 * pull-to-refresh re-requests every section for the current city through NewsHomeClientFactory and
 * fills each widget from its callback. Paging state lives in mPageNewsInfoLayout: the page-1
 * response sets its next page number, and each load-more advances it. Loading page 2 also reveals
 * the recommended-media row, and every later page is fetched together with one random ad placed at
 * its head. Clicks on any item open its URL through LoadActivity.
 */
package com.taldevio.uikit.ui.news;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.NewsHomeClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.NewsInfoResp;
import com.taldevio.nativeui.server.resp.NewsMediaResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageNewsInfoResp;
import com.taldevio.nativeui.server.resp.PageNewsSpecificResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.model.NewsInfo;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uikit.ui.widget.NewsAutoBannerLayout;
import com.taldevio.uikit.ui.widget.NewsHomeTopLayout;
import com.taldevio.uikit.ui.widget.NewsInfoLayout;
import com.taldevio.uikit.ui.widget.NewsMultiSpecificLayout;
import com.taldevio.uikit.ui.widget.RecommendMediasLayout;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The handler field is bound to the main looper and is only cleared in onPause and onDestroy. The
 * view fields are assigned in initView and are non-null from then on, and the loaders rely on
 * that.
 */
public class TopNewsTabFragment extends BaseTabFragment {
    private final String TAG = TopNewsTabFragment.class.getSimpleName() ;
    private TopNewsWeakHandler handler = null;
    private Context mContext ;
    /**
     * Holds "0" when no user is logged in; it is passed as the user id for media recommendations
     * and follows.
     */
    private String mCurrentUserId ;
    /**
     * Parsed from the app's stored city id in initData, and reused by every refresh and load-more
     * request.
     */
    private int mCurrentCityId ;
    /**
     * Built from the realm cookie in onCreate, and rebuilt when a media is followed so that later
     * calls use the fresh cookie.
     */
    private NewsHomeClientFactory newsClientFactory;
    private HNClientFactory clientFactory ;
    private RelativeLayout mSearchLayout ;
    private EditText mSearchET ;
    private NewsAutoBannerLayout mBannerLayout ;
    private SmartRefreshLayout mRefreshLoadLayout ;
    private NewsHomeTopLayout mTopNewsLayout ;
    private RecommendMediasLayout mRecommendMediasLayout ;
    private NewsInfoLayout mRecommendNewsInfoLayout ;
    private NewsMultiSpecificLayout mRecommendSpecificLayout ;
    private NewsInfoLayout mPageNewsInfoLayout ;
    @Nullable
    private OnViewMoreMediaListener mediaListener;
    /**
     * Base address for search results, set only when the function list request in initData
     * succeeds.
     */
    private String mBaseNewsUrl ;

    /**
     * The arguments bundle is empty, so the fragment reads all its state from the utilities at
     * creation time.
     */
    public static TopNewsTabFragment newInstance() {
        Bundle args = new Bundle();
        TopNewsTabFragment fragment = new TopNewsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both client factories take the cookie as it is now, so a login made later is not seen by
     * them until onConcern rebuilds newsClientFactory.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();

        String cookie = CookieUtils.getRealmCookieStr( mContext);
        newsClientFactory = new NewsHomeClientFactory(cookie);
        clientFactory = new HNClientFactory(cookie);
    }

    /**
     * The order matters. initView must assign the widget fields before refreshText and initData,
     * which write to those fields and start requests whose callbacks use them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.fragment_top_news_tab,container,false);

        initView(layout);
        refreshText();
        initData();

        return layout ;
    }

    /**
     * Drops pending handler messages and stops banner auto-rolling while the tab is not visible;
     * onResume restarts the rolling.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        pauseRoll();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoll();
    }

    /**
     * Clears both handlers so that no queued banner or fragment message runs after destruction,
     * then nulls handler. initData would build a new one if called again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBannerLayout != null) {
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null ;
        }
    }

    /**
     * Restarts the banner slide show. It is a no-op before initView has run.
     */
    private void resumeRoll() {
        if(mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
        }
    }
    /**
     * Stops rolling by removing every queued message from the banner's own handler.
     */
    private void pauseRoll() {
        if(mBannerLayout != null) {
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
    }
    private void initView(View layout) {
        HomeNestedScrollView scrollView =layout.findViewById(R.id.nested_scrollview) ;
        // Any scroll moves focus to the search container and clears it from the text field, so the
        // field loses its editing focus once the page moves.
        scrollView.setScrollChangedListener(new HomeNestedScrollView.OnPageScrollChangeListener(){

            @Override
            public void onBottom() {

            }

            @Override
            public void onTop() {

            }

            @Override
            public void onScrollChange(int i, int i1, int i2, int i3) {
                mSearchLayout.setFocusable(true);
                mSearchLayout.setFocusableInTouchMode(true);
                mSearchET.clearFocus();
            }
        });
        mSearchLayout = layout.findViewById(R.id.layout_search) ;
        mSearchET = layout.findViewById(R.id.et_search);
        // A tap makes the field focusable again after scrolling has taken its focus away.
        mSearchET.setOnClickListener(view->mSearchET.setFocusable(true));
        ImageView ivSearch = layout.findViewById(R.id.iv_search) ;
        // An empty keyword does nothing. Otherwise the keyword is URL-encoded and appended as a
        // query parameter: searching "a b" opens mBaseNewsUrl + "/searchlist.html?keywords=a%20b".
        ivSearch.setOnClickListener(view->{
            String keyword = mSearchET.getText().toString() ;
            if(TextUtils.isEmpty(keyword)) {
                return;
            }
            openDetailPage(mBaseNewsUrl + "/searchlist.html?keywords=" + Uri.encode(keyword));
        });

        mRefreshLoadLayout = layout.findViewById(R.id.refreshLayout) ;
        mRefreshLoadLayout.setRefreshFooter(new NewsFooter(mContext));

        OnRefreshLoadMoreListener listener = new OnRefreshLoadMoreListener() {
            // The current page here is the next page to request. After page 1 it is 2, so the
            // first load-more also reveals and fetches the media row. A page is requested only
            // while isLoadMore is true.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(mPageNewsInfoLayout.getCurrentPage() == 2) {
                    mRecommendMediasLayout.setVisibility(View.VISIBLE);
                    refreshRecommendMedia(mCurrentUserId,mCurrentCityId);
                }
                if (mPageNewsInfoLayout.isLoadMore()) {
                    mPageNewsInfoLayout.setVisibility(View.VISIBLE);
                    loadPageNews(mPageNewsInfoLayout.getCurrentPage(), mCurrentCityId);
                }
            }

            // Pull-to-refresh reloads every section for the stored city, including page 1 of the
            // news.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData(mCurrentCityId);
            }
        };
        mRefreshLoadLayout.setOnRefreshLoadMoreListener(listener);

        mBannerLayout =layout.findViewById(R.id.layout_banner);
        mBannerLayout.setOnClickBannerListener(url-> openDetailPage(url));


        mTopNewsLayout = layout.findViewById(R.id.layout_news_top);
        mTopNewsLayout.setOnClickNewsListener(url-> openDetailPage(url));
        mRecommendSpecificLayout=layout.findViewById(R.id.layout_news_specific);
        mRecommendSpecificLayout.setListener((id,name,url)-> openDetailPage(url));

        mRecommendMediasLayout=layout.findViewById(R.id.layout_concern_media) ;
        mRecommendMediasLayout.setMediaListener(new RecommendMediasLayout.OnClickMediaListener() {
            @Override
            public void onClickMedia(String url) {
                openDetailPage(url);
            }

            // Re-reads the logged-in user and the cookie before following, and replaces the shared
            // newsClientFactory, which all later requests then use.
            @Override
            public void onConcern(int position,String mediaId) {
                // 打开页面后才登录的，用现在的账号与 cookie 关注
                HNUserInfo user = AccountUtils.getHNUserInfo();
                mCurrentUserId = user == null ? "0" : user.getUserId();
                newsClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
                refreshConcernMediaStatus(position,mCurrentUserId,mediaId);
            }

            @Override
            public void onViewMore() {
                if(mediaListener != null) {
                    mediaListener.onViewMore();
                }
            }
        });

        mRecommendNewsInfoLayout = layout.findViewById(R.id.layout_recommend_news);
        mRecommendNewsInfoLayout.setListener(url -> openDetailPage(url));
        mPageNewsInfoLayout =layout.findViewById(R.id.layout_recommend_page_news);
        mPageNewsInfoLayout.setListener(url -> openDetailPage(url));
    }

    /**
     * The stored city id must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException. The handler is created once and kept across repeated calls.
     */
    private void initData() {
        if(handler == null ) {
            handler = new TopNewsWeakHandler(Looper.getMainLooper(),this);
        }
        String cityId = SiteCityUtils.getAppCityId(mContext);
        mCurrentCityId = Integer.parseInt(cityId);
        HNUserInfo user = AccountUtils.getHNUserInfo();
        mCurrentUserId = user == null ? "0" : user.getUserId() ;

        refreshData(mCurrentCityId);

        // Runs alongside the section requests. On failure mBaseNewsUrl stays as it was, and the
        // search button uses it as is.
        clientFactory.getAllFuncInfoList(new HNCallback<List<FuncResp>, HNError>() {
            @Override
            public void onSuccess(List<FuncResp> list) {
                // Stores what getSatisfiedFuncUrl returns for the list and the key "article".
                mBaseNewsUrl = getSatisfiedFuncUrl(list,"article");
            }

            @Override
            public void onFail(HNError err) {

            }
        });
    }

    /**
     * Hides the media row until load-more reaches page 2 again, and resets both news lists before
     * the four requests start. The requests run in parallel, and each one updates only its own
     * widget.
     */
    private void refreshData(int currentCity) {
        mRecommendMediasLayout.setVisibility(View.GONE);
        mRecommendNewsInfoLayout.resetLoad();
        mPageNewsInfoLayout.resetLoad();

        refreshBanner(currentCity);
        refreshTopNews(currentCity);
        refreshRecommendSpecific(currentCity);
        loadPageNews(1,currentCity);
    }

    /**
     * Needs an attached activity for the application context. If the JSON holds no site config,
     * the layout's default texts are kept. Otherwise the search hint and every section's texts
     * come from the parsed config.
     */
    private void refreshText() {
        if(getActivity() == null) {
            return;
        }
        String resp = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp textResp =  gson.fromJson(resp,MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = textResp == null ? null : textResp.getSiteConfig();
        if(siteConfig == null) {
            return;
        }

        mSearchET.setHint(siteConfig.getTextSearchHint());
        mTopNewsLayout.refreshText(siteConfig);
        mRecommendSpecificLayout.refreshText(siteConfig);
        mRecommendMediasLayout.refreshText(siteConfig);
        mRecommendNewsInfoLayout.refreshText(siteConfig);
        mPageNewsInfoLayout.refreshText(siteConfig);
    }

    /**
     * A null or empty URL, for example from an item without a link, is ignored instead of opening
     * an empty page.
     */
    private void openDetailPage(String url) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this,url);
    }

    /**
     * An empty or null ad list hides the banner. A failure only logs and leaves the banner showing
     * what it had.
     */
    private void refreshBanner(int cityId) {
        newsClientFactory.getTopNewsBanner(cityId, new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> ads) {
                if (ads == null || ads.isEmpty()) {
                    mBannerLayout.setVisibility(View.GONE);
                } else {
                    Logger.i(TAG + ",top refreshBanner size=" + ads.size());
                    List<Banner> banners = new ArrayList<>();
                    // Each ad becomes one Banner with its image, link, title, ad-tag flag and tag
                    // position, kept in server order.
                    for (ImageAdResp adResp : ads) {
                        Banner banner = new Banner(adResp.getImgUrl(),adResp.getLink(),adResp.getTitle(),
                                adResp.isShowAdvTag(),adResp.getAdvMarkPosition());
                        banners.add(banner);
                    }
                    mBannerLayout.refreshBannerWithFresh(banners);
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ",top refreshBanner error=" + error.msg());
            }
        });
    }

    /**
     * The null checks guard callbacks that run after the widget fields were cleared. A failure
     * empties the top list and hides it.
     */
    private void refreshTopNews(int cityId) {
        newsClientFactory.getHomeNewsTopList(cityId, new HNCallback<List<NewsInfoResp>, HNError>() {
            @Override
            public void onSuccess(List<NewsInfoResp> list) {
                if(mTopNewsLayout == null) {
                    return;
                }
                List<NewsInfo> newsInfoList = new ArrayList<>();
                // Every entry is marked as top news, and only here; the paged lists set top to
                // false.
                for(NewsInfoResp resp : list) {
                    NewsInfo info = new NewsInfo();
                    info.setTop(true);
                    info.setTitle(resp.getTitle());
                    info.setDescription(resp.getDescription());
                    info.setSource(resp.getSource());
                    info.setType(resp.getType());
                    info.setPublishDate(resp.getPublishDate());
                    info.setImageUrl(resp.getSingleImageUrl());
                    info.setGroupImages(resp.getGroupImgUrls());
                    info.setViewNum(resp.getViewNum());
                    info.setLargeImage(resp.isShowLargeImage());
                    info.setUrl(resp.getUrl());
                    info.setVideoDuration(resp.getVideoDuration());
                    info.setVideoUrl(resp.getVideoUrl());
                    newsInfoList.add(info);
                }
                mTopNewsLayout.setVisibility(View.VISIBLE);
                mTopNewsLayout.refreshTopNews(newsInfoList);
            }

            @Override
            public void onFail(HNError error) {
                if(mTopNewsLayout == null) {
                    return;
                }
                mTopNewsLayout.refreshTopNews(null);
                mTopNewsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null response, a null list and an empty list are all treated like a failure: the section
     * is cleared and hidden.
     */
    private void refreshRecommendSpecific(int cityId) {
        newsClientFactory.getRecommendNewsSpecificList(cityId, new HNCallback<PageNewsSpecificResp, HNError>() {
            @Override
            public void onSuccess(PageNewsSpecificResp pageResp) {
                if(mRecommendSpecificLayout == null) {
                    return;
                }
                if(pageResp == null || pageResp.getSpecificRespList() == null || pageResp.getSpecificRespList().isEmpty()) {
                    //当没有专题新闻时不展示专题新闻这一项
                    mRecommendSpecificLayout.refreshSpecific(null);
                    mRecommendSpecificLayout.setVisibility(View.GONE);
                } else {
                    mRecommendSpecificLayout.setVisibility(View.VISIBLE);
                    mRecommendSpecificLayout.refreshSpecific(pageResp);
                }
            }

            @Override
            public void onFail(HNError error) {
                if(mRecommendSpecificLayout == null) {
                    return;
                }
                mRecommendSpecificLayout.refreshSpecific(null);
                mRecommendSpecificLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Success shows the row even for an empty or null list, since refreshMedias receives whatever
     * arrived. A failure hides it and passes null.
     */
    private void refreshRecommendMedia(String userId, int cityId) {
        newsClientFactory.getRecommendMedias(userId, cityId, new HNCallback<List<NewsMediaResp>, HNError>() {
            @Override
            public void onSuccess(List<NewsMediaResp> list) {
                if(mRecommendMediasLayout == null) {
                    return;
                }
                mRecommendMediasLayout.setVisibility(View.VISIBLE);
                mRecommendMediasLayout.refreshMedias(list);
            }

            @Override
            public void onFail(HNError error) {
                if(mRecommendMediasLayout == null) {
                    return;
                }
                mRecommendMediasLayout.setVisibility(View.GONE);
                mRecommendMediasLayout.refreshMedias(null);
            }
        });
    }

    /**
     * Success updates only the row at position. A failure calls refreshMedias(null) on the whole
     * row rather than the single item.
     */
    private void refreshConcernMediaStatus(int position, String userId, String mediaId) {
        newsClientFactory.concernMedia(userId,mediaId, new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String mediaId) {
                if(mRecommendMediasLayout == null) {
                    return;
                }
                mRecommendMediasLayout.refreshMediaConcernStatus(position);
            }

            @Override
            public void onFail(HNError error) {
                if(mRecommendMediasLayout == null) {
                    return;
                }
                mRecommendMediasLayout.refreshMedias(null);
            }
        });
    }

    /**
     * Called for every page after the first. The page is always handed on to doLoadMoreSuccess,
     * with the ad as a NewsInfo when one arrives and with null when the response is null or the
     * request fails, so a missing ad never blocks the page.
     */
    private void refreshRandomAds(int cityId, PageNewsInfoResp pageNewsInfoResp) {
        newsClientFactory.getNewsRandomAds(cityId, new HNCallback<NewsInfoResp, HNError>() {
            @Override
            public void onSuccess(NewsInfoResp newsResp) {
                if (newsResp == null) {
                    doLoadMoreSuccess(null,pageNewsInfoResp);
                } else {
                    // An ad item carries only images, title and URL, with the ad flag set. The
                    // other fields stay at NewsInfo's defaults.
                    NewsInfo info = new NewsInfo();
                    info.setTop(false);
                    info.setAd(true);
                    info.setImageUrl(newsResp.getSingleImageUrl());
                    info.setGroupImages(newsResp.getGroupImgUrls());
                    info.setTitle(newsResp.getTitle());
                    info.setUrl(newsResp.getUrl());
                    doLoadMoreSuccess(info,pageNewsInfoResp);
                }
            }

            @Override
            public void onFail(HNError error) {
                doLoadMoreSuccess(null,pageNewsInfoResp);
            }
        });
    }

    /**
     * Page 1 is shown in mRecommendNewsInfoLayout and every later page in mPageNewsInfoLayout. The
     * chosen layout is captured for the failure path.
     */
    private void loadPageNews(int newPage, int cityId) {
        NewsInfoLayout layout = newPage == 1 ? mRecommendNewsInfoLayout : mPageNewsInfoLayout ;
        newsClientFactory.getRecommendNewsList(newPage, cityId, new HNCallback<PageNewsInfoResp, HNError>() {
            @Override
            public void onSuccess(PageNewsInfoResp pageResp) {
                // Both finish calls are made whatever started the request, so the refresh header
                // and the load-more footer are always released.
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                if(newPage == 1) {
                    doLoadFirstPageSuccess(pageResp);
                } else {
                    refreshRandomAds(cityId,pageResp);
                }
            }

            // Any failure turns load-more off until a later response turns it back on; a refresh
            // that succeeds does this through doLoadFirstPageSuccess.
            @Override
            public void onFail(HNError error) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                mRefreshLoadLayout.setEnableLoadMore(false);
                doLoadNewsFail(layout);
            }
        });
    }

    /**
     * The first argument to load is true only when the given layout reports page 1, and the list
     * is always null.
     */
    private void doLoadNewsFail(NewsInfoLayout layout) {
        if(layout == null) {
            return;
        }
        if(layout.getCurrentPage() == 1) {
            layout.load(true,null);
        } else {
            layout.load(false,null);
        }
    }

    /**
     * A null page response returns early and leaves the paging state as it was.
     */
    private void doLoadMoreSuccess(NewsInfo adInfo, PageNewsInfoResp pageNewsInfoResp) {
        if(pageNewsInfoResp == null) {
            return;
        }
        // Worked example with total 3: a response for page 2 gives 2 < 3, so the next page becomes
        // 3 and load-more stays on. The response for page 3 gives 3 < 3, which is false, so
        // load-more turns off. Missing page info keeps the current page and turns load-more off.
        PageInfoResp pageInfoResp = pageNewsInfoResp.getPageInfo();
        mPageNewsInfoLayout.setCurrentPage(pageInfoResp == null ? mPageNewsInfoLayout.getCurrentPage() : pageInfoResp.getCurrentPage());
        mPageNewsInfoLayout.setLoadMore(pageInfoResp != null && mPageNewsInfoLayout.getCurrentPage() < pageInfoResp.getTotalPage());

        if(mPageNewsInfoLayout.isLoadMore()) {
            mPageNewsInfoLayout.setCurrentPage(mPageNewsInfoLayout.getCurrentPage() + 1);
            mRefreshLoadLayout.setEnableLoadMore(true);
        } else {
            //如果没有更多了
            mRefreshLoadLayout.setEnableLoadMore(false);
        }

        // The ad, when present, is placed before the page's news items. The list is then loaded
        // into mPageNewsInfoLayout with false as the first argument.
        List<NewsInfo> infoList = new ArrayList<>();
        if(adInfo != null) {
            infoList.add(adInfo);
        }
        // getInfoList must not be null here, or the loop throws.
        for(NewsInfoResp resp : pageNewsInfoResp.getInfoList()) {
            NewsInfo info = new NewsInfo();
            info.setTop(false);
            info.setTitle(resp.getTitle());
            info.setDescription(resp.getDescription());
            info.setSource(resp.getSource());
            info.setType(resp.getType());
            info.setPublishDate(resp.getPublishDate());
            info.setImageUrl(resp.getSingleImageUrl());
            info.setGroupImages(resp.getGroupImgUrls());
            info.setViewNum(resp.getViewNum());
            info.setLargeImage(resp.isShowLargeImage());
            info.setUrl(resp.getUrl());
            info.setVideoDuration(resp.getVideoDuration());
            info.setVideoUrl(resp.getVideoUrl());
            infoList.add(info);
        }
        mPageNewsInfoLayout.load(false,infoList);
    }

    //处理第一页的分页数据
    private void doLoadFirstPageSuccess(PageNewsInfoResp pageNewsInfoResp) {
        // The page-1 response drives the paging state of mPageNewsInfoLayout, not of the recommend
        // layout. If page 1 reports currentPage 1 of 3, the next load-more asks for page 2.
        if(pageNewsInfoResp == null) {
            return;
        }
        PageInfoResp pageInfoResp = pageNewsInfoResp.getPageInfo();
        mPageNewsInfoLayout.setCurrentPage(pageInfoResp == null ? mPageNewsInfoLayout.getCurrentPage() : pageInfoResp.getCurrentPage());
        mPageNewsInfoLayout.setLoadMore(pageInfoResp != null && mPageNewsInfoLayout.getCurrentPage() < pageInfoResp.getTotalPage());

        if(mPageNewsInfoLayout.isLoadMore()) {
            mPageNewsInfoLayout.setCurrentPage(mPageNewsInfoLayout.getCurrentPage() + 1);
            mRefreshLoadLayout.setEnableLoadMore(true);
        } else {
            //如果没有更多了
            mRefreshLoadLayout.setEnableLoadMore(false);
        }

        List<NewsInfo> infoList = new ArrayList<>();
        for(NewsInfoResp resp : pageNewsInfoResp.getInfoList()) {
            NewsInfo info = new NewsInfo();
            info.setTop(false);
            info.setTitle(resp.getTitle());
            info.setDescription(resp.getDescription());
            info.setSource(resp.getSource());
            info.setType(resp.getType());
            info.setPublishDate(resp.getPublishDate());
            info.setImageUrl(resp.getSingleImageUrl());
            info.setGroupImages(resp.getGroupImgUrls());
            info.setViewNum(resp.getViewNum());
            info.setLargeImage(resp.isShowLargeImage());
            info.setUrl(resp.getUrl());
            info.setVideoDuration(resp.getVideoDuration());
            info.setVideoUrl(resp.getVideoUrl());
            infoList.add(info);
        }
        // Page 1 goes to the recommend layout with true as the first argument, without an ad.
        mRecommendNewsInfoLayout.load(true,infoList);
    }

    /**
     * Raised when the media row's view-more action fires; it lets the host react, such as by
     * switching tabs.
     */
    interface OnViewMoreMediaListener {

        void onViewMore();
    }

    /**
     * Wraps HNWeakHandler on the main looper for this fragment. handleMessage is empty, so any
     * message delivered to it has no effect.
     */
    static class TopNewsWeakHandler extends HNWeakHandler<TopNewsTabFragment> {

        TopNewsWeakHandler(Looper mainLooper, TopNewsTabFragment fragment) {
            super(mainLooper, fragment);
        }

        @Override
        protected void handleMessage(TopNewsTabFragment fragment, Message msg) {
        }
    }

    /**
     * Package-private setter. Passing null turns view-more forwarding off, because onViewMore
     * checks for null.
     */
    void setOnViewMoreMediaListener( OnViewMoreMediaListener listener) {
        this.mediaListener = listener;
    }
}
