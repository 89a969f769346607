/*
 * Single-choice list of media categories shown as check boxes, with the selection kept by index in
 * mCategoryMap rather than in the models. refresh loads the categories and marks every index
 * unselected. A check change on any row calls refreshSingleSelect, which clears all flags, sets
 * that index and redraws everything, so only the chosen row gets the selected text color. The
 * listener then receives the check box's view id, the position and the category model.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.NewsMediaCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 媒体类别适配器, 单选
 */

public class MediaCategoryAdapter extends RecyclerView.Adapter<MediaCategoryAdapter.CategoryHolder> implements
        BaseRecyclerAdapter<NewsMediaCategory> {

    private final Context mContext;
    /**
     * Maps each index to its selected flag. refresh creates one entry per position so that
     * onBindViewHolder can look up any bound index.
     */
    private final ArrayMap<Integer, Boolean> mCategoryMap = new ArrayMap<>();
    private final List<NewsMediaCategory> mCategoryList = new ArrayList<>();

    private OnClickItemListener mListener;

    // 构造MediaCategoryAdapter
    public MediaCategoryAdapter(Context context) {
        // Keeps the application context so the adapter holds no reference to an activity.
        mContext = context.getApplicationContext();
    }

    // 创建
    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View categoryView = LayoutInflater.from(mContext)
                .inflate(R.layout.recycler_item_media_category, parent, false);
        return new CategoryHolder(categoryView);
    }

    // 绑定
    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, final int position) {
        final NewsMediaCategory category = mCategoryList.get(position);
        // Reads the flag for this position. Entries exist only for the indices created by the last
        // refresh.
        boolean isSelect = mCategoryMap.get(position);
        if (category == null) {
            return;
        }
        // 文本
        holder.categoryCB.setText(category.getTypename());
        // Selection is shown only through text color: color_f23d3d for the selected row and
        // color_2b2b2b for the others.
        if (isSelect) {
            // 选中
            holder.categoryCB.setTextColor(ResourceUtils.getColor(mContext, R.color.color_f23d3d));
        } else {
            // 未选中
            holder.categoryCB.setTextColor(ResourceUtils.getColor(mContext, R.color.color_2b2b2b));
        }
        // 选中事件
        holder.categoryCB.setOnCheckedChangeListener((buttonView, isSelected) -> {
            // Runs on any check change in either direction, and this row becomes the only selected
            // index before the caller is told.
            refreshSingleSelect(position);

            if (mListener != null) {
                mListener.onClickItem(buttonView.getId(), position, category);
            }
        });
    }

    // 单个选中
    private void refreshSingleSelect(int position) {
        // 先全部置为false
        for (Map.Entry<Integer, Boolean> entry : mCategoryMap.entrySet()) {
            // Every flag is reset first, so after the put below exactly one index is true.
            entry.setValue(false);
        }
        // 再将当前位置: position的值置为true;
        mCategoryMap.put(position, true);
        // The previously selected index is not stored, so every row is redrawn to clear the old
        // highlight.
        notifyDataSetChanged();
    }

    // 大小
    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    // 刷新
    @Override
    public void refresh(List<NewsMediaCategory> list) {
        mCategoryList.clear();
        mCategoryList.addAll(list);

        // The map is rebuilt to match the new list. For example, 3 categories give {0:false,
        // 1:false, 2:false}, so nothing is selected until a tap.
        mCategoryMap.clear();
        for (int index = 0; index < mCategoryList.size(); index++) {
            // 默认未选中
            mCategoryMap.put(index, false);
        }
        notifyDataSetChanged();
    }

    // 刷新
    @Override
    public void refresh(Map<NewsMediaCategory, Boolean> checkMap) {

    }

    // 刷新文本
    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfig) {

    }

    // 设置监听器
    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }

    // 表示层
    static class CategoryHolder extends RecyclerView.ViewHolder {
        private final CheckBox categoryCB;

        // 构造CategoryHolder
        CategoryHolder(View v) {
            super(v);
            // Each row is a single check box, which provides both the label and the check-change
            // event.
            categoryCB = v.findViewById(R.id.cb_category);
        }
    }

}
