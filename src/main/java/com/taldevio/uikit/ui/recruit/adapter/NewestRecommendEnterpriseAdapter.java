/*
 * Adapter that shows newly recommended enterprises, one row each with a logo, name, formatted
 * count of open positions, size, type, industry and city. refresh replaces the whole list and
 * refreshText swaps the count template, and both rebind every row. A row tap reports that
 * enterprise's URL through the OnClickItemListener given to setOnClickItemListener.
 */
package com.taldevio.uikit.ui.recruit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.taldevio.uikit.model.NewestEnterprise;

import java.util.ArrayList;
import java.util.List;

public class NewestRecommendEnterpriseAdapter extends RecyclerView.Adapter<NewestRecommendEnterpriseAdapter.NewestRecommendEnterpriseHolder> {

    /**
     * Format template for the job count text. It is read from a string resource in the constructor
     * and can be replaced through refreshText. When it is null, the count text comes out empty.
     */
    private String recruitPositionNumModel;

    public NewestRecommendEnterpriseAdapter(Context context) {
        mContext = context;
        recruitPositionNumModel = mContext.getString(R.string.enterprise_in_recruit);
    }

    private final Context mContext;
    private OnClickItemListener mListener;
    private final List<NewestEnterprise> mEnterpriseList = new ArrayList<>();

    @NonNull
    @Override
    public NewestRecommendEnterpriseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_newest_recommend_enterprise, parent, false);
        return new NewestRecommendEnterpriseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewestRecommendEnterpriseHolder holder, int position) {
        NewestEnterprise newestEnterprise = mEnterpriseList.get(position);
        // A null entry is skipped and its row is not bound.
        if (newestEnterprise == null) {
            return;
        }
        GlideUtils.loadFix(mContext, newestEnterprise.getLogoUrl(), 70, 70, 4, GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_no_image, holder.mEnterpriseShowIV);
        holder.mEnterpriseNameTV.setText(newestEnterprise.getEnterpriseName());
        // Fills the template with getJobCount(); a null template is swapped for an empty string
        // before formatting.
        String recruitPositionNum = String.format(recruitPositionNumModel == null ? "" : recruitPositionNumModel, newestEnterprise.getJobCount());
        SpannableString spanString = new SpannableString(recruitPositionNum);
        // Colors the characters from index 4 up to five before the end, and only when the text is
        // longer than nine characters, which keeps the range non-empty. Example: a 12-character
        // text gets the color on indexes 4 to 6, since the end index 7 is exclusive. A
        // 10-character text gets it on index 4 only.
        if (spanString.length() > 9) {
            ForegroundColorSpan numColor = new ForegroundColorSpan(Color.parseColor("#00c192"));
            spanString.setSpan(numColor, 4, spanString.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.mEnterpriseInRecruitTV.setText(spanString);

        holder.mEmployeesTV.setText(newestEnterprise.getEmployees());
        holder.mEnterpriseTypeTV.setText(newestEnterprise.getEnterpriseType());
        holder.mEnterpriseIndustryTV.setText(newestEnterprise.getEnterpriseIndustry());
        holder.mCityTV.setText(newestEnterprise.getCity());
        // The listener is read when the row is tapped, and it receives the bound position, action
        // 0 and the enterprise URL.
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, newestEnterprise.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEnterpriseList.size();
    }

    /**
     * Copies the given entries into the adapter's own list, so adding to or removing from the
     * caller's list has no effect until refresh is called again.
     */
    public void refresh(List<NewestEnterprise> newestEnterpriseList) {
        mEnterpriseList.clear();
        mEnterpriseList.addAll(newestEnterpriseList);
        notifyDataSetChanged();
    }

    public void refreshText(String recruitPositionNumModel) {
        this.recruitPositionNumModel = recruitPositionNumModel;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    static class NewestRecommendEnterpriseHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final ImageView mEnterpriseShowIV;
        private final TextView mEnterpriseNameTV;
        private final TextView mEnterpriseInRecruitTV;
        private final TextView mEmployeesTV;
        private final TextView mEnterpriseTypeTV;
        private final TextView mEnterpriseIndustryTV;
        private final TextView mCityTV;

        NewestRecommendEnterpriseHolder(View view) {
            super(view);
            mView = view;
            mEnterpriseShowIV = mView.findViewById(R.id.iv_new_enterprise_show);
            mEnterpriseNameTV = mView.findViewById(R.id.tv_enterprise_name);
            mEnterpriseInRecruitTV = mView.findViewById(R.id.tv_enterprise_in_recruit);
            mEmployeesTV = mView.findViewById(R.id.tv_employees);
            mEnterpriseTypeTV = mView.findViewById(R.id.tv_enterprise_type);
            mEnterpriseIndustryTV = mView.findViewById(R.id.tv_enterprise_industry);
            mCityTV = mView.findViewById(R.id.tv_city);
        }
    }
}
