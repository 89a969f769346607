/*
 * Lists takeout businesses in a RecyclerView. Each row shows logo, name, rating, monthly sales,
 * start and delivery price in the configured currency, and distance, plus optional lines for
 * delivery duration, discount, new-user offer and full reductions; tapping a row reports its link.
 * Text templates come from string resources at construction and can be swapped through
 * refreshText, which redraws every row. refresh replaces the rows and loadMore appends to them.
 */
package com.taldevio.uikit.ui.takeout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.resp.TakeOutBusinessResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.TakeOutBusiness;

import java.util.ArrayList;
import java.util.List;

public class TakeOutBusinessAdapter extends RecyclerView.Adapter<TakeOutBusinessAdapter.TakeOutViewHolder>{
    @NonNull
    private final Context mContext;
    /**
     * Read once at construction from the stored currency config, with "¥" when none is stored.
     */
    private final String currency;

    private final List<TakeOutBusiness> mTakeOutList = new ArrayList<>();

    /**
     * Format templates, replaceable through refreshText. A null template for sales, duration,
     * discounts or full reduction is formatted as empty text.
     */
    private String mMonthSalesModel;
    private String mFullReductionModel;
    private String mDeliveryDurationModel;
    private String mFirstDiscountInfoModel;
    private String mDiscountInfoModel;
    private String mStartPriceModel;
    private String mDeliveryPriceModel;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnClickTakeOutBusinessListener mListener;

    public TakeOutBusinessAdapter(@NonNull final Context context) {
        mContext = context;
        mMonthSalesModel = ResourceUtils.getString(mContext, R.string.month_sales);
        mFullReductionModel = ResourceUtils.getString(mContext, R.string.full_reduction);
        mDeliveryDurationModel = ResourceUtils.getString(mContext, R.string.delivery_duration);
        mFirstDiscountInfoModel = ResourceUtils.getString(mContext, R.string.first_user_discount_info);
        mDiscountInfoModel = ResourceUtils.getString(mContext, R.string.discount_info);
        ConfigCurrencyRealm configCurrencyRealm  = AppInfoUtils.getConfigCurrency(context);
        this.currency = configCurrencyRealm == null ? "¥" : configCurrencyRealm.getSymbol();
        // The currency and the literal "%2$s" are passed as format arguments so the second
        // placeholder is re-emitted and stays open. onBindViewHolder later formats the result
        // again, with the currency as the first argument and the price filling that %2$s.
        this.mStartPriceModel = ResourceUtils.getString(mContext,R.string.takeout_start_price,this.currency,"%2$s");
        this.mDeliveryPriceModel = ResourceUtils.getString(mContext,R.string.takeout_delivery_price,this.currency,"%2$s");
    }

    @NonNull
    @Override
    public TakeOutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_takeout_business, parent, false);
        return new TakeOutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TakeOutViewHolder holder, int position) {
        TakeOutBusiness takeOutBusiness = mTakeOutList.get(position);
        // A null entry binds nothing, so the holder keeps its previous contents.
        if (takeOutBusiness == null) {
            return;
        }

        GlideUtils.load(mContext, takeOutBusiness.getLogoUrl(), 2, GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_no_image, holder.mBusinessLogoIV);
        holder.mBusinessNameTV.setText(takeOutBusiness.getBusinessName());

        // A null or empty rating draws zero stars, while the text beside the bar shows the raw
        // string.
        holder.mRating.setRating(Float.parseFloat(TextUtils.isEmpty(takeOutBusiness.getRating()) ?
                "0" : takeOutBusiness.getRating()));
        holder.mRatingTV.setText(takeOutBusiness.getRating());
        // The null check swaps in an empty format string, because String.format rejects a null
        // format.
        holder.mSalesTV.setText(String.format(mMonthSalesModel == null ? "" : mMonthSalesModel, takeOutBusiness.getSale()));
        String startPrice = String.format(mStartPriceModel, this.currency, takeOutBusiness.getStartPrice());
        holder.mStartPriceTV.setText(startPrice);
        String deliveryPrice = String.format(mDeliveryPriceModel, this.currency, takeOutBusiness.getDeliveryPrice());
        holder.mDeliveryPriceTV.setText(deliveryPrice);
        holder.mDistanceTV.setText(takeOutBusiness.getDistance());

        String duration = takeOutBusiness.getDeliveryDuration();

        // Each optional line sets its visibility in both branches because holders are reused: a
        // row that hid the view must show it again for the next item.
        if (TextUtils.isEmpty(duration)){
            holder.mDeliveryDurationTV.setVisibility(View.GONE);
        }
        else {
            holder.mDeliveryDurationTV.setVisibility(View.VISIBLE);
            holder.mDeliveryDurationTV.setText(String.format(mDeliveryDurationModel == null ? "" : mDeliveryDurationModel, duration));
        }

        if (takeOutBusiness.isHasDiscount()) {
            holder.mDiscountTV.setVisibility(View.VISIBLE);
            holder.mDiscountTV.setText(String.format(mDiscountInfoModel == null ? "" : mDiscountInfoModel, takeOutBusiness.getDiscountValue()));
        } else {
            holder.mDiscountTV.setVisibility(View.GONE);
        }


        if (takeOutBusiness.isHasNewUserSpecial()) {
            holder.mNewUserSpecialTV.setVisibility(View.VISIBLE);
            holder.mNewUserSpecialTV.setText(String.format(mFirstDiscountInfoModel == null ? "" : mFirstDiscountInfoModel, takeOutBusiness.getFirstDiscountDetail()));
        } else {
            holder.mNewUserSpecialTV.setVisibility(View.GONE);
        }

        if (takeOutBusiness.isHasFullReduction()) {
            holder.mFullReductionTV.setVisibility(View.VISIBLE);

            // A missing promotion array counts as empty, which leaves the line visible with blank
            // text.
            TakeOutBusinessResp.EachPromotion[] eachPromotions = takeOutBusiness.getPromotions();
            if (eachPromotions == null) {
                eachPromotions = new TakeOutBusinessResp.EachPromotion[0];
            }
            StringBuilder fullReductions = new StringBuilder();
            for (TakeOutBusinessResp.EachPromotion eachPromotion : eachPromotions) {
                if (eachPromotion == null) {
                    continue;
                }
                // The full-width comma goes before every piece except the first, tested by whether
                // the builder already has text. For example, promotions 30/5 and 50/10 with a
                // template "%s-%s" give "30-5，50-10"; if every piece formats as empty, no
                // separators are added.
                if (!TextUtils.isEmpty(fullReductions.toString())) {
                    fullReductions.append("，");
                }
                fullReductions.append(String.format(mFullReductionModel == null ? "" : mFullReductionModel, eachPromotion.getMan(), eachPromotion.getJian()));
            }
            holder.mFullReductionTV.setText(fullReductions.toString());
        } else {
            holder.mFullReductionTV.setVisibility(View.GONE);
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // the tap and the business link.
        holder.view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickBusiness(takeOutBusiness.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTakeOutList.size();
    }

    /**
     * Replaces all rows; the list must be non-null because addAll rejects null.
     */
    public void refresh(final List<TakeOutBusiness> list) {
        mTakeOutList.clear();
        mTakeOutList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows but still redraws the whole list.
     */
    public void loadMore(final List<TakeOutBusiness> list) {
        mTakeOutList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Swaps all seven templates and rebinds every row. The start and delivery price templates are
     * used directly as format strings, with the currency as the first argument and the price as
     * the second.
     */
    public void refreshText(String monthSalesModel, String startPriceModel, String deliveryPriceModel, String deliveryDurationModel,
                            String fullReductionModel, String discountInfoModel, String firstDiscountInfoModel) {
        mMonthSalesModel = monthSalesModel;
        mStartPriceModel = startPriceModel;
        mDeliveryPriceModel = deliveryPriceModel;
        mDeliveryDurationModel = deliveryDurationModel;
        mFullReductionModel = fullReductionModel;
        mDiscountInfoModel = discountInfoModel;
        mFirstDiscountInfoModel = firstDiscountInfoModel;

        notifyDataSetChanged();
    }

    public void setOnClickTakeOutBusinessListener(final OnClickTakeOutBusinessListener listener){
        mListener = listener;
    }

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    static class TakeOutViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mBusinessLogoIV;
        private final TextView mBusinessNameTV;
        private final SimpleRatingBar mRating;
        private final TextView mRatingTV;
        private final TextView mSalesTV;
        private final TextView mDistanceTV;
        private final TextView mStartPriceTV;
        private final TextView mDeliveryPriceTV;
        private final TextView mDeliveryDurationTV;
        private final TextView mFullReductionTV;
        private final TextView mNewUserSpecialTV;
        private final TextView mDiscountTV;
        private final View view;

        TakeOutViewHolder(@NonNull final View itemView) {
            super(itemView);
            view = itemView;
            mBusinessLogoIV = view.findViewById(R.id.iv_business_logo);
            mBusinessNameTV = view.findViewById(R.id.tv_business_name);
            mRating = view.findViewById(R.id.rating);
            mRatingTV = view.findViewById(R.id.tv_rating);
            mSalesTV = view.findViewById(R.id.tv_sales);

            mDistanceTV = view.findViewById(R.id.tv_delivery_distance);
            mStartPriceTV = view.findViewById(R.id.tv_start_price);
            mDeliveryPriceTV = view.findViewById(R.id.tv_delivery_price);
            mDeliveryDurationTV = view.findViewById(R.id.tv_duration);
            mFullReductionTV = view.findViewById(R.id.tv_full_reduction);
            mNewUserSpecialTV = view.findViewById(R.id.tv_new_user_special);
            mDiscountTV = view.findViewById(R.id.tv_discount);
        }
    }

    /**
     * Receives the link of the tapped business.
     */
    public interface OnClickTakeOutBusinessListener{
        void onClickBusiness(final String businessDetail);
    }
}
