/*
 * Renders a list of category strings as tabs and highlights the selected one. refresh replaces the
 * strings and marks position 0 as selected. selectCategory moves the highlight by clearing the
 * previous position's flag, setting the new one and redrawing just those two rows.
 * onBindViewHolder reads the per-position flag to choose bold 16sp text with the indicator image
 * shown, or plain 14sp text with it hidden. Taps are forwarded to the registered
 * OnClickItemListener with the position and category string.
 */
package com.taldevio.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部商品分类适配器
 *
 */
public class MallBottomCommodityCategoryAdapter extends RecyclerView.Adapter<MallBottomCommodityCategoryAdapter.NewsCategoryHolder> {
    /**
     * Backing list, cleared and refilled by refresh so the final reference never changes.
     */
    private final List<String> mCategoryList = new ArrayList<>();
    /**
     * Selection flag per adapter position; a position with no entry reads as false.
     */
    private final SparseBooleanArray mCategoryMap = new SparseBooleanArray();
    /**
     * Application context, so the adapter keeps no reference to the activity that built it.
     */
    private final Context mContext;
    private OnClickItemListener mListener;
    /**
     * Position currently highlighted; starts at 0 and is the one cleared by the next
     * selectCategory call.
     */
    private int mLastSelectPos;

    public MallBottomCommodityCategoryAdapter(Context context) {
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public NewsCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_mall_commodity_category_tab, parent, false);
        return new NewsCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCategoryHolder holder, int i) {
        String category = mCategoryList.get(i);
        if (category == null) {
            return;
        }
        holder.categoryTV.setText(category);
        // Example: after refresh(["A","B"]) position 0 reads true and is drawn bold at 16sp with
        // the indicator visible, while position 1 reads false.
        if (mCategoryMap.get(i)) {
            holder.categoryTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_ff000000));
            holder.categoryTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.tabIV.setVisibility(View.VISIBLE);
            holder.categoryTV.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.categoryTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_9b9fb3));
            holder.categoryTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.tabIV.setVisibility(View.GONE);
            holder.categoryTV.setTypeface(Typeface.DEFAULT);
        }
        // The listener is read when the tab is tapped, so setListener may be called after binding;
        // the second argument is always 0.
        holder.view.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(i, 0, category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    /**
     * Reselecting the current position returns early and redraws nothing. Example: with
     * mLastSelectPos 0, selectCategory(2) sets flag 0 false and flag 2 true, notifies rows 0 and
     * 2, and stores 2.
     */
    public void selectCategory(int i) {
        if (mLastSelectPos == i) {
            return;
        }
        mCategoryMap.put(mLastSelectPos, false);
        notifyItemChanged(mLastSelectPos);
        mCategoryMap.put(i, true);
        notifyItemChanged(i);
        mLastSelectPos = i;
    }

    public void refresh(List<String> categoryList) {
        mCategoryList.clear();
        mCategoryList.addAll(categoryList);
        // Index 0 is marked selected and the rest unselected, so a new list starts with its first
        // tab highlighted; an empty list changes no flags.
        for (int i = 0; i < categoryList.size(); i++) {
            if (i == 0) {
                mCategoryMap.put(i, true);
                mLastSelectPos = 0;
            } else {
                mCategoryMap.put(i, false);
            }
        }
        // Full redraw because the item count and every flag may have changed.
        notifyDataSetChanged();
    }

    public void setListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Holds the root view, category text and indicator image looked up once per inflated row.
     */
    static class NewsCategoryHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView categoryTV;
        private final ImageView tabIV;

        NewsCategoryHolder(View view) {
            super(view);
            this.view = view;
            this.categoryTV = this.view.findViewById(R.id.check_commodity_category);
            this.tabIV = this.view.findViewById(R.id.iv_bottom_tab);
        }
    }
}
