/*
 * Shows a paged news list that grows to full height inside a scrolling parent. The owner drives
 * paging: it reads and updates getCurrentPage and isLoadMore, which this view only stores, and
 * passes each result to load. load either replaces the list on refresh or appends on load-more.
 * resetLoad returns the paging state to page 1 and clears the list.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.NewsInfo;
import com.taldevio.uikit.ui.news.adapter.NewsInfoAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载的新闻列表：记录下一次要加载的页码和是否还有更多
 */
public class NewsInfoLayout extends LinearLayout {
    private final Context mContext;
    private NewsInfoAdapter mNewsAdapter;
    private TextView mNoDataTV;

    /**
     * Starts at 1; only resetLoad and setCurrentPage change it.
     */
    private int mCurrentPage = 1; // 下一次加载的页码
    /**
     * Stays false until the owner calls setLoadMore; resetLoad sets it back to false.
     */
    private boolean mIsLoadMore = false; // 是否还有更多

    private OnClickNewsListener mListener;

    public NewsInfoLayout(Context context) {
        this(context, null);
    }

    public NewsInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_info, this);
        RecyclerView newsRecycler = view.findViewById(R.id.recycler_news);
        newsRecycler.setNestedScrollingEnabled(false);
        // FullyLinearLayoutManager with nested scrolling off lets the list take its full height,
        // so the enclosing scroll view does the scrolling.
        newsRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(mContext, R.color.color_e5e5e5));
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 0.5f));
        newsRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .showLastDivider(true)
                .build());
        mNewsAdapter = new NewsInfoAdapter(mContext);
        newsRecycler.setAdapter(mNewsAdapter);
        mNewsAdapter.setListener((row, column, url) -> {
            if (mListener != null) {
                mListener.onClickNews(url);
            }
        });
        mNoDataTV = view.findViewById(R.id.tv_no_data);
    }

    /**
     * 回到第一页并清空列表
     */
    public void resetLoad() {
        mCurrentPage = 1;
        mIsLoadMore = false;
        mNewsAdapter.refresh(new ArrayList<>());
        // The no-data hint is hidden on reset, so it does not show before the first result
        // arrives.
        mNoDataTV.setVisibility(GONE);
    }

    /**
     * @param isRefresh 为 true 时替换列表（为空则显示暂无数据），否则追加到末尾
     * @param newsList  新闻，加载失败时为 null
     */
    public void load(boolean isRefresh, List<NewsInfo> newsList) {
        // On refresh, a null list from a failed load becomes empty and the no-data hint shows; for
        // example, 0 items show the hint and 3 items hide it.
        if (isRefresh) {
            mNewsAdapter.refresh(newsList == null ? new ArrayList<>() : newsList);
            mNoDataTV.setVisibility(mNewsAdapter.getItemCount() == 0 ? VISIBLE : GONE);
        } else if (newsList != null) {
            mNewsAdapter.loadMore(newsList);
        }
    }

    public void refreshText(TextSiteConfigResp resp) {
        // Replaces the no-data text and the adapter's texts with the ones from the server site
        // config.
        mNoDataTV.setText(resp.getTextNoData());
        mNewsAdapter.refreshText(resp);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public boolean isLoadMore() {
        return mIsLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        mIsLoadMore = loadMore;
    }

    public void setListener(OnClickNewsListener listener) {
        mListener = listener;
    }

    public interface OnClickNewsListener {
        void onClickNews(String url);
    }
}
