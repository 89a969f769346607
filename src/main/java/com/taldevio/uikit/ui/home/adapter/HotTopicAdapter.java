/*
 * Shows topics as clickable rows, each tagged as recommended, hot or normal. A topic marked
 * recommended always gets the recommended tag. Any other topic is hot when its topic count is
 * strictly above avgTopicCount, a threshold given in the constructor that the two-argument refresh
 * can replace. Tapping the topic text sends the row position and the topic URL to the listener.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TopicResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.TopicHolder>
        implements BaseRecyclerAdapter<TopicResp> {

    @SuppressWarnings("rawTypes")
    private OnClickItemListener listener;

    private List<TopicResp> topicList = new ArrayList<>();

    private Context context;
    /**
     * Threshold for the hot tag, compared with each non-recommended topic's count.
     */
    private float avgTopicCount;

    public HotTopicAdapter(Context context, float avgTopicCount) {
        this.context = context;
        this.avgTopicCount = avgTopicCount;
    }

    public void setOnClickTopicListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.recycler_item_hot_topic, parent, false);
        return new TopicHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicHolder holder, final int position) {
        final TopicResp topicInfo = topicList.get(position);
        if (topicInfo == null) {
            return;
        }

        holder.topicContentTV.setText(topicInfo.getTitle());
        // Only the topic text view gets the click handler, not the whole row.
        holder.topicContentTV.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onClickItem(position, 0, topicInfo.getUrl());
            }
        });

        if (topicInfo.isRec()) {
            holder.showRec();
        } else {
            // The comparison is strictly greater. With avgTopicCount 12.5, a count of 13 is hot
            // and 12 is normal, and a count equal to the threshold is also normal.
            if (topicInfo.getTopicCount() > avgTopicCount) {
                holder.showHot();
            } else {
                holder.showNormal();
            }
        }
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    @Override
    public void refresh(List<TopicResp> data) {
        topicList.clear();
        topicList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Swaps the list and the threshold together, so the single rebind applies the new threshold to
     * every row.
     */
    public void refresh(List<TopicResp> data, float avgTopicCount) {
        topicList.clear();
        topicList.addAll(data);
        this.avgTopicCount = avgTopicCount;
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<TopicResp, Boolean> data) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp data) {

    }

    static class TopicHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final TextView hotTagTV;
        private final TextView recTagTV;
        private final TextView normalTagTV;
        private final TextView topicContentTV;

        @SuppressLint("CutPasteId")
        TopicHolder(@NonNull View view) {
            super(view);
            this.view = view;

            hotTagTV = this.view.findViewById(R.id.tv_hot_tag);
            recTagTV = this.view.findViewById(R.id.tv_rec_tag);
            normalTagTV = this.view.findViewById(R.id.tv_normal_tag);
            topicContentTV = this.view.findViewById(R.id.tv_topic_content);
        }

        /**
         * Each show method sets all three tags, because a recycled holder may still show the tag
         * of its previous topic.
         */
        void showRec() {
            recTagTV.setVisibility(View.VISIBLE);
            hotTagTV.setVisibility(View.GONE);
            normalTagTV.setVisibility(View.GONE);
        }

        void showHot() {
            recTagTV.setVisibility(View.GONE);
            hotTagTV.setVisibility(View.VISIBLE);
            normalTagTV.setVisibility(View.GONE);
        }

        void showNormal() {
            recTagTV.setVisibility(View.GONE);
            hotTagTV.setVisibility(View.GONE);
            normalTagTV.setVisibility(View.VISIBLE);
        }
    }
}
