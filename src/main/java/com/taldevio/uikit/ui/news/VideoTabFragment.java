/*
 * Shows a paged list of video news for the app's current city in a pull-to-refresh layout that
 * also loads further pages. refreshData resets paging and requests page 1; each response updates
 * the shared currentPage and isLoadMore fields, replacing the list for the first page and
 * appending for later ones. The load-more callback reads those fields to fetch the next page.
 * Videos played through Jzvd are released when the fragment pauses, or when the row holding the
 * playing video is detached, unless that player's screen value is 1.
 */
package com.taldevio.uikit.ui.news;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.NewsHomeClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.NewsInfoResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageNewsInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.model.NewsInfo;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.news.adapter.NewsInfoAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 新闻视频Fragment
 */
public class VideoTabFragment extends BaseTabFragment {
    /**
     * Page to request next; after a response that reports more pages it is one past the page the
     * server returned.
     */
    private int currentPage = 1;
    /**
     * Set by each successful response and read by onLoadMore; while false the load-more gesture
     * sends no request.
     */
    private boolean isLoadMore = false;
    private Context mContext;
    private SmartRefreshLayout mRefreshLoadLayout;
    private RecyclerView mVideoRecycler;
    private NewsInfoAdapter mVideoAdapter;
    private NewsHomeClientFactory newsClientFactory;
    private TextView mNoDataTV;
    private int mCurrentCityId;

    public static VideoTabFragment newInstance() {
        Bundle args = new Bundle();
        VideoTabFragment fragment = new VideoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is used as the context for the client cookie, the city id, inflation, the
        // divider and the adapter.
        mContext = getActivity();
        newsClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        // A non-numeric city id makes Integer.parseInt throw NumberFormatException during
        // onCreate.
        mCurrentCityId = Integer.parseInt(SiteCityUtils.getAppCityId(mContext));
    }

    @Override
    public void onPause() {
        super.onPause();
        //释放全部视频
        Jzvd.releaseAllVideos();
    }

    /**
     * initView must run before refreshText and refreshData, which use the views and the adapter it
     * assigns.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_video_tab, container, false);
        initView(itemView);
        refreshText();
        refreshData();
        return itemView;
    }

    private void initView(View view) {
        mRefreshLoadLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLoadLayout.setRefreshFooter(new NewsFooter(mContext));
        mRefreshLoadLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isLoadMore) {
                    mVideoRecycler.setVisibility(View.VISIBLE);
                    // currentPage already names the next page, because doLoadMoreSuccess
                    // incremented it after the previous response.
                    loadPageNews(currentPage, mCurrentCityId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        mVideoRecycler = view.findViewById(R.id.recycler_video);
        //处理嵌套滚动
        mVideoRecycler.setNestedScrollingEnabled(false);
        mVideoRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        //设置分隔条
        Paint linePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Draws a 1dp line between rows.
        linePaint1.setStrokeWidth(DensityUtil.dip2px(mContext, 1.0F));
        linePaint1.setColor(ResourceUtils.getColor(mContext, R.color.color_f5f5f7));
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(mContext).paint(linePaint1).build();
        mVideoRecycler.addItemDecoration(decoration);

        mVideoAdapter = new NewsInfoAdapter(mContext);
        mVideoAdapter.setListener(((position, type, url) -> openDetailPage(url)));
        mVideoRecycler.setAdapter(mVideoAdapter);
        //对Jzvd滑出屏幕的处理
        mVideoRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // 全屏播放时不释放
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        mNoDataTV = view.findViewById(R.id.tv_no_data);
    }

    /**
     * resetLoad must come first so the request is for page 1 and its response replaces the list.
     */
    private void refreshData() {
        resetLoad();
        loadPageNews(currentPage, mCurrentCityId);
    }

    /**
     * Applies the no-data text and the adapter's labels from the cached multi-language JSON; it
     * changes nothing when there is no activity, the JSON parses to null, or no site config is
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
        mVideoAdapter.refreshText(config);
    }

    /**
     * Null or empty URLs from item clicks are ignored.
     */
    private void openDetailPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    private void loadPageNews(int currentPage, int currentCityId) {
        // Both callbacks finish the refresh and load-more indicators; a failure also disables
        // load-more until a later success reports more pages.
        newsClientFactory.getVideoNewsList(currentPage, currentCityId, new HNCallback<PageNewsInfoResp, HNError>() {
            @Override
            public void onFail(HNError e) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                mRefreshLoadLayout.setEnableLoadMore(false);
                doLoadNewsFail();
            }

            @Override
            public void onSuccess(PageNewsInfoResp pageNewsInfoResp) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                doLoadMoreSuccess(pageNewsInfoResp);
            }
        });
    }

    /**
     * A first-page failure shows the no-data text; a later-page failure leaves the current list
     * untouched.
     */
    private void doLoadNewsFail() {
        if (currentPage == 1) {
            load(true, null);
        } else {
            load(false, null);
        }
    }

    /**
     * isRefresh is taken before currentPage changes. Example: page 2 of 2 arrives, 2 < 2 is false,
     * so load-more is disabled and currentPage stays 2; page 1 of 2 would enable load-more and set
     * currentPage to 2. Missing page info keeps currentPage and disables paging, and a null
     * response changes nothing.
     */
    private void doLoadMoreSuccess(PageNewsInfoResp pageNewsInfoResp) {
        if (pageNewsInfoResp == null) {
            return;
        }
        boolean isRefresh = currentPage == 1;
        PageInfoResp pageInfoResp = pageNewsInfoResp.getPageInfo();
        currentPage = pageInfoResp == null ? currentPage : pageInfoResp.getCurrentPage();
        isLoadMore = pageInfoResp != null && currentPage < pageInfoResp.getTotalPage();
        if (isLoadMore) {
            mRefreshLoadLayout.setEnableLoadMore(true);
            currentPage++;
        } else {
            mRefreshLoadLayout.setEnableLoadMore(false);
        }
        List<NewsInfo> infoList = new ArrayList<>();
        for (NewsInfoResp info : pageNewsInfoResp.getInfoList()) {
            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setTitle(info.getTitle());
            // The row image comes from the response's single image URL.
            newsInfo.setImageUrl(info.getSingleImageUrl());
            newsInfo.setVideoUrl(info.getVideoUrl());
            newsInfo.setVideoDuration(info.getVideoDuration());
            newsInfo.setType(info.getType());
            newsInfo.setPublishDate(info.getPublishDate());
            newsInfo.setViewNum(info.getViewNum());
            newsInfo.setUrl(info.getUrl());
            infoList.add(newsInfo);
        }
        load(isRefresh, infoList);
    }

    /**
     * An empty first page shows the no-data text and hides the recycler.
     */
    private void refreshNews(List<NewsInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            mNoDataTV.setVisibility(View.VISIBLE);
            mVideoRecycler.setVisibility(View.GONE);
        } else {
            mNoDataTV.setVisibility(View.GONE);
            mVideoRecycler.setVisibility(View.VISIBLE);
            mVideoAdapter.refresh(infoList);
        }
    }

    /**
     * An empty later page is ignored so the rows already shown stay visible.
     */
    private void loadMoreNews(List<NewsInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        mNoDataTV.setVisibility(View.GONE);
        mVideoRecycler.setVisibility(View.VISIBLE);
        mVideoAdapter.loadMore(infoList);
    }

    private void load(boolean isRefresh, List<NewsInfo> infoList) {
        if (isRefresh) {
            refreshNews(infoList);
        } else {
            loadMoreNews(infoList);
        }
    }

    /**
     * Clearing the adapter empties the screen at once while the first page reloads.
     */
    private void resetLoad() {
        currentPage = 1;
        isLoadMore = false;
        mVideoAdapter.refresh(new ArrayList<>());
    }
}
