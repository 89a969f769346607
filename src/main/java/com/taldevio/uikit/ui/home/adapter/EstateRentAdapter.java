/*
 * Shows rental listings in a RecyclerView, choosing the row layout from the page code given at
 * construction and filling each row from an EstateRentInfo. The area text and unit-price text come
 * from format templates that the constructor loads and refreshText can replace. The unit-price
 * text is built with the configured currency short name. refresh copies in a new list and redraws
 * every row, and a row tap reaches the listener registered through setOnClickItemListener with the
 * bound position and the listing URL.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.EstateRentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘租房列表适配类
 *
 */
public class EstateRentAdapter extends RecyclerView.Adapter<EstateRentAdapter.EstateRentViewHolder> {

    private final Context mContext;

    /**
     * Owned by the adapter: refresh replaces its contents, not the reference, so later changes to
     * a caller's list do not reach the rows.
     */
    private final List<EstateRentInfo> mRentList = new ArrayList<>();

    private String mAreaModel;
    private final String currency;
    private String mPriceModel;

    /**
     * Page code fixed for the adapter's lifetime: 11 and 12 pick the home row layouts in
     * onCreateViewHolder, and 21 turns on the top label in onBindViewHolder.
     */
    private final int mRentPage;

    private OnClickItemListener mListener;

    public EstateRentAdapter(Context context, int rentPage) {
        mContext = context;

        mRentPage = rentPage;

        mAreaModel = mContext.getString(R.string.rent_area);
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        // Falls back to the literal "元" when no currency configuration is available, so the price
        // text always has a unit.
        currency = configCurrency == null ? "元" : configCurrency.getShortName();
        // ResourceUtils fills the unit_price resource with the literal "%1$s" and the currency,
        // and onBindViewHolder formats the result again with the unit price and currency.
        mPriceModel = ResourceUtils.getString(context, R.string.unit_price, "%1$s", currency);
    }

    @NonNull
    @Override
    public EstateRentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any page code other than 11 or 12, including 21, uses the house layout, and every layout
        // must contain all the ids the holder looks up.
        switch (mRentPage) {
            case 11:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_rent_homea, parent, false);
                break;
            case 12:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_rent_homeb, parent, false);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_rent_house, parent, false);
                break;
        }
        return new EstateRentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateRentViewHolder holder, final int position) {
        final EstateRentInfo info = mRentList.get(position);
        // A null entry binds nothing, so a recycled holder keeps the content it last showed.
        if (info == null) {
            return;
        }

        GlideUtils.load(mContext, info.getEstateShowUrl(), 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.rentShowIV);

        holder.rentTitleTV.setText(info.getTitle());

        // The else branch clears the label because holders are reused, and without it a row that
        // is not on top could inherit the label from one that was. Pages other than 21 never touch
        // these compound drawables.
        if (21 == mRentPage) {
            if (info.isTop()) {
                holder.rentTitleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(mContext, R.drawable.img_label_top), null);
                holder.rentTitleTV.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 6));
            } else {
                holder.rentTitleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.rentTitleTV.setCompoundDrawablePadding(0);
            }
        }

        holder.rentTypeTV.setText(info.getRentType());

        holder.rentDetailTV.setText(info.getRoom());

        // A null template formats as an empty string, so the area text goes blank rather than
        // failing.
        holder.rentAreaTV.setText(String.format(mAreaModel == null ? "" : mAreaModel, String.valueOf(info.getArea())));

        String unitPrice = String.valueOf(info.getUnitPrice());
        String price = String.format(mPriceModel, unitPrice, currency);
        SpannableString priceText = new SpannableString(price);
        // The 10dp size covers everything after the first unitPrice.length() characters, so the
        // template must begin with the unit price. For example, a unit price of 35.5 gives "35.5",
        // of length 4, and every character from index 4 to the end is shrunk.
        priceText.setSpan(new AbsoluteSizeSpan(10, true), unitPrice.length(), price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.unitPriceTV.setText(priceText);

        holder.distanceTV.setText(info.getDistance());

        holder.addressTV.setText(info.getCommunity());

        // The position is captured at bind time, but the listener is read at tap time, so a
        // listener set after binding still receives taps.
        holder.view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRentList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * Replaces both templates and rebinds every row, and a null area template blanks the area
     * text.
     */
    public void refreshText(String areaModel, String unitPriceModel) {
        mAreaModel = areaModel;
        mPriceModel = unitPriceModel;
        notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the adapter's own list and redraws all rows, and a null
     * argument throws from addAll.
     */
    public void refresh(List<EstateRentInfo> list) {
        mRentList.clear();
        mRentList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Finds the row views once per inflated layout so that binding does not search the view tree
     * each time.
     */
    static class EstateRentViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        private final ImageView rentShowIV;
        private final TextView rentTitleTV;
        private final TextView rentTypeTV;
        private final TextView rentDetailTV;
        private final TextView rentAreaTV;
        private final TextView unitPriceTV;
        private final TextView distanceTV;
        private final TextView addressTV;

        EstateRentViewHolder(View view) {
            super(view);
            this.view = view;

            rentShowIV = this.view.findViewById(R.id.iv_estate_show);
            rentTitleTV = this.view.findViewById(R.id.tv_rent_title);
            rentTypeTV = this.view.findViewById(R.id.tv_rent_type);
            rentDetailTV = this.view.findViewById(R.id.tv_rent_detail);
            rentAreaTV = this.view.findViewById(R.id.tv_rent_area);
            unitPriceTV = this.view.findViewById(R.id.tv_unit_price);
            distanceTV = this.view.findViewById(R.id.tv_rent_distance);
            addressTV = this.view.findViewById(R.id.tv_rent_address);
        }
    }
}
