/*
 * Renders special-estate rows: a rounded image loaded through FrescoUtils, the name, an average
 * price or a pending text, the area and a sale-state text. Taps are reported through the shared
 * OnClickItemListener. The constructor reads five text templates from resources and the currency
 * short name once. refreshText can replace the templates but not the currency. refresh copies a
 * new list in, and both refresh methods redraw every row.
 */
package com.taldevio.uikit.ui.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecialEstateAdapter extends RecyclerView.Adapter<SpecialEstateAdapter.SpecialEstateViewHolder> {

    private final List<EstateRecommendBuildingInfo> mSpecialEstateList;
    private final Context mContext;
    /**
     * Set once in the constructor and used only in the average-price text. refreshText does not
     * touch it.
     */
    private final String currency;
    private OnClickItemListener mListener;
    private String mPricePendingModel;
    private String mForSaleModel;
    private String mOnSaleModel;
    private String mOutOfSaleModel;
    private String mEndSaleModel;

    public SpecialEstateAdapter(Context context) {
        mSpecialEstateList = new ArrayList<>();
        mContext = context.getApplicationContext();
        mPricePendingModel = context.getString(R.string.price_pending);
        mForSaleModel = mContext.getString(R.string.for_sale);
        mOnSaleModel = mContext.getString(R.string.on_sale);
        mOutOfSaleModel = mContext.getString(R.string.out_of_sale);
        mEndSaleModel = mContext.getString(R.string.end_sale);
        // If AppInfoUtils returns no currency configuration, the fixed fallback string is used
        // instead.
        ConfigCurrencyRealm configCurrencyRealm = AppInfoUtils.getConfigCurrency(context);
        currency = configCurrencyRealm == null ? "元" : configCurrencyRealm.getShortName();
    }

    @NonNull
    @Override
    public SpecialEstateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_special_estate, parent, false);
        return new SpecialEstateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialEstateViewHolder holder, int position) {
        EstateRecommendBuildingInfo special = mSpecialEstateList.get(position);
        if (special == null) {
            return;
        }
        // Passes 4 dp, converted to pixels for the screen density, as the first two radius
        // arguments and 0 as the last two.
        FrescoUtils.loadRoundImage(mContext, special.getRecommendShowUrl(), DensityUtil.dip2px(mContext, 4),
                DensityUtil.dip2px(mContext, 4), 0, 0, holder.mEstateShowIV);
        holder.mEstateNameTV.setText(special.getTitle());
        // A price of zero or below shows the pending text. Otherwise the price and the currency
        // fill average_price_unit_en in that order; for example, 8500 becomes the first argument
        // and the configured short name the second.
        if (special.getUnitPrice() <= 0) {
            holder.mAveragePriceTV.setText(mPricePendingModel);
        } else {
            String averagePrice = ResourceUtils.getString(mContext, R.string.average_price_unit_en,
                    String.valueOf(special.getUnitPrice()), currency);
            holder.mAveragePriceTV.setText(averagePrice);
        }
        // Fills area_unit_en with the area as its only argument. The resource is read through
        // ResourceUtils on every bind, so refreshText does not affect this text.
        holder.mAreaTV.setText(ResourceUtils.getString(mContext, R.string.area_unit_en, special.getArea()));
        // Uses the same state numbers as NewHouseAdapter: 0 for sale, 1 on sale, 2 end of sale, 3
        // out of sale. The empty default leaves the state text as the reused row last had it.
        switch (special.getSaleState()) {
            case 0:
                holder.mStateTV.setText(mForSaleModel);
                break;
            case 1:
                holder.mStateTV.setText(mOnSaleModel);
                break;
            case 2:
                holder.mStateTV.setText(mEndSaleModel);
                break;
            case 3:
                holder.mStateTV.setText(mOutOfSaleModel);
                break;
            default:
        }
        // The handler reads the listener when clicked. It passes the bound position, a fixed 0 and
        // the estate URL.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, special.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSpecialEstateList.size();
    }

    /**
     * Replaces only the price-pending text and the four sale-state texts, then redraws. The
     * average-price and area formats still come from resources at bind time.
     */
    public void refreshText(String pricePendingModel, String forSaleModel, String onSaleModel, String outOfSaleModel,
                            String endSaleModel) {
        mPricePendingModel = pricePendingModel;
        mForSaleModel = forSaleModel;
        mOnSaleModel = onSaleModel;
        mOutOfSaleModel = outOfSaleModel;
        mEndSaleModel = endSaleModel;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the owned list, so the caller's later edits need another refresh to
     * show.
     */
    public void refresh(List<EstateRecommendBuildingInfo> estateList) {
        mSpecialEstateList.clear();
        mSpecialEstateList.addAll(estateList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * Looks up the row's child views once when the row is inflated. The row root is kept so
     * binding can attach the click handler to it.
     */
    static class SpecialEstateViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final SimpleDraweeView mEstateShowIV;
        private final TextView mEstateNameTV;
        private final TextView mAveragePriceTV;
        private final TextView mAreaTV;
        private final TextView mStateTV;

        SpecialEstateViewHolder(View view) {
            super(view);
            mView = view;
            mEstateShowIV = mView.findViewById(R.id.iv_estate_show);
            mEstateNameTV = mView.findViewById(R.id.tv_estate_name);
            mAveragePriceTV = mView.findViewById(R.id.tv_average_price);
            mAreaTV = mView.findViewById(R.id.tv_area);
            mStateTV = mView.findViewById(R.id.tv_state);
        }

    }

}
