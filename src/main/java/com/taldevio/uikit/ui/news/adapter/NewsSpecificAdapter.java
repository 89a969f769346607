/*
 * Shows news topics in two row layouts chosen by each NewsSpecificInfo's view type. Type 1 is a
 * card holding a title, a horizontally scrolling inner list and a go-to or no-data label. Type 2
 * is a single topic with a cover, a date and a view count. getItemViewType drives both holder
 * creation and binding, so each cast in binding matches the holder created for that type. Taps on
 * the outer rows and inside the inner adapter all reach one listener with code 0 and a url. The
 * two label strings start from resources and can be replaced by refreshText, which redraws every
 * row.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.NewsSpecificInfo;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.MixedContentTextView;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewsSpecificAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NewsSpecificInfo> mSpecificList = new ArrayList<>();

    private final Context mContext;
    private OnClickItemListener mListener;
    /**
     * The no-data and go-to labels start from string resources. refreshText overwrites them, and
     * they are applied on every bind of a type 1 row.
     */
    private String mNoDataModel;
    private String mGoSpecificModel;

    public NewsSpecificAdapter(Context context) {
        // Only the application context is stored, so inflation and resource lookups in this
        // adapter use it, not the context that was passed in.
        mContext = context.getApplicationContext();
        mGoSpecificModel = context.getString(R.string.go_specific);
        mNoDataModel = context.getString(R.string.no_data);
    }

    @Override
    public int getItemViewType(int position) {
        NewsSpecificInfo curInfo = mSpecificList.get(position);
        // A null entry is given type 2, so it gets a single-topic holder, and onBindViewHolder
        // then leaves that holder untouched.
        return curInfo == null ? 2 : curInfo.getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Type 1 inflates the multi-topic card and type 2 the single-topic row. Items are expected
        // to report one of these two types.
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.layout_news_multi_specific, parent, false);
                viewHolder = new MultiSpecificHolder(view);
                break;
            case 2:
                View newView = inflater.inflate(R.layout.recycler_item_news_single_specific, parent, false);
                viewHolder = new SingleSpecificHolder(newView);
                break;
            default:
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        NewsSpecificInfo curInfo = mSpecificList.get(position);
        if (curInfo == null) {
            return;
        }

        // The type is read again for this position, so the cast below matches the holder that
        // onCreateViewHolder built for it.
        switch (getItemViewType(position)) {
            case 1:
                MultiSpecificHolder mHolder = (MultiSpecificHolder) viewHolder;
                mHolder.titleTV.setStartMixedText(curInfo.getTypename(),
                        ResourceUtils.getDrawable(mContext, R.drawable.img_news_specific_tag));

                mHolder.view.setOnClickListener(v -> {
                    if (mListener != null) {
                        // position is the index at bind time, captured by this and each later
                        // lambda in this method.
                        mListener.onClickItem(position, 0, curInfo.getUrl());
                    }
                });

                // A null or empty inner list shows the no-data label and hands null to the inner
                // adapter. Otherwise the label is hidden and the inner list is passed on.
                if (curInfo.getMulSpecificItemList() == null || curInfo.getMulSpecificItemList().isEmpty()) {
                    mHolder.noDataTV.setVisibility(View.VISIBLE);
                    mHolder.multiSpecificAdapter.refresh(null);
                } else {
                    mHolder.noDataTV.setVisibility(View.GONE);
                    mHolder.multiSpecificAdapter.refresh(curInfo.getMulSpecificItemList());
                }

                // The inner adapter reports its own codes. Code 11 forwards the url the inner item
                // sent, and code 12 forwards this topic's url. Any other code is dropped. Both
                // cases are sent on with code 0 and the outer position.
                mHolder.multiSpecificAdapter.setOnClickItemListener((pos, name, url) -> {
                    if (mListener != null) {
                        if (name == 11) {
                            mListener.onClickItem(position, 0, url);
                        } else if (name == 12) {
                            mListener.onClickItem(position, 0, curInfo.getUrl());
                        }
                    }
                });

                mHolder.viewMoreTV.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickItem(position, 0, curInfo.getUrl());
                    }
                });
                // The labels are set on every bind, so after refreshText calls
                // notifyDataSetChanged, all rows on screen pick up the new text.
                mHolder.viewMoreTV.setText(mGoSpecificModel);
                mHolder.noDataTV.setText(mNoDataModel);
                break;
            case 2:
                SingleSpecificHolder singleHolder = (SingleSpecificHolder) viewHolder;
                singleHolder.titleTV.setStartMixedText(curInfo.getTypename(),
                        ResourceUtils.getDrawable(mContext, R.drawable.img_news_specific_tag));
                singleHolder.publishDateTV.setText(curInfo.getPublishDate());
                singleHolder.viewNumTV.setText(curInfo.getViewNum());
                FrescoUtils.loadImage(curInfo.getImage(), singleHolder.coverTV);

                singleHolder.view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickItem(position, 0, curInfo.getUrl());
                    }
                });
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        return mSpecificList.size();
    }

    /**
     * Each lambda reads mListener at tap time, so a listener set after binding still receives taps
     * from rows already drawn.
     */
    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * 刷新数据
     */
    public void refresh(List<NewsSpecificInfo> specificList) {
        // The list is cleared and the caller's items copied in, so later changes to the caller's
        // list do not show until the next refresh.
        mSpecificList.clear();
        mSpecificList.addAll(specificList);
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     */
    public void loadMore(List<NewsSpecificInfo> specificList) {
        // New items are appended after the current ones, but the whole list is redrawn, not just
        // the inserted range.
        mSpecificList.addAll(specificList);
        notifyDataSetChanged();
    }

    /**
     * textSite must be non-null. Both labels are replaced and every row is rebound so the new text
     * appears.
     */
    public void refreshText(TextSiteConfigResp textSite) {
        mNoDataModel = textSite.getTextNoData();
        mGoSpecificModel = textSite.getTextGoSpecific();
        notifyDataSetChanged();
    }

    /**
     * This holder is an inner class because it reads the adapter's mContext. Each holder builds
     * its inner RecyclerView, decoration and adapter once, and every later bind reuses them.
     */
    class MultiSpecificHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final MixedContentTextView titleTV;
        private final NewsMultiSpecificAdapter multiSpecificAdapter;
        private final TextView noDataTV;
        private final TextView viewMoreTV;

        MultiSpecificHolder(View view) {
            super(view);
            this.view = view;
            titleTV = this.view.findViewById(R.id.tv_specific_title);
            RecyclerView specificRV = this.view.findViewById(R.id.recycler_specific);
            // Nested scrolling is turned off for the inner horizontal list, so it does not take
            // part in the parent's nested scrolling.
            specificRV.setNestedScrollingEnabled(false);
            FullyLinearLayoutManager specificLayoutManager  =
                    new FullyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                    false);
            specificRV.setLayoutManager(specificLayoutManager);

            // Gaps between inner items are drawn 2 dp wide and the edges 10 dp wide, both in the
            // same colour resource. showLastDivider(false) leaves out the divider after the last
            // item.
            Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            innerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 2f));
            innerPaint.setColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));

            Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            edgePaint.setStrokeWidth(DensityUtil.dip2px(mContext, 10f));
            edgePaint.setColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
            VerticalDividerItemDecoration specificItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                    .paint(innerPaint)
                    .edgePaint(edgePaint)
                    .showLastDivider(false).build();
            specificRV.addItemDecoration(specificItemDecoration);

            multiSpecificAdapter = new NewsMultiSpecificAdapter(mContext);
            specificRV.setAdapter(multiSpecificAdapter);
            noDataTV = this.view.findViewById(R.id.tv_no_data);
            viewMoreTV = this.view.findViewById(R.id.tv_go_specific);
        }
    }

    /**
     * This holder is static because it uses no adapter state, only the views it finds in its row.
     */
    static class SingleSpecificHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final MixedContentTextView titleTV;
        private final TextView publishDateTV;
        private final TextView viewNumTV;
        private final SimpleDraweeView coverTV;

        SingleSpecificHolder(View view) {
            super(view);
            this.view = view;
            titleTV = this.view.findViewById(R.id.tv_title);
            publishDateTV = this.view.findViewById(R.id.tv_time);
            viewNumTV = this.view.findViewById(R.id.tv_view_num);
            coverTV = this.view.findViewById(R.id.iv_cover);
        }
    }
}
