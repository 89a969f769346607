/*
 * Fills a RecyclerView with newest-resume rows. Each row shows a loaded image plus name, salary,
 * sex, age, work years, education, expected position and expected location. refresh copies in new
 * data and refreshText swaps the three format templates, and both rebind every row.
 * onBindViewHolder reads the current list and templates on each bind. A row tap goes to the
 * listener from setOnClickItemListener, when one is set.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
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
import com.taldevio.uikit.model.NewestResume;

import java.util.ArrayList;
import java.util.List;

public class NewestResumeAdapter extends RecyclerView.Adapter<NewestResumeAdapter.ResumeViewHolder> {
    private final Context mContext;
    private final List<NewestResume> mResumeList;
    private OnClickItemListener mListener;
    /**
     * Format templates for the age, expected position and expected location lines. The constructor
     * reads them from string resources, and refreshText may replace them, including with null.
     */
    private String mAgeModel;
    private String mExpectPositionModel;
    private String mExpectLocationModel;

    public NewestResumeAdapter(Context context) {
        mResumeList = new ArrayList<>();
        this.mContext = context;

        this.mAgeModel = mContext.getString(R.string.age);
        this.mExpectPositionModel = mContext.getString(R.string.expect_position);
        this.mExpectLocationModel = mContext.getString(R.string.expect_locatoin);
    }

    @NonNull
    @Override
    public ResumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_job_newest_resume, parent, false);
        return new ResumeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResumeViewHolder holder, final int position) {
        final NewestResume model = mResumeList.get(position);
        // A null entry is skipped, leaving the holder's views and click listener as they were.
        if (model == null) {
            return;
        }
        GlideUtils.load(mContext, model.getResumeShowUrl(), 0, GlideUtils.SCALE_FIT_XY, R.drawable.img_holder_no_image, holder.mResumeShowIV);
        holder.mNameTV.setText(model.getName());
        holder.mSalaryRequirementTV.setText(model.getExpectSalary());
        holder.mSexTV.setText(model.getSex());
        // A null template falls back to an empty format string, which yields empty text. Otherwise
        // the age fills the template, so a template of "%s" with age 30 gives "30".
        holder.mAgeTV.setText(String.format(mAgeModel != null ? mAgeModel : "", model.getAge()));
        holder.mWokYearsTV.setText(model.getWorkYears());
        holder.mEducationTV.setText(model.getEducation());
        holder.mExpectPositionTV.setText(String.format(mExpectPositionModel != null ? mExpectPositionModel : "", model.getExpectPosition()));
        holder.mExpectLocationTV.setText(String.format(mExpectLocationModel != null ? mExpectLocationModel : "", model.getExpectLocation()));
        // The lambda captures position and model at bind time and reports them to the listener
        // along with a fixed 0. A tap with no listener set does nothing.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, model.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResumeList.size();
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器接口
     */
    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.mListener = listener;
    }

    /**
     * Replaces all three templates at once and rebinds every row so visible rows redraw with them.
     * Passing null for one template blanks that field.
     */
    public void refreshText(String ageModel, String expectPositionModel, String expectLocationModel) {
        mAgeModel = ageModel;
        mExpectPositionModel = expectPositionModel;
        mExpectLocationModel = expectLocationModel;
        notifyDataSetChanged();
    }

    /**
     * The argument must not be null, since addAll is called on it. Its elements are copied, so
     * later changes to the caller's list stay unseen until the next refresh.
     */
    public void refresh(List<NewestResume> newestResumeList) {
        mResumeList.clear();
        mResumeList.addAll(newestResumeList);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not repeat
     * findViewById. mView is the whole row and takes the tap.
     */
    static class ResumeViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView mResumeShowIV;
        private final TextView mNameTV;
        private final TextView mSalaryRequirementTV;
        private final TextView mSexTV;
        private final TextView mAgeTV;
        private final TextView mWokYearsTV;
        private final TextView mEducationTV;
        private final TextView mExpectPositionTV;
        private final TextView mExpectLocationTV;

        ResumeViewHolder(View view) {
            super(view);
            mView = view;

            mResumeShowIV = mView.findViewById(R.id.iv_resume_show);
            mNameTV = mView.findViewById(R.id.tv_name);
            mSalaryRequirementTV = mView.findViewById(R.id.tv_salary_requirement);
            mSexTV = mView.findViewById(R.id.tv_sex);
            mAgeTV = mView.findViewById(R.id.tv_age);
            mWokYearsTV = mView.findViewById(R.id.tv_work_years);
            mEducationTV = mView.findViewById(R.id.tv_education);
            mExpectPositionTV = mView.findViewById(R.id.tv_expect_position);
            mExpectLocationTV = mView.findViewById(R.id.tv_expect_location);
        }
    }
}
