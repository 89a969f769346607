/*
 * Lists job postings, with each row combining position details, company details and a horizontal
 * strip of up to four company perks. Items whose isTop is true use a separate top layout, chosen
 * through getItemViewType before onCreateViewHolder inflates the row. Job-type labels are held as
 * strings that refreshText can swap at runtime, and onBindViewHolder maps the numeric job type
 * onto them. Each holder owns its own CompanyTemptationsAdapter, which is refilled on every bind.
 * A row click passes the position and the job link to the listener.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JobApplyHuntingAdapter extends RecyclerView.Adapter<JobApplyHuntingAdapter.JobApplyHuntingHolder> {
    private final Context mContext;

    private OnClickItemListener mListener;

    /**
     * View-type keys returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_TOP = 1;

    /**
     * Labels for job types 0 to 3. They are read from resources in the constructor and can be
     * replaced by refreshText.
     */
    private String mFullTimeJobModel;
    private String mPartTimeJobModel;
    private String mTemporaryJobModel;
    private String mPractiseJobModel;

    private final List<JobApplyHunting> mJobApplyHuntingList = new ArrayList<>();

    public JobApplyHuntingAdapter(Context context) {
        this.mContext = context;
        mFullTimeJobModel = mContext.getString(R.string.full_time_job);
        mPartTimeJobModel = mContext.getString(R.string.part_time_job);
        mTemporaryJobModel = mContext.getString(R.string.temporary_job);
        mPractiseJobModel = mContext.getString(R.string.practise_job);
    }

    @NonNull
    @Override
    public JobApplyHuntingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_NORMAL or TYPE_TOP, so one of the two cases sets the
        // view.
        View view = null;
        switch (viewType) {
            case TYPE_NORMAL:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.recycler_item_job_apply_hunting, parent, false);
                break;
            case TYPE_TOP:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.recycler_item_job_apply_hunting_top, parent, false);
                break;
        }

        return new JobApplyHuntingHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull JobApplyHuntingHolder holder, final int position) {
        final JobApplyHunting jobApplyHunting = mJobApplyHuntingList.get(position);
        if (jobApplyHunting == null) {
            return;
        }

        CompanyInfoResp companyInfo = jobApplyHunting.getCompanyInfo();

        // A job type outside 0 to 3 leaves the label as an empty string.
        String jobType = "";
        switch (jobApplyHunting.getJobType()) {
            case 0:
                jobType = mFullTimeJobModel;
                break;
            case 1:
                jobType = mPartTimeJobModel;
                break;
            case 2:
                jobType = mTemporaryJobModel;
                break;
            case 3:
                jobType = mPractiseJobModel;
                break;
        }
        // 设置职位信息
        holder.jobPositionTV.setText(jobApplyHunting.getJobPosition());
        // Visibility is set both ways so that a recycled row does not keep the previous item's
        // state.
        holder.deliveryTV.setVisibility(jobApplyHunting.isDelivery() ? View.VISIBLE : View.GONE);
        holder.salaryTV.setText(jobApplyHunting.getSalary());
        holder.cityTV.setText(jobApplyHunting.getCity());
        holder.workYearsTV.setText(jobApplyHunting.getWorkingYears());
        holder.educationTV.setText(jobApplyHunting.getEducation());
        holder.jobTypeTV.setText(jobType);
        holder.updateDateTV.setText(jobApplyHunting.getUpdateDate());

        // 设置企业信息
        if (companyInfo == null) {
            // Without company info, the logo is loaded from an empty URL with the no-image
            // placeholder, every company text is cleared and the perk strip is emptied. Otherwise
            // a recycled row would still show the previous company.
            GlideUtils.load(mContext, "", 0, GlideUtils.SCALE_FIT_CENTER,
                    R.drawable.img_holder_no_image, holder.companyLogoIV);
            holder.companyNameTV.setText(null);
            holder.employeesTV.setText(null);
            holder.enterpriseTypeTV.setText(null);
            holder.enterpriseIndustryTV.setText(null);
            holder.temptationAdapter.refresh(new ArrayList<>());
        } else {
            GlideUtils.load(mContext, companyInfo.getCompanyImgUrl(), 0, GlideUtils.SCALE_FIT_CENTER,
                    R.drawable.img_holder_no_image, holder.companyLogoIV);
            holder.companyNameTV.setText(companyInfo.getCompany());
            holder.employeesTV.setText(companyInfo.getEmployeesNum());
            holder.enterpriseTypeTV.setText(companyInfo.getCompanyType());
            holder.enterpriseIndustryTV.setText(companyInfo.getCompanyIndustry());

            // At most four perks are shown. An array of 6 is cut by copyOfRange(0, 4) to its first
            // four entries, while 4 or fewer are passed through whole.
            if (companyInfo.getTemptations().length > 4) {
                holder.temptationAdapter.refresh(Arrays.asList(
                        Arrays.copyOfRange(companyInfo.getTemptations(), 0, 4)));
            } else {
                holder.temptationAdapter.refresh(Arrays.asList(
                        companyInfo.getTemptations()));
            }
        }

        // 点击时回调职位链接
        // noinspection unchecked
        holder.view.setOnClickListener((view) -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, jobApplyHunting.getLink());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the item's isTop flag, so a row switches layout when its item's
        // flag differs after a refresh.
        return mJobApplyHuntingList.get(position).isTop() ? TYPE_TOP : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mJobApplyHuntingList.size();
    }

    /**
     * Replaces all items and rebinds every row; view types are recomputed from the new items.
     */
    public void refresh(List<JobApplyHunting> data) {
        mJobApplyHuntingList.clear();
        mJobApplyHuntingList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the four job-type labels, in argument order for types 0 to 3, and rebinds every row
     * so that rows already on screen show the new labels.
     */
    public void refreshText(String fullTimeJob, String partTimeJob, String temporaryJob, String practiseJob) {
        mFullTimeJobModel = fullTimeJob;
        mPartTimeJobModel = partTimeJob;
        mTemporaryJobModel = temporaryJob;
        mPractiseJobModel = practiseJob;

        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * An inner, non-static class, so the constructor can use the adapter's mContext for the layout
     * manager, the divider and the perk adapter.
     */
    class JobApplyHuntingHolder extends RecyclerView.ViewHolder {

        private final View view;
        /* 职位信息相关控件 */
        private final TextView jobPositionTV;
        private final TextView deliveryTV;
        private final TextView salaryTV;
        private final TextView cityTV;
        private final TextView workYearsTV;
        private final TextView educationTV;
        private final TextView jobTypeTV;
        private final TextView updateDateTV;

        /* 企业信息相关控件 */
        private final ImageView companyLogoIV;
        private final TextView companyNameTV;
        private final TextView employeesTV;
        private final TextView enterpriseTypeTV;
        private final TextView enterpriseIndustryTV;

        /* 诱惑信息相关控件 */
        @SuppressLint("PrivateResource")
        private final CompanyTemptationsAdapter temptationAdapter;

        JobApplyHuntingHolder(View view) {
            super(view);
            this.view = view;

            // 职位信息控件赋值
            jobPositionTV = this.view.findViewById(R.id.tv_job_position);
            deliveryTV = this.view.findViewById(R.id.tv_delivery);
            salaryTV = this.view.findViewById(R.id.tv_salary);
            cityTV = this.view.findViewById(R.id.tv_city);
            workYearsTV = this.view.findViewById(R.id.tv_work_years);
            educationTV = this.view.findViewById(R.id.tv_education);
            jobTypeTV = this.view.findViewById(R.id.tv_job_type);
            updateDateTV = this.view.findViewById(R.id.tv_update_date);
            // 企业信息控件赋值
            companyLogoIV = this.view.findViewById(R.id.iv_company_logo);
            companyNameTV = this.view.findViewById(R.id.tv_company_name);
            employeesTV = this.view.findViewById(R.id.tv_employees);
            enterpriseTypeTV = this.view.findViewById(R.id.tv_enterprise_type);
            enterpriseIndustryTV = this.view.findViewById(R.id.tv_enterprise_industry);

            // 设置诱惑适配器
            RecyclerView temptationRecycler = this.view.findViewById(R.id.recycler_temptation);
            // Perks scroll horizontally inside the item.
            temptationRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            // The divider is drawn with a transparent paint 10dp wide, so perks are separated by
            // empty space instead of a visible line.
            Paint paint = new Paint();
            paint.setStrokeWidth(DensityUtil.dip2px(mContext, 10));
            paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
            VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(mContext).paint(paint).build();
            temptationRecycler.addItemDecoration(divider);

            // Created once per holder and refilled in onBindViewHolder for each bound job.
            temptationAdapter = new CompanyTemptationsAdapter(mContext);
            temptationRecycler.setAdapter(temptationAdapter);
        }
    }
}
