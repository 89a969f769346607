/*
 * Lists pinned news in a RecyclerView that grows to its full height. Nested scrolling is off and
 * FullyLinearLayoutManager measures every row, so an outer scrolling container does the scrolling.
 * A divider is drawn under each row, the last one included, and taps pass only the news URL on.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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
 * 资讯头条页顶部的置顶新闻列表
 */
public class NewsHomeTopLayout extends LinearLayout {
    private final Context mContext;
    private NewsInfoAdapter mTopNewsAdapter;

    private OnClickNewsListener mListener;

    public NewsHomeTopLayout(Context context) {
        this(context, null);
    }

    public NewsHomeTopLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHomeTopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_home_top, this);
        RecyclerView topNewsRecycler = view.findViewById(R.id.recycler_top_news);
        // With nested scrolling off, this list does not take part in the parent's scroll; the
        // parent moves the fully measured list as one block.
        topNewsRecycler.setNestedScrollingEnabled(false);
        topNewsRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(mContext, R.color.color_e5e5e5));
        // The divider line is 0.5dp, converted to pixels for the current density.
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 0.5f));
        topNewsRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .showLastDivider(true)
                .build());
        mTopNewsAdapter = new NewsInfoAdapter(mContext);
        topNewsRecycler.setAdapter(mTopNewsAdapter);
        // The adapter's row and column are dropped. The listener may be set later, since it is
        // read at tap time.
        mTopNewsAdapter.setListener((row, column, url) -> {
            if (mListener != null) {
                mListener.onClickNews(url);
            }
        });
    }

    public void refreshText(TextSiteConfigResp resp) {
        mTopNewsAdapter.refreshText(resp);
    }

    /**
     * @param newsList 置顶新闻，为 null 时清空
     */
    public void refreshTopNews(List<NewsInfo> newsList) {
        // A null list is swapped for an empty one, so the adapter is always given a list.
        mTopNewsAdapter.refresh(newsList == null ? new ArrayList<>() : newsList);
    }

    public void setOnClickNewsListener(OnClickNewsListener listener) {
        mListener = listener;
    }

    public interface OnClickNewsListener {
        void onClickNews(String url);
    }
}
