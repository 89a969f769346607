/*
 * Shows career news rows in a RecyclerView: refresh copies a list in and redraws, onBindViewHolder
 * fills a row from one CareerNews, and a tap hands the row's url to the registered listener. The
 * cover image is hidden when its url is empty. The publish date is hidden when empty and otherwise
 * cut to the text before its first space. Without a listener, taps do nothing.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.CareerNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业信息数据适配器
 */
public class CareerNewsAdapter extends RecyclerView.Adapter<CareerNewsAdapter.NewEnterpriseViewHolder> {
    private final List<CareerNews> mCareerNewsList;
    private final Context mContext;
    private OnClickItemListener mListener;

    public CareerNewsAdapter(Context context) {
        this.mCareerNewsList = new ArrayList<>();
        this.mContext = context;
    }

    @NonNull
    @Override
    public NewEnterpriseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_career_news, parent, false);
        return new NewEnterpriseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewEnterpriseViewHolder holder, int position) {
        final CareerNews information = mCareerNewsList.get(position);
        // A null entry returns before any view or click listener is set.
        if (information == null) {
            return;
        }
        if (TextUtils.isEmpty(information.getNewsShowUrl())) {
            holder.mCareerNewsShowIV.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches because holders are recycled and may come from a
            // row where the image was hidden.
            GlideUtils.load(mContext, information.getNewsShowUrl(), 2, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mCareerNewsShowIV);
            holder.mCareerNewsShowIV.setVisibility(View.VISIBLE);
        }
        holder.mNewsTitleTV.setText(information.getTitle());
        holder.mNewsTypeTV.setText(information.getType());
        if (TextUtils.isEmpty(information.getPublishDate())) {
            holder.mNewsPublishDateTV.setVisibility(View.GONE);
        } else {
            holder.mNewsPublishDateTV.setVisibility(View.VISIBLE);
            // Keeps only the text before the first space, e.g. "A B" becomes "A"; with no space
            // the whole string is shown.
            holder.mNewsPublishDateTV.setText(information.getPublishDate().split(" ")[0]);
        }
        holder.mNewsViewNumTV.setText(String.valueOf(information.getViewNum()));

        // The lambda captures position and information from this bind, so a tap reports the
        // position and url as they were when the row was bound; 0 is always passed as the second
        // argument.
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, information.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCareerNewsList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * The list must be non-null; its elements are copied into the adapter's own list, so later
     * changes to the caller's list are not seen until refresh is called again.
     */
    public void refresh(List<CareerNews> careerNewsList) {
        this.mCareerNewsList.clear();
        this.mCareerNewsList.addAll(careerNewsList);
        notifyDataSetChanged();
    }

    static class NewEnterpriseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mCareerNewsShowIV;
        private final TextView mNewsTitleTV;
        private final TextView mNewsTypeTV;
        private final TextView mNewsPublishDateTV;
        private final TextView mNewsViewNumTV;
        private final View mView;

        NewEnterpriseViewHolder(View view) {
            super(view);
            this.mView = view;
            mCareerNewsShowIV = this.mView.findViewById(R.id.iv_news_show);
            mNewsTitleTV = this.mView.findViewById(R.id.tv_title);
            mNewsTypeTV = this.mView.findViewById(R.id.tv_news_type);
            mNewsPublishDateTV = this.mView.findViewById(R.id.tv_news_publish_date);
            mNewsViewNumTV = this.mView.findViewById(R.id.tv_news_view_num);
        }
    }
}
