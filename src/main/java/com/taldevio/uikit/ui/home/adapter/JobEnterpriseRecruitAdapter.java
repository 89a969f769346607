/*
 * Shows job postings in a RecyclerView, one card per JobEnterpriseRecruit with title, salary,
 * position, work years, education and optional top and hurry labels. The caller fills the adapter
 * through refresh, which copies the given list and redraws every row. refreshText swaps the two
 * label texts. Each bind looks up the item by position, fills the holder's views and attaches a
 * click handler that forwards the position and the item's url to the listener set with
 * setOnClickItemListener.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.JobEnterpriseRecruit;

import java.util.ArrayList;
import java.util.List;

public class JobEnterpriseRecruitAdapter extends RecyclerView.Adapter<JobEnterpriseRecruitAdapter.EnterpriseRecruitViewHolder> {
    private final List<JobEnterpriseRecruit> mEnterpriseRecruitList = new ArrayList<>();
    private final Context mContext;
    private OnClickItemListener mListener;
    /**
     * Both label texts come from string resources at construction and are replaced by refreshText.
     * They are written on every bind, so a refresh updates rows already on screen.
     */
    private String mHurryModel;
    private String mTopModel;

    public JobEnterpriseRecruitAdapter(Context context) {
        mContext = context.getApplicationContext();
        mHurryModel = mContext.getString(R.string.hurry);
        mTopModel = mContext.getString(R.string.top);
    }

    @NonNull
    @Override
    public EnterpriseRecruitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_job_enterprise_recruit, parent, false);
        return new EnterpriseRecruitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EnterpriseRecruitViewHolder holder, int position) {
        JobEnterpriseRecruit enterpriseRecruit = mEnterpriseRecruitList.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps whatever the
        // previous item wrote into it.
        if(enterpriseRecruit == null) return;

        holder.mTitleTV.setText(enterpriseRecruit.getTitle());
        holder.mLabelTopTV.setText(mTopModel);
        // Both branches set visibility because holders are reused; setting only VISIBLE would
        // leave the label showing for a later item that lacks it.
        if(enterpriseRecruit.isTop()){
            holder.mLabelTopTV.setVisibility(View.VISIBLE);
        }else{
            holder.mLabelTopTV.setVisibility(View.GONE);
        }
        holder.mLabelHurryTV.setText(mHurryModel);
        if(enterpriseRecruit.isHurry()){
            holder.mLabelHurryTV.setVisibility(View.VISIBLE);
        }else{
            holder.mLabelHurryTV.setVisibility(View.GONE);
        }
        holder.mSalaryTV.setText(enterpriseRecruit.getSalary());
        holder.mJobPositionTV.setText(enterpriseRecruit.getPosition());
        holder.mWorkYearsTV.setText(enterpriseRecruit.getWorkYears());
        holder.mEducationTV.setText(enterpriseRecruit.getEducation());

        // The listener is read when the click happens, so a listener set after binding still gets
        // clicks. The call passes the bound position, a fixed 0 and the item's url.
        holder.mView.setOnClickListener(view -> {
            if(mListener != null){
                mListener.onClickItem(position,0,enterpriseRecruit.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEnterpriseRecruitList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener){
        mListener = listener;
    }

    /**
     * 更新语言
     */
    public void refreshText(String hurryModel, String topModel){
        mHurryModel = hurryModel;
        mTopModel = topModel;
        notifyDataSetChanged();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until refresh is called again.
     */
    public void refresh(List<JobEnterpriseRecruit> enterpriseRecruitList) {
        mEnterpriseRecruitList.clear();
        mEnterpriseRecruitList.addAll(enterpriseRecruitList);
        notifyDataSetChanged();
    }

    static class EnterpriseRecruitViewHolder extends RecyclerView.ViewHolder{
        private final View mView;

        private final TextView mTitleTV;

        private final TextView mLabelTopTV;
        private final TextView mLabelHurryTV;
        private final TextView mSalaryTV;
        private final TextView mJobPositionTV;
        private final TextView mWorkYearsTV;
        private final TextView mEducationTV;

        EnterpriseRecruitViewHolder(View view) {
            super(view);
            mView = view;

            mTitleTV = mView.findViewById(R.id.tv_title);

            mLabelTopTV = mView.findViewById(R.id.tv_label_top);
            mLabelHurryTV = mView.findViewById(R.id.tv_label_hurry);
            mSalaryTV = mView.findViewById(R.id.tv_job_salary);
            mJobPositionTV = mView.findViewById(R.id.tv_job_type);
            mWorkYearsTV = mView.findViewById(R.id.tv_work_years);
            mEducationTV = mView.findViewById(R.id.tv_education);
        }
    }
}
