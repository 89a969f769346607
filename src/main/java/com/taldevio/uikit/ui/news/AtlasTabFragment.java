/*
 * Shows photo-gallery news for the app's current city as a two-column staggered grid, fetched page
 * by page through NewsHomeClientFactory, with a SmartRefreshLayout for pull-to-refresh and
 * load-more. A refresh resets the paging state and empties the adapter before requesting page 1.
 * Each response updates currentPage and isLoadMore, which gate the next load-more request. Results
 * pass through load(), which replaces the list for a first-page result and appends otherwise,
 * showing a no-data label when the first page is empty or fails. Tapping an item opens its link in
 * LoadActivity.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.NewsHomeClientFactory;
import com.taldevio.nativeui.server.resp.NewsInfoResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageNewsInfoResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.model.NewsInfo;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.news.adapter.NewsAtlasAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻主页-图集
 *
 */
public class AtlasTabFragment extends BaseTabFragment {
    private Context mContext;
    private SmartRefreshLayout mRefreshLoadLayout;
    private RecyclerView mAtlasRecycler;
    private NewsAtlasAdapter mAtlasAdapter;
    private TextView mNoDataTV;
    private NewsHomeClientFactory newsClientFactory;

    /**
     * City id read once in onCreate and sent with every page request; nothing else in this class
     * assigns it.
     */
    private int mCurrentCityId;
    /**
     * Next page to request, starting at 1. After a successful response it holds the server's page
     * number plus one while more pages remain, or the last page returned once none do. The value 1
     * is also what marks a response as a first-page result.
     */
    private int currentPage = 1;
    /**
     * True only while the last successful response reported more pages; onLoadMore skips its
     * request while this is false.
     */
    private boolean isLoadMore = false;

    public static AtlasTabFragment newInstance() {
        Bundle args = new Bundle();
        AtlasTabFragment fragment = new AtlasTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getContext();
        // The client is built with the cookie string stored at creation time and reused for every
        // request from this fragment.
        this.newsClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        // The stored city id must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException and creation fails.
        this.mCurrentCityId = Integer.parseInt(SiteCityUtils.getAppCityId(mContext));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_atlas_tab, container, false);
        initView(view);
        // The first load starts as soon as the views exist, so initView must run first: the
        // request callbacks and resetLoad use the refresh layout and the adapter it creates.
        refreshData();
        return view;
    }

    private void initView(View view) {
        mRefreshLoadLayout = view.findViewById(R.id.refreshLayout);
        NewsFooter newsFooter = new NewsFooter(mContext);
        mRefreshLoadLayout.setRefreshFooter(newsFooter);
        mRefreshLoadLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isLoadMore) {
                    // Made visible again in case an empty first page that still reported more
                    // pages had hidden the grid behind the no-data label.
                    mAtlasRecycler.setVisibility(View.VISIBLE);
                    loadPageNews(currentPage, mCurrentCityId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        mAtlasRecycler = view.findViewById(R.id.recycler_atlas);
        // Turned off so the recycler does not dispatch nested scroll events to an enclosing
        // scrolling parent.
        mAtlasRecycler.setNestedScrollingEnabled(false);
        // Two columns scrolling vertically; items of different heights are placed into the shorter
        // column.
        mAtlasRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        //分割线
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // One paint is shared by both decorations so horizontal and vertical gaps match: 10dp
        // converted to pixels for this screen's density, coloured with the resource named
        // transparent.
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 10));
        dividerPaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        VerticalDividerItemDecoration verticalDivider = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .build();
        HorizontalDividerItemDecoration horizontalDivider = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .showLastDivider(true)
                .build();
        mAtlasRecycler.addItemDecoration(horizontalDivider);
        mAtlasRecycler.addItemDecoration(verticalDivider);

        mAtlasAdapter = new NewsAtlasAdapter(mContext);
        mAtlasRecycler.setAdapter(mAtlasAdapter);
        // The adapter passes the tapped item's link as data; position and type are not used here.
        mAtlasAdapter.setListener((position, type, data) -> {
            //详情页
            openDetailPage(data);
        });

        mNoDataTV = view.findViewById(R.id.tv_no_data);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The reset must come first: it sets currentPage back to 1, which is both the page
        // requested and the value doLoadMoreSuccess uses to choose replacing over appending.
        resetLoad();
        loadPageNews(currentPage, mCurrentCityId);
    }

    /**
     * 进入新闻详情页
     *
     * @param url 图集连接地址url
     */
    private void openDetailPage(String url) {
        // TextUtils.isEmpty covers both null and empty, so tapping an item without a link does
        // nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    /**
     * 加载图集新闻资源
     *
     * @param page 页码，从1开始
     */
    private void loadPageNews(int page, int cityId) {
        // Both finish calls run on success and on failure, because the same request serves
        // pull-to-refresh and load-more and either indicator may be active.
        newsClientFactory.getAtlasNewsList(page, cityId, new HNCallback<PageNewsInfoResp, HNError>() {
            @Override
            public void onFail(HNError fail) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                // A failure turns load-more off; only a later successful response with more pages
                // turns it back on.
                mRefreshLoadLayout.setEnableLoadMore(false);
                //图集请求失败
                doLoadNewsFail();
            }

            @Override
            public void onSuccess(PageNewsInfoResp data) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                //图集请求成功
                doLoadMoreSuccess(data);
            }
        });
    }

    /**
     * 获取新闻列表失败
     */
    private void doLoadNewsFail() {
        // A failure on the first page refreshes with null, which shows the no-data label. A
        // failure on a later page appends nothing and keeps the items already shown.
        if (currentPage == 1) {
            load(true, null);
        } else {
            load(false, null);
        }
    }

    /**
     * 获取新闻列表成功
     */
    private void doLoadMoreSuccess(PageNewsInfoResp resp) {
        // A null response returns early, leaving the paging state and the list untouched.
        if (resp == null) {
            return;
        }
        PageInfoResp pageInfo = resp.getPageInfo();
        // Read before currentPage is overwritten below, because it records whether this response
        // answered a first-page request.
        boolean isRefresh = currentPage == 1;
        // Example: the server reports page 1 of 3, so currentPage becomes 1, isLoadMore is true
        // and currentPage rises to 2 for the next pull. Page 3 of 3 leaves currentPage at 3 and
        // disables load-more. Without page info the current value is kept and load-more is turned
        // off.
        currentPage = pageInfo == null ? currentPage : pageInfo.getCurrentPage();
        isLoadMore = pageInfo != null && currentPage < pageInfo.getTotalPage();
        if (isLoadMore) {
            //还有更多数据
            mRefreshLoadLayout.setEnableLoadMore(true);
            ++currentPage;
        } else {
            //没有更多数据
            mRefreshLoadLayout.setEnableLoadMore(false);
        }
        // Each server item is copied into the adapter's NewsInfo model: title, single image URL,
        // image count, comment count and link.
        List<NewsInfo> listData = new ArrayList<>();
        for (NewsInfoResp newsInfo : resp.getInfoList()) {
            NewsInfo info = new NewsInfo();
            info.setTitle(newsInfo.getTitle());
            info.setImageUrl(newsInfo.getSingleImageUrl());
            info.setImageNum(newsInfo.getImageNum());
            info.setCommentNum(newsInfo.getCommentNum());
            info.setUrl(newsInfo.getUrl());
            listData.add(info);
        }
        load(isRefresh, listData);
    }

    /**
     * 刷新数据
     *
     * @param infoList 新闻集合
     */
    private void refreshNews(List<NewsInfo> infoList) {
        // An empty or missing first page swaps the grid for the no-data label.
        if (infoList == null || infoList.isEmpty()) {
            mNoDataTV.setVisibility(View.VISIBLE);
            mAtlasRecycler.setVisibility(View.GONE);
            return;
        }
        mNoDataTV.setVisibility(View.GONE);
        mAtlasRecycler.setVisibility(View.VISIBLE);
        mAtlasAdapter.refresh(infoList);
    }

    /**
     * 加载更多数据
     *
     * @param infoList 加载更多新闻集合
     */
    private void loadMoreNews(List<NewsInfo> infoList) {
        // An empty follow-up page leaves the current items and visibility unchanged.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        mNoDataTV.setVisibility(View.GONE);
        mAtlasRecycler.setVisibility(View.VISIBLE);
        mAtlasAdapter.loadMore(infoList);
    }

    /**
     * 新闻加载
     *
     * @param isRefresh 是否刷新
     * @param infoList  新闻列表集合
     */
    private void load(boolean isRefresh, List<NewsInfo> infoList) {
        if (isRefresh) {
            //刷新
            refreshNews(infoList);
        } else {
            //加载更多
            loadMoreNews(infoList);
        }
    }

    /**
     * 重置加载状态
     */
    private void resetLoad() {
        currentPage = 1;
        isLoadMore = false;
        // The adapter is cleared immediately, so the grid is blank until the new first page
        // arrives.
        mAtlasAdapter.refresh(new ArrayList<>());
    }
}
