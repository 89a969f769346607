/*
 * Shows job postings as rows that pair job details with a company block and a nested horizontal
 * list of company tags. refresh(List) swaps the whole data set. onBindViewHolder first sets the
 * row's bottom margin so that rows overlap, then fills the job fields, maps the numeric job type
 * to a localized label, and either fills or clears the company block. Each RecruitHolder owns its
 * own tag adapter. Clicks on the row and on the company block both go to the adapter's single
 * listener, each carrying a different link.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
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
import com.taldevio.function.util.PaintUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.CompanyInfoResp;
import com.taldevio.nativeui.server.resp.JobApplyHuntingResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 招聘信息适配器
 */
public class HomeCRecruitAdapter extends RecyclerView.Adapter<HomeCRecruitAdapter.RecruitHolder> implements BaseRecyclerAdapter<JobApplyHuntingResp> {

    private Context context;

    private OnClickItemListener listener;

    /**
     * Backing list for getItemCount and onBindViewHolder, replaced in full by refresh(List).
     */
    private List<JobApplyHuntingResp> recruitInfoList = new ArrayList<>();

    // 国际化文字模板
    private String mFullTimeJobModel;
    private String mPartTimeJobModel;
    private String mTemporaryJobModel;
    private String mPractiseJobModel;

    public HomeCRecruitAdapter(Context context) {
        this.context = context;

        // The four job-type labels are read once here; onBindViewHolder picks one of them by the
        // job type code.
        mFullTimeJobModel = context.getString(R.string.full_time_job);
        mPartTimeJobModel = context.getString(R.string.part_time_job);
        mTemporaryJobModel = context.getString(R.string.temporary_job);
        mPractiseJobModel = context.getString(R.string.practise_job);
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecruitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_recruit, parent, false);
        return new RecruitHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecruitHolder holder, final int position) {

        // The cast relies on the item's layout params being MarginLayoutParams, which
        // RecyclerView.LayoutParams extends.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
        // 非最后一个item设置-20dp负底边距
        int marginBottom = DensityUtil.dip2px(context, (position == getItemCount() - 1) ? 0F : -20F);
        // With 3 items, positions 0 and 1 get -20dp and position 2 gets 0. Both cases are written
        // on each bind because a recycled holder keeps the margin from the position it showed
        // before.
        params.setMargins(0, 0, 0, marginBottom);
        holder.view.setLayoutParams(params);

        final JobApplyHuntingResp jobApplyHuntingResp = recruitInfoList.get(position);
        // A null entry returns after the margin is already set, leaving the row's other views as
        // they were.
        if (jobApplyHuntingResp == null) {
            return;
        }
        final CompanyInfoResp companyInfoResp = jobApplyHuntingResp.getCompanyInfo();

        // 工作类型
        int type = jobApplyHuntingResp.getJobType();
        // Codes 0 to 3 map to the full-time, part-time, temporary and practice labels; any other
        // code reaches default and keeps the empty string, so the job type view shows no text.
        String jobTypeText = "";
        switch (type) {
            case 0:
                jobTypeText = mFullTimeJobModel;
                break;
            case 1:
                jobTypeText = mPartTimeJobModel;
                break;
            case 2:
                jobTypeText = mTemporaryJobModel;
                break;
            case 3:
                jobTypeText = mPractiseJobModel;
                break;
            default:
                break;
        }

        // 招聘职位
        holder.jobPositionTV.setText(jobApplyHuntingResp.getJobPosition());
        // 薪资
        holder.salaryTV.setText(jobApplyHuntingResp.getSalary());
        // 城市
        holder.cityTV.setText(jobApplyHuntingResp.getCity());
        // 工作年限
        holder.workYearsTV.setText(jobApplyHuntingResp.getWorkingYears());
        // 学历要求
        holder.educationTV.setText(jobApplyHuntingResp.getEducation());
        // 工作类型
        holder.jobTypeTV.setText(jobTypeText);
        // 更新日期
        holder.updateDateTV.setText(jobApplyHuntingResp.getUpdateDate());

        // Without company info, the logo load gets an empty URL with the placeholder drawable, and
        // the name, info and tag list are cleared, so a recycled holder does not show the previous
        // row's company.
        if (companyInfoResp == null) {
            GlideUtils.loadFix(context, "", 45, 45, 4, GlideUtils.SCALE_FIT_CENTER,
                    R.drawable.img_holder_no_image, holder.companyLogoIV);
            holder.companyNameTV.setText(null);
            holder.companyInfoTV.setText(null);
            holder.temptationAdapter.refresh(new ArrayList<>());
        } else {
            // 公司logo
            GlideUtils.loadFix(
                    context, companyInfoResp.getCompanyImgUrl(),
                    45, 45,
                    4, GlideUtils.SCALE_FIT_CENTER,
                    R.drawable.img_holder_no_image,
                    holder.companyLogoIV
            );
            // 公司名
            holder.companyNameTV.setText(companyInfoResp.getCompany());
            // 公司行业、员工数、公司性质
            String companyInfo = companyInfoResp.getCompanyIndustry() + " · " + companyInfoResp.getEmployeesNum() + " · " + companyInfoResp.getCompanyType();
            // The three parts are joined with " · "; for example the values A, B and C become "A ·
            // B · C".
            holder.companyInfoTV.setText(companyInfo);

            // 最多展示4个标签
            if (companyInfoResp.getTemptations().length > 4) {
                holder.temptationAdapter.refresh(Arrays.asList(Arrays.copyOfRange(companyInfoResp.getTemptations(), 0, 4)));
            } else {
                holder.temptationAdapter.refresh(Arrays.asList(companyInfoResp.getTemptations()));
            }
        }

        // 点击招聘信息
        holder.view.setOnClickListener(view -> {
            if (listener != null) {
                // The row click sends the job link, while the company block click below sends the
                // company URL; both report the bound position and a fixed 0.
                listener.onClickItem(position, 0, jobApplyHuntingResp.getLink());
            }
        });

        // 点击公司
        holder.enterpriseLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(position, 0, jobApplyHuntingResp.getCompanyUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        return recruitInfoList.size();
    }

    @Override
    public void refresh(List<JobApplyHuntingResp> list) {
        // Clears and copies into the adapter's own list, then notifyDataSetChanged rebinds every
        // visible row.
        recruitInfoList.clear();
        recruitInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<JobApplyHuntingResp, Boolean> map) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {

    }

    /**
     * 内部组件
     */
    static class RecruitHolder extends RecyclerView.ViewHolder {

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
        private final TextView companyInfoTV;
        /**
         * Each holder creates its own tag adapter, so refreshing one row's tags never touches
         * another row.
         */
        private final HomeCCompanyTemptationsAdapter temptationAdapter;

        /**
         * Company area whose click is handled separately from the row click.
         */
        private RelativeLayout enterpriseLayout;

        RecruitHolder(Context context, View view) {
            super(view);
            this.view = view;

            jobPositionTV = this.view.findViewById(R.id.tv_job_position);
            salaryTV = this.view.findViewById(R.id.tv_salary);
            cityTV = this.view.findViewById(R.id.tv_city);
            workYearsTV = this.view.findViewById(R.id.tv_work_years);
            educationTV = this.view.findViewById(R.id.tv_education);
            jobTypeTV = this.view.findViewById(R.id.tv_job_type);
            updateDateTV = this.view.findViewById(R.id.tv_update_date);

            companyLogoIV = this.view.findViewById(R.id.iv_company_logo);
            companyNameTV = this.view.findViewById(R.id.tv_company_name);
            companyInfoTV = this.view.findViewById(R.id.tv_employees);
            RecyclerView temptationRecycler = this.view.findViewById(R.id.recycler_temptation);
            // Tags run in one horizontal line; the divider is drawn with a transparent 5dp paint,
            // so it only adds spacing between tags.
            temptationRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            temptationRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .paint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent), DensityUtil.dip2px(context, 5F)))
                    .build());
            temptationAdapter = new HomeCCompanyTemptationsAdapter(context);
            temptationRecycler.setAdapter(temptationAdapter);

            enterpriseLayout = this.view.findViewById(R.id.layout_enterprise);
        }

    }

}
