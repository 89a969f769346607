/*
 * Builds a home-page news block from a layout resource: a horizontal strip of categories above a
 * vertical list of articles, plus a heading, an empty-state message and a "view more" entry. The
 * constructor creates all views and both adapters once, so the refresh methods can then be called
 * in any order. Each refresh method either hides its part on empty input or shows it and hands the
 * data to the matching adapter. Taps on articles, on "view more" and on categories go to two
 * listener fields that are read only at tap time, so listeners may be set before or after the data
 * arrives.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.LifeNews;
import com.taldevio.uikit.model.LifeNewsType;
import com.taldevio.uikit.ui.home.adapter.LifeNewsAdapter;
import com.taldevio.uikit.ui.home.adapter.LifeNewsTypeAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class LifeNewsLayout extends HomeModuleLayout {

    private final Context mContext;

    private LifeNewsAdapter mLifeNewsAdapter;
    private LifeNewsTypeAdapter mLifeNewsTypeAdapter;

    private TextView mLifeNewsTextTV;
    private TextView mNoDataTV;
    private TextView mViewMoreTV;
    private RecyclerView mLifeNewsRecycler;
    private RecyclerView mLifeNewsTypeRecycler;

    private OnClickNewsListener mListener;
    private OnClickNewsTypeListener mOnClickTypeListener;

    public LifeNewsLayout(Context context) {
        this(context, null);
    }

    public LifeNewsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeNewsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // returned view is this layout and the lookups below search its new children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_life_news, this);

        mLifeNewsTypeRecycler = view.findViewById(R.id.recycler_life_news_type);
        mLifeNewsTypeRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The category divider is painted transparent, so it only adds a 10dp gap between
        // neighbouring categories.
        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 10));
        VerticalDividerItemDecoration dividerItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .build();
        mLifeNewsTypeRecycler.addItemDecoration(dividerItemDecoration);
        mLifeNewsTypeAdapter = new LifeNewsTypeAdapter(mContext);
        mLifeNewsTypeRecycler.setAdapter(mLifeNewsTypeAdapter);

        mLifeNewsRecycler = view.findViewById(R.id.recycler_life_news);
        // Nested scrolling is turned off so this list does not take part in nested scrolling with
        // an enclosing scrolling parent.
        mLifeNewsRecycler.setNestedScrollingEnabled(false);
        mLifeNewsRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        Paint paint1 = new Paint();
        // Unlike the category strip, articles are separated by a visible 1dp line in the e5e5e5
        // colour resource.
        paint1.setColor(ResourceUtils.getColor(mContext, R.color.color_e5e5e5));
        paint1.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
        HorizontalDividerItemDecoration dividerItemDecoration1 = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint1)
                .build();
        mLifeNewsRecycler.addItemDecoration(dividerItemDecoration1);
        mLifeNewsAdapter = new LifeNewsAdapter(mContext);
        mLifeNewsRecycler.setAdapter(mLifeNewsAdapter);

        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mViewMoreTV = view.findViewById(R.id.tv_view_more);

        mLifeNewsTextTV = view.findViewById(R.id.tv_text_life_news);

    }

    /**
     * 刷新文本内容
     *
     * @param lifeNewsText     LifeNewsText
     * @param noDataText       NoDataText
     * @param viewMoreText     ViewMoreText
     * @param lifeNewsMoreText LifeNewsMoreText
     */
    public void refreshText(String lifeNewsText, String noDataText, String viewMoreText, String lifeNewsMoreText) {
        // This only sets text. Visibility of these views is controlled by refreshMore and
        // refreshLifeNews, so setting text here does not make a hidden view reappear.
        mLifeNewsTextTV.setText(lifeNewsText);
        mNoDataTV.setText(noDataText);
        mViewMoreTV.setText(viewMoreText);
        // The fourth string is not shown by this layout itself; it is handed to the article
        // adapter for use inside its rows.
        mLifeNewsAdapter.refreshText(lifeNewsMoreText);
    }

    /**
     * 刷新查看更多
     *
     * @param link link
     */
    public void refreshMore(String link) {
        // A null or empty link hides the "view more" entry and keeps any earlier click listener on
        // the hidden view. A non-empty link shows the entry and rebinds its click to forward
        // exactly this link.
        if (TextUtils.isEmpty(link)) {
            mViewMoreTV.setVisibility(GONE);
            return;
        }
        mViewMoreTV.setVisibility(VISIBLE);
        mViewMoreTV.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickLink(link);
            }
        });
    }

    /**
     * 刷新生活资讯内容
     *
     * @param lifeNewsList LifeNewsList
     */
    public void refreshLifeNews(List<LifeNews> lifeNewsList) {
        // Null and empty lists are treated alike: the list is hidden and the no-data text is
        // shown. The adapter is not cleared, so the previous articles stay in it while hidden.
        if (lifeNewsList == null || lifeNewsList.isEmpty()) {
            mLifeNewsRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
            return;
        }
        mLifeNewsRecycler.setVisibility(VISIBLE);
        mNoDataTV.setVisibility(GONE);
        mLifeNewsAdapter.refresh(lifeNewsList);
        // The item listener is replaced on every non-empty refresh. It forwards the link the
        // adapter reports for the tapped row and does nothing while no news listener is set.
        mLifeNewsAdapter.setOnClickItemListener((view, position, link) -> {
            if (mListener != null) {
                mListener.onClickLink(link);
            }
        });
    }

    /**
     * 刷新生活资讯 type
     *
     * @param lifeNewsTypeList LifeNewsTypeList
     */
    public void refreshLifeNewsType(List<LifeNewsType> lifeNewsTypeList) {
        // Unlike the article list, an empty category list gets no placeholder: the strip is simply
        // hidden and the adapter keeps its old items.
        if (lifeNewsTypeList == null || lifeNewsTypeList.isEmpty()) {
            mLifeNewsTypeRecycler.setVisibility(GONE);
            return;
        }
        mLifeNewsTypeRecycler.setVisibility(VISIBLE);
        mLifeNewsTypeAdapter.refresh(lifeNewsTypeList);
        // Category taps go to a separate listener from article taps and pass on the type string
        // the adapter reports.
        mLifeNewsTypeAdapter.setOnClickItemListener((view, position, type) -> {
            if (mOnClickTypeListener != null) {
                mOnClickTypeListener.onClickType(type);
            }
        });
    }

    /**
     * This may be called at any time, including before refreshLifeNewsType; passing null silences
     * category taps.
     */
    public void setOnClickNewsTypeListener(OnClickNewsTypeListener onClickTypeListener) {
        mOnClickTypeListener = onClickTypeListener;
    }

    public void setOnClickNewsListener(OnClickNewsListener listener) {
        mListener = listener;
    }

    @Override
    public String moduleCode() {
        // A fixed code returned through the base-class hook, the same for every instance and
        // independent of any data loaded.
        return "article";
    }

    /**
     * Receives the link of a tapped article or of the "view more" entry; both paths use this one
     * callback.
     */
    public interface OnClickNewsListener {
        void onClickLink(String link);
    }

    public interface OnClickNewsTypeListener {
        void onClickType(String type);
    }
}
