/*
 * Shows one recommended topic. refreshSpecific takes the first topic of the page, shows its name
 * with a tag icon in the title and its articles in a horizontal list, and keeps its URL. The
 * title, the go-to-topic text and the adapter's more entry all report that topic URL through the
 * single OnClickItemListener. Other article taps report the article's own URL.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.NewsSpecificArticleResp;
import com.taldevio.nativeui.server.resp.NewsSpecificResp;
import com.taldevio.nativeui.server.resp.PageNewsSpecificResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.news.adapter.NewsMultiSpecificAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * 推荐专题：显示首个专题的标题与其文章（横向），可进入专题
 */
public class NewsMultiSpecificLayout extends LinearLayout {
    private final Context mContext;
    private MixedContentTextView mTitleTV;
    private NewsMultiSpecificAdapter mArticleAdapter;
    private TextView mNoDataTV;
    private TextView mGoSpecificTV;

    /**
     * Null when no topic is shown; clicks then report a null URL.
     */
    private String mSpecificUrl; // 专题地址

    private OnClickItemListener<String> mListener;

    public NewsMultiSpecificLayout(Context context) {
        this(context, null);
    }

    public NewsMultiSpecificLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsMultiSpecificLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_multi_specific, this);
        mTitleTV = view.findViewById(R.id.tv_specific_title);
        // The title and the go-to-topic text share onClickSpecific, so both report the topic URL
        // with position 0.
        mTitleTV.setOnClickListener(v -> onClickSpecific());

        RecyclerView articleRecycler = view.findViewById(R.id.recycler_specific);
        articleRecycler.setNestedScrollingEnabled(false);
        // The horizontal FullyLinearLayoutManager measures every article, so the row takes their
        // total width.
        articleRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 2f));
        innerPaint.setColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
        Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStrokeWidth(DensityUtil.dip2px(mContext, 10f));
        edgePaint.setColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
        // Inner dividers use a 2dp stroke and edgePaint a 10dp stroke, both from the same color
        // resource; showLastDivider is off.
        articleRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .paint(innerPaint)
                .edgePaint(edgePaint)
                .showLastDivider(false)
                .build());
        mArticleAdapter = new NewsMultiSpecificAdapter(mContext);
        articleRecycler.setAdapter(mArticleAdapter);
        mArticleAdapter.setOnClickItemListener((position, name, url) -> {
            // When the name is the adapter's NAME_MORE_ARTICLE constant itself, the topic URL
            // replaces the item's URL, so the more entry opens the whole topic.
            if (mListener != null) {
                // 「查看更多」进入专题
                mListener.onClickItem(position, name,
                        name == NewsMultiSpecificAdapter.NAME_MORE_ARTICLE ? mSpecificUrl : url);
            }
        });

        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mGoSpecificTV = view.findViewById(R.id.tv_go_specific);
        // Local default texts, which refreshText later replaces with server texts.
        mNoDataTV.setText(R.string.no_data);
        mGoSpecificTV.setText(R.string.go_specific);
        mGoSpecificTV.setOnClickListener(v -> onClickSpecific());
    }

    private void onClickSpecific() {
        if (mListener != null) {
            mListener.onClickItem(0, NewsMultiSpecificAdapter.NAME_MORE_ARTICLE, mSpecificUrl);
        }
    }

    /**
     * @param pageResp 推荐专题，取第一个专题显示；为 null 时显示暂无数据
     */
    public void refreshSpecific(PageNewsSpecificResp pageResp) {
        // With no topics, the no-data hint shows and the method returns early, so the title and
        // article list keep what they last showed.
        if (pageResp == null || pageResp.getSpecificRespList() == null || pageResp.getSpecificRespList().isEmpty()) {
            mSpecificUrl = null;
            mNoDataTV.setVisibility(VISIBLE);
            return;
        }
        // Only the first topic is used; any further topics are ignored.
        NewsSpecificResp specific = pageResp.getSpecificRespList().get(0);
        mSpecificUrl = specific.getUrl();
        mTitleTV.setStartMixedText(specific.getTypename(),
                ResourceUtils.getDrawable(mContext, R.drawable.img_news_specific_tag));
        List<NewsSpecificArticleResp> articles = specific.getPageNewsSpecificArticleResp() == null
                ? null : specific.getPageNewsSpecificArticleResp().getSpecificArticleRespList();
        // A topic with no articles shows the hint and does not refresh the adapter, so earlier
        // articles stay in it.
        if (articles == null || articles.isEmpty()) {
            mNoDataTV.setVisibility(VISIBLE);
        } else {
            mNoDataTV.setVisibility(GONE);
            mArticleAdapter.refresh(articles);
        }
    }

    public void refreshText(TextSiteConfigResp resp) {
        // Overrides the local default texts set in initView.
        mNoDataTV.setText(resp.getTextNoData());
        mGoSpecificTV.setText(resp.getTextGoSpecific());
    }

    public void setListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }
}
