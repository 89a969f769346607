/*
 * Plain list of channel names shown as text rows. refresh replaces the list and redraws it, and
 * tapping a row sends its position, 0 and the channel name to the listener. The map-based refresh
 * and refreshText required by BaseRecyclerAdapter do nothing here.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目adapter
 */

public class NewsChannelAdapter extends RecyclerView.Adapter<NewsChannelAdapter.ChannelHolder>
        implements BaseRecyclerAdapter<String> {

    private final Context mContext;
    private final List<String> mChannelList = new ArrayList<>();

    private OnClickItemListener mListener;

    // 构造NewsChannelAdapter
    public NewsChannelAdapter(Context context) {
        // Keeps the application context so the adapter holds no reference to an activity.
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View channelView = LayoutInflater.from(mContext)
                .inflate(R.layout.recycler_item_news_channel, parent, false);
        return new ChannelHolder(channelView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        final String channel = mChannelList.get(position);
        // A null name returns early, leaving the row's text and click handler from its previous
        // binding.
        if (channel == null) {
            return;
        }
        holder.channelTV.setText(channel);
        // The click handler captures position at bind time rather than reading the current adapter
        // position.
        holder.view.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChannelList.size();
    }

    @Override
    public void refresh(List<String> list) {
        // Replaces the whole list and redraws it. The argument must not be null.
        mChannelList.clear();
        mChannelList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<String, Boolean> checkList) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfig) {

    }

    // 设置监听器
    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }


    // 表示层
    static class ChannelHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView channelTV;

        // 构造ChannelHolder
        ChannelHolder(View v) {
            super(v);
            view = v;
            channelTV = view.findViewById(R.id.tv_channel);
        }
    }

}
