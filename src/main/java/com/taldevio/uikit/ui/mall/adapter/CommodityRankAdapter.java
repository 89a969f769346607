/*
 * Shows rank labels as a single-choice list in which the selected row uses a separate selected
 * TextView. rankStatusMap holds each position's selected flag and selectPosition the current
 * choice. refresh resets both with position 0 selected, and a tap moves the selection through
 * select before notifying the listener with the rank text.
 */
package com.taldevio.uikit.ui.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品榜单适配器
 */

public class CommodityRankAdapter extends RecyclerView.Adapter<CommodityRankAdapter.CommodityRankHolder> {

    private final List<String> rankList = new ArrayList<>();
    /**
     * Maps position to selected flag; positions missing from the map read as false.
     */
    private final SparseBooleanArray rankStatusMap = new SparseBooleanArray();
    private final Context context;
    private OnClickItemListener listener;
    /**
     * Kept so select can clear the previous row without scanning the map.
     */
    private int selectPosition;

    public CommodityRankAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CommodityRankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_commodity_rank, parent, false);
        return new CommodityRankHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityRankHolder holder, int position) {
        String rank = rankList.get(position);
        // Empty labels leave the holder as it was, with no click handler or visibility change.
        if (TextUtils.isEmpty(rank)) {
            return;
        }
        // select runs before the listener so the highlight moves first; the listener still fires
        // when the tapped row is already selected.
        holder.view.setOnClickListener(v -> {
            select(position);
            if (listener != null) {
                listener.onClickItem(position, 0, rank);
            }
        });
        if (rankStatusMap.get(position)) {
            holder.rankUnselectedTV.setVisibility(View.GONE);
            holder.rankSelectedTV.setVisibility(View.VISIBLE);
            holder.rankSelectedTV.setText(rank);
        } else {
            holder.rankSelectedTV.setVisibility(View.GONE);
            holder.rankUnselectedTV.setVisibility(View.VISIBLE);
            holder.rankUnselectedTV.setText(rank);
        }
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    /**
     * 刷新
     */
    public void refresh(List<String> list) {
        rankList.clear();
        rankList.addAll(list);
        rankStatusMap.clear();
        // Only index 0 starts selected; with an empty list the map stays empty and selectPosition
        // keeps its old value.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                rankStatusMap.put(i, true);
                selectPosition = 0;
            } else {
                rankStatusMap.put(i, false);
            }
        }
        // A full rebind is used since any row's label or state may have changed.
        notifyDataSetChanged();
    }

    /**
     * 选中
     */
    private void select(int position) {
        // Example: with row 0 selected, tapping row 3 clears 0, sets 3 and rebinds just those two
        // rows.
        if (selectPosition == position) {
            return;
        }
        // 取消选中
        rankStatusMap.put(selectPosition, false);
        notifyItemChanged(selectPosition);
        // 选中当前
        rankStatusMap.put(position, true);
        notifyItemChanged(position);
        // 改变选中状态
        selectPosition = position;
    }

    /**
     * 商品点击事件
     */
    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    static class CommodityRankHolder extends RecyclerView.ViewHolder {

        private final View view;

        // 排行内容
        private final TextView rankSelectedTV;

        // 排行内容
        private final TextView rankUnselectedTV;

        /**
         * @param view 渲染view
         */
        CommodityRankHolder(@NonNull View view) {
            super(view);
            this.view = view;
            this.rankSelectedTV = this.view.findViewById(R.id.tv_rank_selected);
            this.rankUnselectedTV = this.view.findViewById(R.id.tv_rank_unselected);
        }
    }
}
