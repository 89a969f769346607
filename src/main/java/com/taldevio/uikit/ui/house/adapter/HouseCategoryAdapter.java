/*
 * Shows HouseCategory names as tappable text rows and hands the tapped category's link to an
 * OnClickHouseCategoryListener. The caller replaces the whole list through refresh, which redraws
 * all rows. The listener can be set at any time, because it is read only when a row is clicked.
 */
package com.taldevio.uikit.ui.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;
import com.taldevio.uikit.model.HouseCategory;

import java.util.ArrayList;
import java.util.List;

public class HouseCategoryAdapter extends RecyclerView.Adapter<HouseCategoryAdapter.HouseCategoryHolder> {

    /**
     * Filled only by refresh. A null entry makes binding return early, so that row keeps its
     * previous text and click handler.
     */
    private final List<HouseCategory> mCategoryList;
    private final Context mContext;
    private OnClickHouseCategoryListener mListener;

    public HouseCategoryAdapter(Context context) {
        mCategoryList = new ArrayList<>();
        mContext = context.getApplicationContext();
    }


    @NonNull
    @Override
    public HouseCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_house_category, parent, false);
        return new HouseCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HouseCategoryHolder holder, int position) {
        HouseCategory category = mCategoryList.get(position);
        if (category == null) {
            return;
        }
        holder.mHouseCategoryTV.setText(category.getCategory());
        // Passes only the category's link to the listener, with no position.
        holder.view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickHouseCategory(category.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    /**
     * Copies the caller's entries rather than keeping the caller's list, so outside changes need
     * another refresh call to appear. A null argument makes addAll throw.
     */
    public void refresh(List<HouseCategory> categoryList) {
        mCategoryList.clear();
        mCategoryList.addAll(categoryList);
        notifyDataSetChanged();
    }

    public void setOnClickHouseCategoryListener(OnClickHouseCategoryListener listener) {
        mListener = listener;
    }

    /**
     * Row-tap callback. url is the tapped category's link exactly as the model returns it, which
     * may be null.
     */
    public interface OnClickHouseCategoryListener {
        void onClickHouseCategory(String url);
    }

    /**
     * Holds the row root, which receives the click, and the category text view, which is looked up
     * once when the row is created.
     */
    static class HouseCategoryHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final TextView mHouseCategoryTV;

        HouseCategoryHolder(View view) {
            super(view);
            this.view = view;
            mHouseCategoryTV = this.view.findViewById(R.id.tv_category);
        }

    }

}
