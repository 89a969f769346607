/*
 * Shows newly listed enterprises in a RecyclerView, each row with a logo, name, optional VIP icon,
 * job count text, employee count, type and industry. refresh copies the list and redraws, and
 * refreshText swaps the format string used for the job count. On bind, the job count is formatted
 * into that string and part of the result is recoloured and enlarged at fixed character offsets. A
 * click handler then forwards the position and url to the listener.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.NewestEnterprise;

import java.util.ArrayList;
import java.util.List;

public class NewestEnterpriseAdapter extends RecyclerView.Adapter<NewestEnterpriseAdapter.NewestEnterpriseViewHolder> {
    private final Context mContext;
    private final List<NewestEnterprise> mNewEnterpriseList = new ArrayList<>();
    private OnClickItemListener mListener;
    /**
     * Format string that takes the enterprise's job count. A null value is treated as an empty
     * format, which produces an empty text.
     */
    private String recruitPositionNumModel;

    public NewestEnterpriseAdapter(Context context) {
        mContext = context;
        recruitPositionNumModel = mContext.getString(R.string.enterprise_in_recruit);
    }

    @NonNull
    @Override
    public NewestEnterpriseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_new_enterprise, parent, false);
        return new NewestEnterpriseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewestEnterpriseViewHolder holder, int position) {
        NewestEnterprise newestEnterprise = mNewEnterpriseList.get(position);
        if(newestEnterprise == null) return;

        GlideUtils.loadFix(mContext,newestEnterprise.getLogoUrl(), 86, 86,0, GlideUtils.SCALE_FIT_CENTER,R.drawable.img_holder_no_image,holder.mEnterpriseShowIV);

        holder.mEnterpriseNameTV.setText(newestEnterprise.getEnterpriseName());
        // The icon goes at the end side of the name through relative drawables. The else branch
        // clears it, because a recycled holder could still carry the icon from a VIP row.
        if(newestEnterprise.isVIP()){
            holder.mEnterpriseNameTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, ResourceUtils.getDrawable(mContext,R.drawable.img_vip),null);
            // Sets the gap between the name and the icon, in pixels.
            holder.mEnterpriseNameTV.setCompoundDrawablePadding(12);
        }else{
            holder.mEnterpriseNameTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
        }

        String enterpriseInRecruit = String.format(recruitPositionNumModel == null ? "" : recruitPositionNumModel, newestEnterprise.getJobCount());
        SpannableString spannableString = new SpannableString(enterpriseInRecruit);
        // The highlight runs from index 4 up to length minus 5, and the length check keeps the end
        // above the start. Example: a 12-character text highlights indices 4 to 6, and a
        // 10-character text highlights only index 4. A text of 9 characters or fewer gets no
        // spans.
        if(spannableString.length() > 9){
            //设置spannable属性
            ForegroundColorSpan foregroundColorSpan  = new ForegroundColorSpan(Color.parseColor("#00c192"));
            // Scales the spanned characters to 1.1 times the size of the text around them.
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
            //SPANNABLESTRING_COUNT_NUMBER 代表跳过字符串开头的字符数
            int SPANNABLESTRING_COUNT_NUMBER = 4;
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range takes the style,
            // while text inserted at its end does not.
            spannableString.setSpan(foregroundColorSpan,SPANNABLESTRING_COUNT_NUMBER,spannableString.length()-5,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(relativeSizeSpan,SPANNABLESTRING_COUNT_NUMBER,spannableString.length()-5,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.mEnterpriseInRecruitTV.setText(spannableString);

        holder.mEmployeesTV.setText(newestEnterprise.getEmployees());
        holder.mEnterpriseTypeTV.setText(newestEnterprise.getEnterpriseType());
        holder.mEnterpriseIndustryTV.setText(newestEnterprise.getEnterpriseIndustry());

        // The listener is read when the click happens. The handler passes the position captured at
        // bind time, a fixed 0 and the enterprise url.
        holder.mView.setOnClickListener(view -> {
            if(mListener != null){
                mListener.onClickItem(position,0,newestEnterprise.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewEnterpriseList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener){
        mListener = listener;
    }

    /**
     * 更新语言
     */
    public void refreshText(String recruitPostionNumModel){
        // Only the stored format changes; the full redraw formats every visible row's job count
        // again with it.
        recruitPositionNumModel = recruitPostionNumModel;
        notifyDataSetChanged();
    }

    public void refresh(List<NewestEnterprise> enterpriseList) {
        mNewEnterpriseList.clear();
        mNewEnterpriseList.addAll(enterpriseList);
        notifyDataSetChanged();
    }

    static class NewestEnterpriseViewHolder extends RecyclerView.ViewHolder{
        private final View mView;
        private final ImageView mEnterpriseShowIV;
        private final TextView mEnterpriseNameTV;
        private final TextView mEnterpriseInRecruitTV;
        private final TextView mEmployeesTV;
        private final TextView mEnterpriseTypeTV;
        private final TextView mEnterpriseIndustryTV;

        NewestEnterpriseViewHolder(View view){
            super(view);
            mView = view;

            mEnterpriseShowIV = mView.findViewById(R.id.iv_new_enterprise_show);
            mEnterpriseNameTV = mView.findViewById(R.id.tv_enterprise_name);
            mEnterpriseInRecruitTV = mView.findViewById(R.id.tv_enterprise_in_recruit);
            mEmployeesTV = mView.findViewById(R.id.tv_employees);
            mEnterpriseTypeTV = mView.findViewById(R.id.tv_enterprise_type);
            mEnterpriseIndustryTV = mView.findViewById(R.id.tv_enterprise_industry);
        }
    }
}
