/*
 * Adapter for the newest job postings. Each row shows the position, salary, city, required years,
 * education, job type and update date, plus a company block with up to four temptations in a
 * nested horizontal list. Postings flagged by isTop are inflated from a separate top layout, and
 * the holder looks up the same IDs in either layout. refresh replaces the list, loadMore appends
 * to it and refreshText swaps the four job-type labels, each followed by a full rebind. Taps on
 * the row and on the company block report different URLs through one OnClickItemListener.
 */
package com.taldevio.uikit.ui.recruit.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.CompanyInfoResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.JobApplyHunting;
import com.taldevio.uikit.ui.home.adapter.CompanyTemptationsAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewestRecruitPositionAdapter extends RecyclerView.Adapter<NewestRecruitPositionAdapter.JobApplyHuntingHolder> {

    private final Context mContext;
    private OnClickItemListener mListener;
    private final List<JobApplyHunting> mNewestRecruitPositionList = new ArrayList<>();
    /**
     * Labels for job type codes 0 to 3. They are loaded from string resources in the constructor
     * and can be replaced through refreshText.
     */
    private String mFullTimeJobModel;
    private String mPartTimeJobModel;
    private String mTemporaryJobModel;
    private String mPractiseJobModel;
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_TOP = 1;

    public NewestRecruitPositionAdapter(Context context) {
        mContext = context;
        mFullTimeJobModel = mContext.getString(R.string.full_time_job);
        mPartTimeJobModel = mContext.getString(R.string.part_time_job);
        mTemporaryJobModel = mContext.getString(R.string.temporary_job);
        mPractiseJobModel = mContext.getString(R.string.practise_job);
    }

    @NonNull
    @Override
    public JobApplyHuntingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_NORMAL or TYPE_TOP, so one of the two cases below
        // inflates the view.
        View view = null;
        switch (viewType) {
            case TYPE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_newest_recruit_postion, parent, false);
                break;
            case TYPE_TOP:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_newest_recruit_position_top, parent, false);
                break;
            default:
                break;
        }
        return new JobApplyHuntingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JobApplyHuntingHolder holder, int position) {
        JobApplyHunting positionInfo = mNewestRecruitPositionList.get(position);
        // A null entry is skipped and its row is not bound.
        if (positionInfo == null) {
            return;
        }
        CompanyInfoResp companyInfo = positionInfo.getCompanyInfo();
        String[] temptations;
        // Maps the job type code to its label: 0 full-time, 1 part-time, 2 temporary, 3 practise.
        // Any other code leaves the label empty.
        int jobTypeValue = positionInfo.getJobType();
        String jobTypeString = "";
        switch (jobTypeValue) {
            case 0:
                jobTypeString = mFullTimeJobModel;
                break;
            case 1:
                jobTypeString = mPartTimeJobModel;
                break;
            case 2:
                jobTypeString = mTemporaryJobModel;
                break;
            case 3:
                jobTypeString = mPractiseJobModel;
                break;
            default:
                break;
        }

        holder.jobPositionTV.setText(positionInfo.getJobPosition());
        holder.salaryTV.setText(positionInfo.getSalary());
        holder.cityTV.setText(positionInfo.getCity());
        holder.workYearsTV.setText(positionInfo.getWorkingYears());
        holder.educationTV.setText(positionInfo.getEducation());
        holder.jobTypeTV.setText(jobTypeString);
        holder.updateDateTV.setText(positionInfo.getUpdateDate());

        // Without company info, each company field is reset, the logo gets the placeholder and the
        // temptation list is emptied. This keeps a recycled holder from showing the previous row's
        // company.
        if (companyInfo == null) {
            GlideUtils.loadFix(mContext, "", 34, 34, 2, GlideUtils.SCALE_FIT_CENTER,
                    R.drawable.img_holder_no_image, holder.companyLogoIV);
            holder.companyNameTV.setText(null);
            holder.employeesTV.setText(null);
            holder.enterpriseTypeTV.setText(null);
            holder.enterpriseIndustryTV.setText(null);
            holder.temptationAdapter.refresh(new ArrayList<>());
        } else {
            GlideUtils.loadFix(mContext, companyInfo.getCompanyImgUrl(), 34, 34, 2, GlideUtils.SCALE_FIT_CENTER,
                    R.drawable.img_holder_no_image, holder.companyLogoIV);
            holder.companyNameTV.setText(companyInfo.getCompany());
            holder.employeesTV.setText(companyInfo.getEmployeesNum());
            holder.enterpriseTypeTV.setText(companyInfo.getCompanyType());
            holder.enterpriseIndustryTV.setText(companyInfo.getCompanyIndustry());

            // Only the first four temptations are shown. Six entries are cut to indexes 0 to 3 by
            // copyOfRange, while three entries pass through unchanged.
            if (companyInfo.getTemptations().length > 4) {
                temptations = Arrays.copyOfRange(companyInfo.getTemptations(), 0, 4);
            } else {
                temptations = companyInfo.getTemptations();
            }
            holder.temptationAdapter.refresh(Arrays.asList(temptations));
        }
        // The whole row reports the posting link, and the company block reports the company URL.
        // Both use the bound position and action 0, and both read the listener at tap time.
        holder.view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, positionInfo.getLink());
            }
        });
        holder.enterpriseLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, positionInfo.getCompanyUrl());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        JobApplyHunting jobInfo = mNewestRecruitPositionList.get(position);
        return jobInfo != null && jobInfo.isTop() ? TYPE_TOP : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mNewestRecruitPositionList.size();
    }

    /**
     * Replaces the rows with a copy of the given list, while loadMore appends instead. Both redraw
     * the whole list rather than only the changed range.
     */
    public void refresh(List<JobApplyHunting> jobList) {
        mNewestRecruitPositionList.clear();
        mNewestRecruitPositionList.addAll(jobList);
        notifyDataSetChanged();
    }

    /**
     * Only the stored labels change here; the rebind lets the visible rows pick up the new
     * job-type text.
     */
    public void refreshText(String fullTimeJobModel, String partTimeJobModel, String temporaryJobModel, String practiseJobModel) {
        mFullTimeJobModel = fullTimeJobModel;
        mPartTimeJobModel = partTimeJobModel;
        mTemporaryJobModel = temporaryJobModel;
        mPractiseJobModel = practiseJobModel;
        notifyDataSetChanged();
    }

    public void loadMore(List<JobApplyHunting> jobList) {
        mNewestRecruitPositionList.addAll(jobList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * Non-static, so it can use the adapter's context. Each holder builds its own horizontal
     * temptation list once and keeps its CompanyTemptationsAdapter for reuse across binds.
     */
    class JobApplyHuntingHolder extends RecyclerView.ViewHolder {
        private final View view;

        private final TextView jobPositionTV;
        private final TextView salaryTV;
        private final TextView cityTV;
        private final TextView workYearsTV;
        private final TextView educationTV;
        private final TextView jobTypeTV;
        private final TextView updateDateTV;

        private final ImageView companyLogoIV;
        private final TextView companyNameTV;
        private final TextView employeesTV;
        private final TextView enterpriseTypeTV;
        private final TextView enterpriseIndustryTV;

        private final CompanyTemptationsAdapter temptationAdapter;

        private final RelativeLayout enterpriseLayout;

        JobApplyHuntingHolder(View view) {
            super(view);
            this.view = view;

            jobPositionTV = this.view.findViewById(R.id.tv_job_position);
            salaryTV = this.view.findViewById(R.id.tv_salary);
            cityTV = this.view.findViewById(R.id.tv_city);
            workYearsTV = this.view.findViewById(R.id.tv_work_years);
            educationTV = this.view.findViewById(R.id.tv_education);
            jobTypeTV = this.view.findViewById(R.id.tv_job_type);
            updateDateTV = this.view.findViewById(R.id.tv_update_recent_date);

            companyLogoIV = this.view.findViewById(R.id.iv_company_logo);
            companyNameTV = this.view.findViewById(R.id.tv_company_name);
            employeesTV = this.view.findViewById(R.id.tv_employees);
            enterpriseTypeTV = this.view.findViewById(R.id.tv_enterprise_type);
            enterpriseIndustryTV = this.view.findViewById(R.id.tv_enterprise_industry);

            RecyclerView temptationRecycler = this.view.findViewById(R.id.recycler_temptation);
            temptationRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            Paint paint = new Paint();
            // The divider is transparent, so its 10dp stroke width only sets the gap between
            // temptation items.
            paint.setStrokeWidth(DensityUtil.dip2px(mContext, 10.0f));
            paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
            VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                    .paint(paint).build();
            temptationRecycler.addItemDecoration(itemDecoration);
            temptationAdapter = new CompanyTemptationsAdapter(mContext);
            temptationRecycler.setAdapter(temptationAdapter);

            enterpriseLayout = this.view.findViewById(R.id.layout_enterprise);
        }
    }
}
