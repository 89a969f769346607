/*
 * Binds recommended building entries to rows that show an image, a title, a video marker, a
 * sale-state label, full-view and sand-table tags, a price with unit text, an address, a distance
 * and a call icon. The constructor reads the four sale-state label strings and builds the unit
 * text from the configured currency. refreshText can later swap these strings and redraw all rows,
 * while refresh swaps the data. Taps go to the nested OnClickItemListener: the call icon reports
 * the entry's phone, and the row reports its url.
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

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;

import java.util.ArrayList;
import java.util.List;

public class EstateBuildingRecommendAdapter extends RecyclerView.Adapter<EstateBuildingRecommendAdapter.BuildingRecommendViewHolder> {

    /**
     * Label for sale state 0; this and the next three fields are read at every bind, so values set
     * by refreshText show on the next redraw.
     */
    private String mForSaleModel;
    private String mOnSaleModel;
    private String mOutOfSaleModel;
    private String mEndSaleModel;
    /**
     * Unit text, either built with the currency in the constructor or taken as given from
     * refreshText.
     */
    private String mEstateUnitModel;
    /**
     * Fixed at construction; refreshText does not change it.
     */
    private final String currency;

    /**
     * Typed as the nested interface at the bottom of this class, not the shared
     * OnClickItemListener used by the other adapters.
     */
    private OnClickItemListener mListener;

    private final Context mContext;
    private final List<EstateRecommendBuildingInfo> mBuildingRecommendList = new ArrayList<>();


    public EstateBuildingRecommendAdapter(Context context) {
        this.mContext = context;

        // 从字段中获值显示
        this.mForSaleModel = this.mContext.getString(R.string.for_sale);
        this.mOnSaleModel = this.mContext.getString(R.string.on_sale);
        this.mOutOfSaleModel = this.mContext.getString(R.string.out_of_sale);
        this.mEndSaleModel = this.mContext.getString(R.string.end_sale);
        // When no currency config is returned, a fixed fallback string is used in place of the
        // config's short name.
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        currency = (configCurrency == null) ? "元" : configCurrency.getShortName();
        // Fills the estate_unit resource with the currency, so the stored text already contains
        // it.
        this.mEstateUnitModel = ResourceUtils.getString(this.mContext, R.string.estate_unit, currency);
    }

    @NonNull
    @Override
    public BuildingRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.recycler_item_estate_building_recommend, parent, false);
        return new BuildingRecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BuildingRecommendViewHolder holder, int position) {
        EstateRecommendBuildingInfo info = this.mBuildingRecommendList.get(position);
        // A null entry returns before any view or click listener is set, so the row keeps its
        // earlier content and handlers.
        if (info == null) return;
        // 展示图
        GlideUtils.load(this.mContext, info.getRecommendShowUrl(), 0,GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mBuildingRecommendShowIV);
        // 标题
        holder.mTitleTV.setText(info.getTitle());
        // 视频
        if (info.isShowVideo()) {
            // Visibility is set in both branches because rows are reused; setting only one case
            // would carry the previous item's state into a reused row.
            holder.mVideoIV.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoIV.setVisibility(View.GONE);
        }
        // 在售标识
        if (info.getSaleState() == 0) {
            // Sale states map to labels: 0 for-sale, 1 on-sale with grey text, 2 end-sale, 3
            // out-of-sale, each with its own background drawable; any other value leaves the label
            // untouched.
            holder.mOnSaleLabelTV.setBackground(ResourceUtils.getDrawable(this.mContext, R.drawable.shape_label_for_sale));
            holder.mOnSaleLabelTV.setTextColor(ResourceUtils.getColor(this.mContext, R.color.color_ffffff));
            holder.mOnSaleLabelTV.setText(this.mForSaleModel);
        } else if (info.getSaleState() == 1) {
            holder.mOnSaleLabelTV.setBackground(ResourceUtils.getDrawable(this.mContext, R.drawable.shape_label_on_sale));
            holder.mOnSaleLabelTV.setTextColor(ResourceUtils.getColor(this.mContext, R.color.color_a0a0a0));
            holder.mOnSaleLabelTV.setText(this.mOnSaleModel);
        } else if (info.getSaleState() == 2) {
            holder.mOnSaleLabelTV.setBackground(ResourceUtils.getDrawable(this.mContext, R.drawable.shape_label_end_sale));
            holder.mOnSaleLabelTV.setTextColor(ResourceUtils.getColor(this.mContext, R.color.color_ffffff));
            holder.mOnSaleLabelTV.setText(this.mEndSaleModel);
        } else if (info.getSaleState() == 3) {
            holder.mOnSaleLabelTV.setBackground(ResourceUtils.getDrawable(this.mContext, R.drawable.shape_label_out_of_sale));
            holder.mOnSaleLabelTV.setTextColor(ResourceUtils.getColor(this.mContext, R.color.color_ffffff));
            holder.mOnSaleLabelTV.setText(this.mOutOfSaleModel);
        }
        // 全景
        if (info.isFullView()) {
            // Same both-branch pattern as the video marker, repeated for the sand-table tag below.
            holder.mFullViewLabelTV.setVisibility(View.VISIBLE);
        } else {
            holder.mFullViewLabelTV.setVisibility(View.GONE);
        }
        // 沙盘
        if (info.isSandTable()) {
            holder.mSandTableLabelTV.setVisibility(View.VISIBLE);
        } else {
            holder.mSandTableLabelTV.setVisibility(View.GONE);
        }
        // 价格
        holder.mUnitPriceTV.setText(String.valueOf(info.getUnitPrice()));
        // The unit text goes through String.format with the currency each time a row is bound.
        holder.mEstateUnitTextTV.setText(String.format(this.mEstateUnitModel, this.currency));
        // 地址
        holder.mAddressTV.setText(info.getAddress());
        // 距离
        holder.mDistanceTV.setText(info.getDistance());
        // 打电话
        holder.mCallPhoneIV.setOnClickListener(v -> {
            if (null != mListener) {
                // The lambda captures info, so the phone comes from the entry bound to this row at
                // bind time; with no listener the tap is ignored.
                mListener.onCallPhone(info.getPhone());
            }
        });
        // 点击事件
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Reports the entry's url rather than its position.
                mListener.onClickItem(info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mBuildingRecommendList.size();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the four label strings and the unit text, then redraws every row; the unit text is
     * stored exactly as given, without the currency step the constructor applies, and currency
     * stays as it was.
     */
    public void refreshText(String forSaleModel,
                            String onSaleModel,
                            String outOfSaleModel,
                            String endSaleModel,
                            String estateUnitModel) {
        this.mForSaleModel = forSaleModel;
        this.mOnSaleModel = onSaleModel;
        this.mOutOfSaleModel = outOfSaleModel;
        this.mEndSaleModel = endSaleModel;
        this.mEstateUnitModel = estateUnitModel;
        notifyDataSetChanged();
    }

    /**
     * The argument must not be null, since addAll throws on null; an empty list clears all rows.
     */
    public void refresh(List<EstateRecommendBuildingInfo> buildingRecommendInfoList) {
        this.mBuildingRecommendList.clear();
        this.mBuildingRecommendList.addAll(buildingRecommendInfoList);
        notifyDataSetChanged();
    }

    /**
     * Caches every child view lookup once per inflated row, so binding does no view searches.
     */
    static class BuildingRecommendViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView mBuildingRecommendShowIV;
        private final ImageView mVideoIV;
        private final TextView mTitleTV;
        private final TextView mOnSaleLabelTV;
        private final TextView mFullViewLabelTV;
        private final TextView mSandTableLabelTV;
        private final TextView mUnitPriceTV;
        private final TextView mAddressTV;
        private final TextView mDistanceTV;
        private final ImageView mCallPhoneIV;
        private final TextView mEstateUnitTextTV;
        BuildingRecommendViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mBuildingRecommendShowIV = this.mView.findViewById(R.id.iv_estate_show);
            this.mVideoIV = this.mView.findViewById(R.id.iv_estate_video);
            this.mTitleTV = this.mView.findViewById(R.id.tv_building_title);
            this.mOnSaleLabelTV = this.mView.findViewById(R.id.tv_label_on_sale);
            this.mFullViewLabelTV = this.mView.findViewById(R.id.tv_label_full_view);
            this.mSandTableLabelTV = this.mView.findViewById(R.id.tv_label_sand_table);
            this.mUnitPriceTV = this.mView.findViewById(R.id.tv_estate_unit_price);
            this.mAddressTV = this.mView.findViewById(R.id.tv_address);
            this.mDistanceTV = this.mView.findViewById(R.id.tv_distance);
            this.mCallPhoneIV = this.mView.findViewById(R.id.iv_call_phone);
            this.mEstateUnitTextTV = this.mView.findViewById(R.id.tv_text_estate_unit);
        }
    }

    /**
     * Callback for this adapter only: onClickItem receives the entry's url, and onCallPhone
     * receives its phone string.
     */
    public interface OnClickItemListener {
        void onClickItem(String url);
        void onCallPhone(String phone);
    }

}
