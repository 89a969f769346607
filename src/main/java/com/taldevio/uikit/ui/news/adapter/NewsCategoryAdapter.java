/*
 * Single-choice strip of news category names. The selection is held in two places: mCategoryTable,
 * keyed by the name, and mLastSelectPos, holding the selected index. refresh loads the names and
 * selects the first one. A row tap calls selectCategory, which unsets the old entry, sets the new
 * one and notifies only those two rows, then reports (position, 0, null) to the listener.
 * selectCategory is public, so the caller can also move the selection without a tap.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 新闻类别适配器, 单选
 */

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.NewsCategoryHolder> {

    private final Context mContext;
    private final List<String> mCategoryList = new ArrayList<>();
    /**
     * Keyed by name, so two equal names share one flag. refresh only overwrites the keys it is
     * given, so entries from earlier lists stay in the table.
     */
    private final Hashtable<String, Boolean> mCategoryTable = new Hashtable<>();

    /**
     * Index of the selected row. refresh sets it to 0 when the new list is not empty.
     */
    private int mLastSelectPos;
    private OnClickItemListener mListener;

    // 构造NewsCategoryAdapter
    public NewsCategoryAdapter(Context context) {
        mContext = context.getApplicationContext();
    }

    // 创建
    @NonNull
    @Override
    public NewsCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View imageView = LayoutInflater.from(mContext)
                .inflate(R.layout.recycler_item_news_category, parent, false);
        return new NewsCategoryHolder(imageView);
    }

    // 绑定
    @Override
    public void onBindViewHolder(@NonNull NewsCategoryHolder holder, final int position) {
        final String category = mCategoryList.get(position);

        if (category == null) {
            return;
        }

        holder.categoryCheck.setText(category);
        // Looks up the flag by name. Every name in the current list has an entry once refresh has
        // run.
        boolean isChecked = mCategoryTable.get(category);
        // A selected row gets the accent color, the checked state and a bold typeface. Otherwise
        // all three are reset, because holders are reused.
        if (isChecked) {
            // 如果选中
            holder.categoryCheck.setTextColor(ResourceUtils.getColor(mContext, R.color.color_f73444));
            holder.categoryCheck.setChecked(true);
            holder.categoryCheck.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // 未选中
            holder.categoryCheck.setTextColor(ResourceUtils.getColor(mContext, R.color.color_313233));
            holder.categoryCheck.setChecked(false);
            holder.categoryCheck.setTypeface(Typeface.DEFAULT);
        }

        // 点击
        holder.view.setOnClickListener(view -> {
            // The selection is updated before the listener runs, so the caller sees the new state.
            selectCategory(position);
            if (mListener != null) {
                mListener.onClickItem(position, 0, null);
            }
        });
    }

    // 大小
    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    // 选择类别
    public void selectCategory(int position) {
        // Selecting the row that is already selected returns without changing state or redrawing.
        if (mLastSelectPos == position) {
            return;
        }
        // 选择新的
        String newCategory = mCategoryList.get(position);
        // mLastSelectPos must still be a valid index in the current list.
        String oldCategory = mCategoryList.get(mLastSelectPos);
        // 先将原来的置为false, 再将新的置为true
        mCategoryTable.put(oldCategory, false);
        notifyItemChanged(mLastSelectPos);

        mCategoryTable.put(newCategory, true);
        // Only the two affected rows rebind. For example, moving from 0 to 3 redraws rows 0 and 3.
        notifyItemChanged(position);

        mLastSelectPos = position;
    }

    // 刷新
    public void refresh(List<String> categoryList) {
        mCategoryList.clear();
        mCategoryList.addAll(categoryList);

        // For example, ["A","B","C"] gives A true, B false, C false and mLastSelectPos 0. With an
        // empty list, mLastSelectPos keeps its previous value.
        for (int index = 0; index < categoryList.size(); index++) {
            String category = categoryList.get(index);
            if (index == 0) {
                mCategoryTable.put(category, true);
                mLastSelectPos = 0;
            } else {
                mCategoryTable.put(category, false);
            }
        }
        notifyDataSetChanged();
    }

    // 设置监听器
    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }

    // 表示层
    static class NewsCategoryHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final CheckBox categoryCheck;

        // 构造NewsCategoryHolder
        NewsCategoryHolder(View v) {
            super(v);
            view = v;
            // The check box is only a display: clicks are handled on the row view, and the checked
            // state is set during binding.
            categoryCheck = view.findViewById(R.id.check_news_category);
        }
    }

}
