/*
 * Builds a titled strip of recommended media: a title, a "view more" label and a horizontal
 * RecyclerView driven by RecommendMediaAdapter. Every tap is routed to the single
 * OnClickMediaListener set through setMediaListener. Item taps are split by the name the adapter
 * reports: a name matching NAME_MEDIA_ID becomes a follow request with its position, and any other
 * becomes a media click with the item's data. The refresh methods push new data, follow status or
 * label text into the adapter, so the adapter holds the list while this layout only forwards.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.nativeui.server.resp.NewsMediaResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.news.adapter.RecommendMediaAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * 推荐媒体（大家都在关注）：横向媒体列表，可关注，可查看更多
 */
public class RecommendMediasLayout extends LinearLayout {
    /**
     * Kept for inflating the layout, building the adapter and converting dp sizes for the divider.
     */
    private final Context mContext;
    private TextView mTitleTV;
    private TextView mViewMoreTV;
    private RecommendMediaAdapter mMediaAdapter;

    private OnClickMediaListener mListener;

    public RecommendMediasLayout(Context context) {
        this(context, null);
    }

    public RecommendMediasLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendMediasLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children straight into this
        // LinearLayout, and the returned view is this layout, so the lookups below search its
        // children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_medias, this);
        mTitleTV = view.findViewById(R.id.tv_everyones_concern);
        mViewMoreTV = view.findViewById(R.id.tv_view_more);
        mViewMoreTV.setOnClickListener(v -> {
            // Taps that arrive before setMediaListener has been called are dropped.
            if (mListener != null) {
                mListener.onViewMore();
            }
        });

        RecyclerView mediaRecycler = view.findViewById(R.id.recycler_media);
        // Horizontal and not reversed, so the items run left to right.
        mediaRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A vertical divider in a horizontal linear list separates neighbouring items with a
        // transparent 12dp gap; no edge paint or last divider is set, so there is no gap before
        // the first item or after the last.
        mediaRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .space(DensityUtil.dip2px(mContext, 12))
                .build());
        mMediaAdapter = new RecommendMediaAdapter(mContext);
        mediaRecycler.setAdapter(mMediaAdapter);
        mMediaAdapter.setOnClickItemListener((position, name, data) -> {
            if (mListener == null) {
                return;
            }
            // A follow tap passes the adapter position, which refreshMediaConcernStatus needs
            // later, and the data as the media id; every other tap passes the data as the URL to
            // open.
            if (name == RecommendMediaAdapter.NAME_MEDIA_ID) {
                mListener.onConcern(position, data);
            } else {
                mListener.onClickMedia(data);
            }
        });
    }

    /**
     * @param mediaList 推荐媒体；为 null 时按原数据重新显示（如关注失败后恢复关注按钮的状态）
     */
    public void refreshMedias(List<NewsMediaResp> mediaList) {
        // Rebinds every item from the adapter's current list without replacing it.
        if (mediaList == null) {
            mMediaAdapter.notifyDataSetChanged();
            return;
        }
        mMediaAdapter.refresh(mediaList);
    }

    /**
     * 关注成功后切换该媒体的关注状态
     */
    public void refreshMediaConcernStatus(int position) {
        // Expects the same adapter position that onConcern reported for that media.
        mMediaAdapter.refreshMediaConcern(position);
    }

    public void refreshText(TextSiteConfigResp resp) {
        // resp must not be null, since its getters are called directly; the adapter gets the same
        // object for its own labels.
        mTitleTV.setText(resp.getTextEveryonesConcern());
        mViewMoreTV.setText(resp.getTextViewMore());
        mMediaAdapter.refreshText(resp);
    }

    public void setMediaListener(OnClickMediaListener listener) {
        mListener = listener;
    }

    public interface OnClickMediaListener {
        void onClickMedia(String url);

        void onConcern(int position, String mediaId);

        void onViewMore();
    }
}
