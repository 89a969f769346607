/*
 * Shows news photo albums as cards, each with a cover loaded through Fresco, a title, a formatted
 * image count and a comment count. refresh replaces the list and loadMore appends to it, both with
 * a full redraw. Tapping a card reports its current adapter position, 0 and the album URL to the
 * listener.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsAtlasAdapter extends RecyclerView.Adapter<NewsAtlasAdapter.AtlasHolder> {

    private final Context mContext;
    /**
     * Format pattern from R.string.img_num. Each bind fills it with the item's image count through
     * String.format.
     */
    private final String imageNumModel;
    private final List<NewsInfo> mAtlasInfoList = new ArrayList<>();

    private OnClickItemListener<String> mListener;

    public NewsAtlasAdapter(Context context) {
        mContext = context.getApplicationContext();
        imageNumModel = mContext.getString(R.string.img_num);
    }

    @NonNull
    @Override
    public AtlasHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View atlasView = LayoutInflater.from(mContext)
                .inflate(R.layout.recycler_item_news_atlas, parent, false);
        return new AtlasHolder(atlasView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AtlasHolder holder, int position) {
        final NewsInfo atlasInfo = mAtlasInfoList.get(position);
        // A null entry skips binding, so a recycled holder keeps the previous album's cover, texts
        // and click handler.
        if (atlasInfo == null) {
            return;
        }
        // 1.图片
        FrescoUtils.loadImage(atlasInfo.getImageUrl(), holder.coverIV);

        // 2.图集标题
        holder.titleTV.setText(atlasInfo.getTitle());

        // 3.图片数
        holder.atlasNumTV.setText(String.format(imageNumModel, atlasInfo.getImageNum()));

        // 4.评论数
        holder.commentNumTV.setText(String.valueOf(atlasInfo.getCommentNum()));

        // 点击图集封面
        holder.view.setOnClickListener(view -> {
            if (mListener != null) {
                // getAdapterPosition is read at click time, so the reported index follows later
                // inserts or removals. It is RecyclerView.NO_POSITION (-1) if the row is no longer
                // bound.
                mListener.onClickItem(holder.getAdapterPosition(), 0, atlasInfo.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAtlasInfoList.size();
    }

    /**
     * Clears the list and refills it, then redraws everything. The list passed in must not be
     * null.
     */
    public void refresh(List<NewsInfo> list) {
        mAtlasInfoList.clear();
        mAtlasInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the new items and redraws all rows, not only the new range.
     */
    public void loadMore(List<NewsInfo> list) {
        mAtlasInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    static class AtlasHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final SimpleDraweeView coverIV;
        private final TextView titleTV, atlasNumTV, commentNumTV;

        /**
         * Looks up the card's views once for each inflated view.
         */
        AtlasHolder(View v) {
            super(v);
            view = v;
            coverIV = view.findViewById(R.id.iv_cover);
            titleTV = view.findViewById(R.id.tv_title);
            atlasNumTV = view.findViewById(R.id.tv_atlas_num);
            commentNumTV = view.findViewById(R.id.tv_comment_num);
        }
    }

}
