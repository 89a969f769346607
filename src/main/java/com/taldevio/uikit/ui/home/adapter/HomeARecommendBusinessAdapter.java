/*
 * Shows recommended businesses in a RecyclerView with a single row layout, filling each row from a
 * BusinessInfo with an image, labels for full view, video, top and enterprise, a name, an address
 * and a distance. A phone icon appears only for businesses that have a phone number. Taps go
 * through the nested OnClickItemListener interface: the row reports the business URL and the phone
 * icon reports the number. refreshText swaps the two label texts and refresh swaps the data, and
 * each redraws every row.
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

/**
 * Comment：A型首页推荐商家适配类
 */
public class HomeARecommendBusinessAdapter extends RecyclerView.Adapter<HomeARecommendBusinessAdapter.RecommendBusinessViewHolder> {

    private final Context context;

    private final List<BusinessInfo> mRecommendBusinessList = new ArrayList<>();

    private String mFullViewModel;
    private String mVideoModel;

    /**
     * Typed as the nested interface below, not the shared OnClickItemListener that the other
     * adapters take.
     */
    private OnClickItemListener mListener;

    public HomeARecommendBusinessAdapter(Context context) {
        this.context = context;

        // The label texts are loaded once from resources, refreshText can replace them later, and
        // each bind writes them into the row.
        mFullViewModel = this.context.getString(R.string.full_view);
        mVideoModel = this.context.getString(R.string.video);
    }

    @NonNull
    @Override
    public RecommendBusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.recycler_item_home_a_recommend_business, parent, false);
        return new RecommendBusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendBusinessViewHolder holder, int position) {
        final BusinessInfo info = mRecommendBusinessList.get(position);
        // A null entry binds nothing, so the recycled row keeps its previous content.
        if (info == null) {
            return;
        }

        GlideUtils.load(context, info.getShowLogoUrl(), 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mRecommendBusinessShowIV);

        holder.mLabelFullViewTV.setText(mFullViewModel);
        // Each label sets its visibility both ways, which matters because rows are reused across
        // businesses.
        holder.mLabelFullViewTV.setVisibility(info.isShowFullView() ? View.VISIBLE : View.GONE);

        holder.mLabelVideoTV.setText(mVideoModel);
        holder.mLabelVideoTV.setVisibility(info.isShowVideo() ? View.VISIBLE : View.GONE);

        holder.mLabelTopIV.setVisibility(info.isTop() ? View.VISIBLE : View.GONE);

        holder.mLabelEnterpriseIV.setVisibility(info.isEnterprise() ? View.VISIBLE : View.GONE);

        holder.mBusinessNameTV.setText(info.getBusinessName());

        holder.mAddressTV.setText(info.getAddress());

        holder.mDistanceTV.setText(info.getDistance());

        // A null or empty number hides the icon. The click listener is attached only in the other
        // branch, so a hidden icon may still carry one from an earlier business, but it gets no
        // taps while gone.
        if (TextUtils.isEmpty(info.getPhone())) {
            holder.mCallPhoneIV.setVisibility(View.GONE);
        } else {
            holder.mCallPhoneIV.setVisibility(View.VISIBLE);
            holder.mCallPhoneIV.setOnClickListener(v -> {
                if (mListener != null) {
                    // The lambda captures info, so the number passed is that of the business bound
                    // to this row at bind time.
                    mListener.onCallPhone(info.getPhone());
                }
            });
        }

        // The row tap sends only the URL, with no position.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecommendBusinessList.size();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mListener = listener;
    }

    /**
     * Replaces both label texts and rebinds every row.
     */
    public void refreshText(String fullViewModel, String videoModel) {
        mFullViewModel = fullViewModel;
        mVideoModel = videoModel;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list and redraws, and a null argument throws from
     * addAll.
     */
    public void refresh(List<BusinessInfo> list) {
        mRecommendBusinessList.clear();
        mRecommendBusinessList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Finds the row views once per inflated layout so that binding does not search the view tree
     * each time.
     */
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

        RecommendBusinessViewHolder(View view) {
            super(view);
            this.mView = view;

            mRecommendBusinessShowIV = this.mView.findViewById(R.id.iv_business_show);
            mLabelFullViewTV = this.mView.findViewById(R.id.tv_label_full_view);
            mLabelVideoTV = this.mView.findViewById(R.id.tv_label_video);
            mLabelTopIV = this.mView.findViewById(R.id.iv_label_top);
            mLabelEnterpriseIV = this.mView.findViewById(R.id.iv_label_enterprise);
            mBusinessNameTV = this.mView.findViewById(R.id.tv_business_name);
            mAddressTV = this.mView.findViewById(R.id.tv_address);
            mCallPhoneIV = this.mView.findViewById(R.id.iv_call_phone);
            mDistanceTV = this.mView.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Callbacks for this adapter alone: onCallPhone receives a non-empty phone string, and
     * onClickItem receives whatever getUrl returns for the tapped business.
     */
    public interface OnClickItemListener {
        void onCallPhone(String phone);

        void onClickItem(String url);
    }
}
