/*
 * Shows a list of recommended businesses, each row with a logo, name, address, distance, optional
 * full-view, video, top and enterprise markers, up to three feature tags and a call button.
 * Callers fill it through refresh, which replaces the whole list, and can swap the two marker
 * captions through refreshText; both rebind every row. Row taps and call-button taps go to the
 * OnClickItemListener set through setOnClickItemListener, which is read at tap time, so it may be
 * set before or after the data arrives.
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
import com.taldevio.uikit.model.BusinessInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeBRecommendBusinessAdapter extends RecyclerView.Adapter<HomeBRecommendBusinessAdapter.RecommendBusinessViewHolder> {

    private final Context mContext;
    /**
     * Caption for the full-view marker; starts as the R.string.full_view resource and is replaced
     * by refreshText, as is the video caption below.
     */
    private String mFullViewModel;
    private String mVideoModel;

    private OnClickItemListener mListener;

    /**
     * Backing list owned by the adapter; refresh copies the caller's items into it, so later
     * changes to the caller's list are not shown until refresh is called again.
     */
    private final List<BusinessInfo> mRecommendBusinessList = new ArrayList<>();

    public HomeBRecommendBusinessAdapter(Context context) {
        this.mContext = context;
        mFullViewModel = mContext.getString(R.string.full_view);
        mVideoModel = mContext.getString(R.string.video);
    }

    @NonNull
    @Override
    public RecommendBusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_home_b_recommend_business, parent, false);
        return new RecommendBusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendBusinessViewHolder holder, int position) {
        // Every visibility below is set in both directions because a recycled holder may still
        // show markers, tags or the call button from a previous row.
        BusinessInfo info = mRecommendBusinessList.get(position);
        if (info == null) return;
        GlideUtils.load(mContext, info.getShowLogoUrl(), 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mRecommendBusinessShowIV);
        holder.mLabelFullViewTV.setText(mFullViewModel);
        holder.mLabelFullViewTV.setVisibility(info.isShowFullView() ? View.VISIBLE : View.GONE);
        holder.mLabelVideoTV.setText(mVideoModel);
        holder.mLabelVideoTV.setVisibility(info.isShowVideo() ? View.VISIBLE : View.GONE);
        holder.mLabelTopIV.setVisibility(info.isTop() ? View.VISIBLE : View.GONE);
        holder.mLabelEnterpriseIV.setVisibility(info.isEnterprise() ? View.VISIBLE : View.GONE);
        holder.mBusinessNameTV.setText(info.getBusinessName());
        holder.mAddressTV.setText(info.getAddress());
        holder.mDistanceTV.setText(info.getDistance());
        String[] specials = info.getSpecials();
        // The call button appears only when a phone number is present; an empty or null number
        // hides it.
        if (TextUtils.isEmpty(info.getPhone())) {
            holder.mCallPhoneIV.setVisibility(View.GONE);
        } else {
            holder.mCallPhoneIV.setVisibility(View.VISIBLE);
            // The listener field is read when the button is tapped, not when the row is bound, so
            // a listener set later still gets taps on rows already on screen.
            holder.mCallPhoneIV.setOnClickListener(v -> {
                if (mListener != null) mListener.onCallPhone(info.getPhone());
            });
        }

        holder.mView.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickItem(info.getUrl());
        });

        // A null or empty tag array hides all three slots and ends the bind here, after both click
        // handlers are already attached.
        if (specials == null || specials.length == 0) {
            holder.mSpecialTV1.setVisibility(View.GONE);
            holder.mSpecialTV2.setVisibility(View.GONE);
            holder.mSpecialTV3.setVisibility(View.GONE);
            return;
        }
        holder.mSpecialTV1.setText(specials[0]);
        holder.mSpecialTV1.setVisibility(View.VISIBLE);
        // Slots fill in order, so for an array of length 2 tags one and two show and slot three is
        // hidden; entries past the third are never shown.
        if (specials.length >= 2) {
            holder.mSpecialTV2.setText(specials[1]);
            holder.mSpecialTV2.setVisibility(View.VISIBLE);
        } else {
            holder.mSpecialTV2.setVisibility(View.GONE);
        }
        if (specials.length >= 3) {
            holder.mSpecialTV3.setText(specials[2]);
            holder.mSpecialTV3.setVisibility(View.VISIBLE);
        } else {
            holder.mSpecialTV3.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mRecommendBusinessList.size();
    }

    static class RecommendBusinessViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView mRecommendBusinessShowIV;
        private final TextView mLabelFullViewTV;
        private final TextView mLabelVideoTV;
        private final ImageView mLabelTopIV;
        private final ImageView mLabelEnterpriseIV;
        private final TextView mBusinessNameTV;
        private final TextView mAddressTV;
        private final ImageView mCallPhoneIV;
        private final TextView mDistanceTV;
        private final TextView mSpecialTV1;
        private final TextView mSpecialTV2;
        private final TextView mSpecialTV3;

        RecommendBusinessViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mRecommendBusinessShowIV = mView.findViewById(R.id.iv_business_show);
            mLabelFullViewTV = mView.findViewById(R.id.tv_label_full_view);
            mLabelVideoTV = mView.findViewById(R.id.tv_label_video);
            mLabelTopIV = mView.findViewById(R.id.iv_label_top);
            mLabelEnterpriseIV = mView.findViewById(R.id.iv_label_enterprise);
            mBusinessNameTV = mView.findViewById(R.id.tv_business_name);
            mAddressTV = mView.findViewById(R.id.tv_address);
            mCallPhoneIV = mView.findViewById(R.id.iv_call_phone);
            mDistanceTV = mView.findViewById(R.id.tv_distance);
            mSpecialTV1 = mView.findViewById(R.id.tv_special1);
            mSpecialTV2 = mView.findViewById(R.id.tv_special2);
            mSpecialTV3 = mView.findViewById(R.id.tv_special3);
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces both marker captions and rebinds every row so the new text shows at once.
     */
    public void refreshText(String fullViewModel, String videoModel) {
        this.mFullViewModel = fullViewModel;
        this.mVideoModel = videoModel;
        notifyDataSetChanged();
    }

    /**
     * Clears and then copies the given list before redrawing everything; the argument must not be
     * null because addAll is called on it directly.
     */
    public void refresh(List<BusinessInfo> businessList) {
        mRecommendBusinessList.clear();
        mRecommendBusinessList.addAll(businessList);
        notifyDataSetChanged();
    }

    /**
     * Row taps pass the business URL and call-button taps pass the phone number.
     */
    public interface OnClickItemListener {

        void onClickItem(String url);

        void onCallPhone(String phone);

    }
}
