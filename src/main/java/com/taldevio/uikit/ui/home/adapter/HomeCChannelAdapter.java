/*
 * Shows a list of channel tabs in which the selected tab is drawn larger and bold and shows an
 * indicator view. refresh marks the first tab selected; tapping a tab moves the selection through
 * selectChannel, which redraws only the old and new positions, and then reports the channel's type
 * id to the listener.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.BusinessChannelResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class HomeCChannelAdapter extends RecyclerView.Adapter<HomeCChannelAdapter.ChannelHolder> {
    
    /**
     * Selection flag per position; onBindViewHolder reads it, and refresh and selectChannel keep
     * it in step with mLastSelectPos.
     */
    private final ArrayMap<Integer, Boolean> channelMap = new ArrayMap<>();

    /**
     * Position currently marked selected, so selectChannel knows which tab to clear.
     */
    private int mLastSelectPos;

    private final List<BusinessChannelResp> channelList = new ArrayList<>();
    
    private OnClickItemListener listener;

    private Context context;

    public HomeCChannelAdapter(Context context) {
        this.context =context;
    }
    
    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_channel, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        BusinessChannelResp channel = channelList.get(position);
        if (channel == null) return;
        holder.channelTV.setText(channel.getTypeName());
        // Selected tabs use 21sp bold text and show the indicator; the others use 15sp regular
        // text with the indicator hidden.
        boolean isSelect = channelMap.get(position);
        holder.tabTV.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        holder.channelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelect ? 21 : 15);
        holder.channelTV.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        
        // A tap on the tab that is already selected changes nothing on screen but still reaches
        // the listener, because selectChannel returns before the listener call.
        holder.view.setOnClickListener(view -> {
            selectChannel(position);
            
            if (listener != null) {
                listener.onClickItem(position, 0, channel.getTypeId());
            }
        });
    }
    
    private void selectChannel(int position) {
        
        // Moving from tab 0 to tab 2 sets flag 0 to false and flag 2 to true and rebinds just
        // those two rows, so no full redraw is needed.
        if (mLastSelectPos == position) return;

        channelMap.put(mLastSelectPos, false);
        
        notifyItemChanged(mLastSelectPos);
        
        channelMap.put(position, true);
        
        notifyItemChanged(position);
        
        mLastSelectPos = position;
    }

    public void refresh(List<BusinessChannelResp> channelRespList) {
        channelList.clear();
        channelList.addAll(channelRespList);

        // Marks position 0 selected and all other positions unselected for the new list, then
        // redraws everything.
        for (int i = 0; i < channelRespList.size(); i++) {
            if (i == 0) {
                channelMap.put(i, true);
                mLastSelectPos = 0;
            } else {
                channelMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }
    
    static class ChannelHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final TextView channelTV;
        private final View tabTV;

        ChannelHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            channelTV = view.findViewById(R.id.tv_channel);
            tabTV = view.findViewById(R.id.view_tab);
        }
    }
}
