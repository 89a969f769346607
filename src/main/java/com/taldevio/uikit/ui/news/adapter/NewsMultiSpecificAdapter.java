/*
 * Shows a list of article rows followed by one view-more row, all driven by refresh. refresh
 * copies the articles, appends a null entry for the last row and records each article position in
 * mSpecificMap. getItemViewType treats any position without a map entry as the view-more row. Taps
 * send the listener NAME_NORMAL_ARTICLE with the article URL, or NAME_MORE_ARTICLE with an empty
 * string.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.nativeui.server.resp.NewsSpecificArticleResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class NewsMultiSpecificAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Internal view types: positions found in mSpecificMap are articles, and any other position is
     * the view-more row.
     */
    private final int VIEW_ARTICLE = 101;
    private final int VIEW_VIEW_MORE = 102;
    /**
     * Public tags passed as the listener's second argument so callers can tell an article tap from
     * a view-more tap.
     */
    public static final int NAME_NORMAL_ARTICLE = 11;
    public static final int NAME_MORE_ARTICLE = 12;

    private final Context mContext;
    private final List<NewsSpecificArticleResp> mSpecificList = new ArrayList<>();
    /**
     * Maps list position to view type; lookups only test whether a key is present, and a missing
     * key is what marks the view-more row.
     */
    private final ArrayMap<Integer, Integer> mSpecificMap = new ArrayMap<>();
    private OnClickItemListener<String> mListener;

    public NewsMultiSpecificAdapter(Context context) {
        // Keeps the application context instead of the one passed in, and uses it to inflate every
        // row.
        mContext = context.getApplicationContext();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: after refresh with three articles, keys 0 to 2 are present and position 3, the
        // appended null entry, has none, so it becomes the view-more row.
        if (mSpecificMap.get(position) == null) {
            return VIEW_VIEW_MORE;
        }
        return VIEW_ARTICLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_VIEW_MORE) {
            View viewMoreView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_news_more_specific, parent, false);
            return new ViewMoreHolder(viewMoreView);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_news_multi_specific, parent, false);
        return new NewsMultiSpecificAdapter.SpecificHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_VIEW_MORE) {
            ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
            viewMoreHolder.view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickItem(position, NAME_MORE_ARTICLE, "");
                }
            });
            return;
        }

        SpecificHolder specificHolder = (SpecificHolder) holder;
        NewsSpecificArticleResp info = mSpecificList.get(position);
        if (info == null) {
            return;
        }
        // A null image path is passed to Fresco as an empty string.
        FrescoUtils.loadImage(info.getImage() == null ? "" : info.getImage(), specificHolder.coverIV);
        specificHolder.titleTV.setText(info.getTitle());
        specificHolder.typeTV.setText(info.getSource());

        specificHolder.view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, NAME_NORMAL_ARTICLE, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSpecificList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    public void refresh(List<NewsSpecificArticleResp> infoList) {
        // A null or empty input clears both structures, leaving no rows at all, not even the
        // view-more row.
        if (infoList == null || infoList.isEmpty()) {
            mSpecificList.clear();
            mSpecificMap.clear();
            notifyDataSetChanged();
            return;
        }
        mSpecificList.clear();
        mSpecificList.addAll(infoList);
        mSpecificMap.clear();
        // 添加空数据作为显示标签
        mSpecificList.add(null);
        // Stops one short of the size so the appended null entry gets no key and is treated as the
        // view-more row.
        for (int i = 0; i < mSpecificList.size() - 1; i++) {
            mSpecificMap.put(i, VIEW_ARTICLE);
        }
        mSpecificMap.put(mSpecificList.size(), VIEW_VIEW_MORE);
        notifyDataSetChanged();
    }

    static class SpecificHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView coverIV;
        private final TextView titleTV;
        private final TextView typeTV;
        private final View view;

        SpecificHolder(View itemView) {
            super(itemView);
            view = itemView;
            coverIV = view.findViewById(R.id.iv_cover);
            titleTV = view.findViewById(R.id.tv_title);
            typeTV = view.findViewById(R.id.tv_type);
        }
    }

    static class ViewMoreHolder extends RecyclerView.ViewHolder {
        private final View view;

        ViewMoreHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
