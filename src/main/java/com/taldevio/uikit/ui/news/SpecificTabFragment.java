/*
 * Shows a paged list of news topics for the app's current city under an auto-scrolling banner,
 * inside a pull-to-refresh layout that also loads further pages. A refresh resets paging, then
 * requests the banner and the first list page. Each list response updates the shared currentPage
 * and isLoadMore fields, which the load-more callback reads to request the next page. A first-page
 * response replaces the adapter contents and later pages are appended. Lifecycle callbacks pause
 * and restart the banner's auto-scroll and drop pending messages from the fragment's weak handler.
 */
package com.taldevio.uikit.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.server.client.NewsHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.NewsSpecificResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageNewsSpecificResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.model.NewsSpecificInfo;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.news.adapter.NewsSpecificAdapter;
import com.taldevio.uikit.ui.widget.NewsAutoBannerLayout;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 新闻专题Fragment
 */
public class SpecificTabFragment extends BaseTabFragment {
    /**
     * Page to request next; it starts at 1 and, after a response that reports more pages, is one
     * past the page the server returned.
     */
    private int currentPage = 1;
    /**
     * True only while the last response reported a current page below the total page count;
     * load-more gestures do nothing while it is false.
     */
    private boolean isLoadMore = false;
    private Context mContext;
    /**
     * Parsed in onCreate and used for every banner and list request; a non-numeric city id makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int mCurrentCityId;
    private SmartRefreshLayout mRefreshLoadLayout;
    private RecyclerView mSpecificRecycler;
    private NewsAutoBannerLayout mBannerLayout;
    private NewsSpecificAdapter mSpecificAdapter;
    private NewsHomeClientFactory newsClientFactory;
    private TextView mNoDataTV;
    /**
     * Created once on the main looper in onCreate and set back to null in onDestroy.
     */
    private SpecificWeakHandler handler = null;

    public static SpecificTabFragment newInstance() {
        Bundle args = new Bundle();
        SpecificTabFragment fragment = new SpecificTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The client factory, city id and handler are set here, before onCreateView, because
     * initView's listeners and refreshData use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        newsClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        mCurrentCityId = Integer.parseInt(SiteCityUtils.getAppCityId(mContext));
        if (handler == null) {
            handler = new SpecificWeakHandler(Looper.getMainLooper(), this);
        }
    }

    /**
     * Clearing the handler queue and the banner's handler stops pending work and auto-scroll while
     * the fragment is hidden; onResume restarts the banner.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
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
     * Clears pending banner and handler messages so none run after destruction, then drops the
     * fragment's reference to the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerLayout != null) {
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void resumeRoll() {
        if (mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
        }
    }

    private void pauseRoll() {
        if (mBannerLayout != null) {
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
    }

    /**
     * initView must run first because refreshText and refreshData write to the views and the
     * adapter it assigns.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_specific_tab, container, false);
        initView(itemView);
        refreshText();
        refreshData();
        return itemView;
    }

    /**
     * Ties messages on the main looper to this fragment through HNWeakHandler; handleMessage takes
     * no action for any message.
     */
    static class SpecificWeakHandler extends HNWeakHandler<SpecificTabFragment> {
        SpecificWeakHandler(Looper looper, SpecificTabFragment fragment) {
            super(looper, fragment);
        }

        @Override
        protected void handleMessage(SpecificTabFragment fragment, Message msg) {
        }
    }

    private void initView(View view) {
        mRefreshLoadLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLoadLayout.setRefreshFooter(new NewsFooter(mContext));
        mRefreshLoadLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isLoadMore) {
                    mSpecificRecycler.setVisibility(View.VISIBLE);
                    // currentPage already names the next page here, because doLoadMoreSuccess
                    // incremented it after the previous response.
                    loadPageNews(currentPage, mCurrentCityId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        mBannerLayout = view.findViewById(R.id.layout_banner);
        mBannerLayout.setOnClickBannerListener(bannerUrl -> openDetailPage(bannerUrl));
        mSpecificRecycler = view.findViewById(R.id.recycler_specific);
        //处理嵌套滚动
        mSpecificRecycler.setNestedScrollingEnabled(false);
        mSpecificRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSpecificAdapter = new NewsSpecificAdapter(mContext);
        mSpecificRecycler.setAdapter(mSpecificAdapter);
        mSpecificAdapter.setOnClickItemListener((position, type, url) -> openDetailPage(url));
        mNoDataTV = view.findViewById(R.id.tv_no_data);
    }

    /**
     * resetLoad must come first so the list request asks for page 1 and its response is treated as
     * a replacement rather than an append.
     */
    private void refreshData() {
        resetLoad();
        refreshBanner(mCurrentCityId);
        loadPageNews(currentPage, mCurrentCityId);
    }

    /**
     * Reads the cached multi-language JSON and applies the no-data text and the adapter's labels;
     * it changes nothing when there is no activity, the JSON parses to null, or no site config is
     * present.
     */
    private void refreshText() {
        if (getActivity() == null) {
            return;
        }
        String jsonString = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp respResponse = gson.fromJson(jsonString, MultiLanguageTextResp.class);
        TextSiteConfigResp config = respResponse == null ? null : respResponse.getSiteConfig();
        if (config == null) {
            return;
        }
        mNoDataTV.setText(config.getTextNoData());
        mSpecificAdapter.refreshText(config);
    }

    /**
     * Null or empty URLs from banner or item clicks are ignored.
     */
    private void openDetailPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    private void refreshBanner(int currentCityId) {
        // On failure the banner keeps its current content and visibility.
        newsClientFactory.getSpecificNewsBanner(currentCityId, new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onFail(HNError e) {

            }

            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                // A null or empty list hides the banner entirely.
                if (imageAdRespList == null || imageAdRespList.isEmpty()) {
                    mBannerLayout.setVisibility(View.GONE);
                    return;
                }
                List<Banner> bannerList = new ArrayList<>();
                for (ImageAdResp imageAdResp : imageAdRespList) {
                    Banner banner = new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(), imageAdResp.getTitle(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
                    bannerList.add(banner);
                }
                mBannerLayout.refreshBannerWithFresh(bannerList);
            }
        });
    }

    private void loadPageNews(int currentPage, int currentCityId) {
        // Both outcomes finish the refresh and load-more indicators, since either gesture may have
        // started this request.
        newsClientFactory.getSpecificList(currentPage, currentCityId, new HNCallback<PageNewsSpecificResp, HNError>() {
            @Override
            public void onFail(HNError e) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                // After a failure, paging stays off until a later successful response reports more
                // pages.
                mRefreshLoadLayout.setEnableLoadMore(false);
                doLoadNewsFail();
            }

            @Override
            public void onSuccess(PageNewsSpecificResp pageNewsSpecificResp) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                doLoadMoreSuccess(pageNewsSpecificResp);
            }
        });
    }

    /**
     * A first-page failure shows the no-data text through refreshNews(null); a later-page failure
     * goes to loadMoreNews(null), which leaves the list as it is.
     */
    private void doLoadNewsFail() {
        if (currentPage == 1) {
            load(true, null);
        } else {
            load(false, null);
        }
    }

    /**
     * isRefresh is taken before currentPage changes. Example: the server reports page 1 of 3, so
     * isLoadMore is true and currentPage becomes 2; on page 3 of 3, 3 < 3 is false, load-more is
     * disabled and currentPage stays 3. Missing page info keeps currentPage and turns load-more
     * off, and a null response changes neither paging nor the list.
     */
    private void doLoadMoreSuccess(PageNewsSpecificResp pageNewsSpecificResp) {
        if (pageNewsSpecificResp == null) {
            return;
        }
        boolean isRefresh = currentPage == 1;
        PageInfoResp pageInfoResp = pageNewsSpecificResp.getPageInfo();
        currentPage = pageInfoResp == null ? currentPage : pageInfoResp.getCurrentPage();
        isLoadMore = pageInfoResp != null && currentPage < pageInfoResp.getTotalPage();
        if (isLoadMore) {
            mRefreshLoadLayout.setEnableLoadMore(true);
            currentPage++;
        } else {
            mRefreshLoadLayout.setEnableLoadMore(false);
        }
        List<NewsSpecificInfo> infoList = new ArrayList<>();
        for (NewsSpecificResp info : pageNewsSpecificResp.getSpecificRespList()) {
            NewsSpecificInfo newsSpecificInfo = new NewsSpecificInfo();
            newsSpecificInfo.setTypename(info.getTypename());
            newsSpecificInfo.setDescription(info.getDescription());
            newsSpecificInfo.setViewNum(info.getViewNum());
            newsSpecificInfo.setPublishDate(info.getPublishDate());
            newsSpecificInfo.setImage(info.getImage());
            newsSpecificInfo.setUrl(info.getUrl());
            // Topics without article data get an empty list so the adapter always receives a list
            // object.
            if (info.getPageNewsSpecificArticleResp() == null) {
                newsSpecificInfo.setMulSpecificItemList(new ArrayList<>());
            } else {
                newsSpecificInfo.setMulSpecificItemList(info.getPageNewsSpecificArticleResp().getSpecificArticleRespList());
            }
            infoList.add(newsSpecificInfo);
        }
        load(isRefresh, infoList);
    }

    /**
     * An empty first page shows the no-data text and hides the recycler.
     */
    private void refreshNews(List<NewsSpecificInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            mNoDataTV.setVisibility(View.VISIBLE);
            mSpecificRecycler.setVisibility(View.GONE);
        } else {
            mNoDataTV.setVisibility(View.GONE);
            mSpecificRecycler.setVisibility(View.VISIBLE);
            mSpecificAdapter.refresh(infoList);
        }
    }

    /**
     * An empty later page is ignored so the items already shown stay visible.
     */
    private void loadMoreNews(List<NewsSpecificInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        mNoDataTV.setVisibility(View.GONE);
        mSpecificRecycler.setVisibility(View.VISIBLE);
        mSpecificAdapter.loadMore(infoList);
    }

    private void load(boolean isRefresh, List<NewsSpecificInfo> infoList) {
        if (isRefresh) {
            refreshNews(infoList);
        } else {
            loadMoreNews(infoList);
        }
    }

    /**
     * Clearing the adapter empties the screen at once while the new first page is loading.
     */
    private void resetLoad() {
        currentPage = 1;
        isLoadMore = false;
        mSpecificAdapter.refresh(new ArrayList<>());
    }
}
