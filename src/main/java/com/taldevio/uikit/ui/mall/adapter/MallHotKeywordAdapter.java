/*
 * Shows hot search entries as clickable keyword labels. refresh copies the supplied entries into
 * the adapter's own list and redraws every row. Each bound row shows the entry's keyword and, on
 * tap, passes the position and the whole HotSearchResp to the listener set through
 * setOnClickHotKeywordListener.
 */
package com.taldevio.uikit.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.HotSearchResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门关键词适配器
 *
 */
public class MallHotKeywordAdapter extends RecyclerView.Adapter<MallHotKeywordAdapter.HotKeywordHolder> {
    private OnClickItemListener listener;
    /**
     * Adapter-owned copy; refresh clears and refills it instead of keeping the caller's list.
     */
    private final List<HotSearchResp> hotKeywordList = new ArrayList<>();
    private final Context context;

    public MallHotKeywordAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public HotKeywordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_mall_hot_keyword, parent, false);
        return new HotKeywordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotKeywordHolder holder, int i) {
        HotSearchResp hotSearchResp = hotKeywordList.get(i);
        // A null entry is skipped, so that row gets neither text nor a click listener.
        if (hotSearchResp == null) {
            return;
        }
        holder.defaultKeywordTV.setText(hotSearchResp.getKeyword());
        // Only the keyword text view takes the click, not the row root; the listener is read at
        // tap time, so it may be set after binding.
        holder.defaultKeywordTV.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(i, 0, hotSearchResp);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotKeywordList.size();
    }

    /**
     * Replaces all entries and redraws the whole list; an empty list leaves no rows.
     */
    public void refresh(List<HotSearchResp> hotSearchList) {
        hotKeywordList.clear();
        hotKeywordList.addAll(hotSearchList);
        notifyDataSetChanged();
    }

    public void setOnClickHotKeywordListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    static class HotKeywordHolder extends RecyclerView.ViewHolder {
        /**
         * Single text view looked up once when the row is inflated.
         */
        private final TextView defaultKeywordTV;

        HotKeywordHolder(@NonNull View itemView) {
            super(itemView);
            defaultKeywordTV = itemView.findViewById(R.id.tv_default_keyword);
        }
    }
}
