/*
 * Shows resale-house listings in a RecyclerView, picking the row layout from the page code and
 * filling each row from an EstateResoldInfo. The label, area, total-price and average-price texts
 * come from templates loaded in the constructor. refreshText replaces four of them, while the
 * negotiable-price text stays fixed. Total and average prices arrive as strings and are parsed to
 * decide whether to show a price, the negotiable text or nothing. refresh copies in a new list and
 * redraws all rows, and a row tap reports the bound position and the listing URL to the listener.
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

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.EstateResoldInfo;

import java.util.ArrayList;
import java.util.List;

public class EstateResoldAdapter extends RecyclerView.Adapter<EstateResoldAdapter.EstateResoldViewHolder> {

    private final Context mContext;

    private final List<EstateResoldInfo> mResoldList = new ArrayList<>();

    private String mFullViewModel;
    private String mEstateSizeModel;
    private String mTotalPriceModel;
    /**
     * Final and not touched by refreshText, so it keeps the text loaded in the constructor after
     * the other templates change.
     */
    private final String mPriceNegotiateModel;
    private String mAvgPriceModel;

    private final String currency;

    /**
     * Page code fixed at construction: 1 selects the estate layout in onCreateViewHolder, and 2
     * turns on the top label in onBindViewHolder.
     */
    private final int mResoldPage;

    private OnClickItemListener mListener;

    public EstateResoldAdapter(Context context, int resoldPage) {
        mContext = context;

        this.mResoldPage = resoldPage;

        mFullViewModel = mContext.getString(R.string.full_view);
        mEstateSizeModel = mContext.getString(R.string.rent_area);
        mTotalPriceModel = mContext.getString(R.string.total_price);
        mPriceNegotiateModel = mContext.getString(R.string.price_negotiable);
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);

        // Falls back to the literal "元" when no currency configuration is stored.
        currency = configCurrency == null ? "元" : configCurrency.getShortName();

        // ResourceUtils builds this from the resold_average_price resource with the literal "%1$s"
        // and the currency, and onBindViewHolder formats it again with the average price and
        // currency.
        mAvgPriceModel = ResourceUtils.getString(context, R.string.resold_average_price, "%1$s", currency);
    }

    @NonNull
    @Override
    public EstateResoldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any page code except 1, including 2, uses the house layout, and both layouts must
        // provide every id the holder looks up.
        switch (mResoldPage) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_estate_resold, parent, false);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_resold_house, parent, false);
                break;
        }
        return new EstateResoldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateResoldViewHolder holder, final int position) {
        final EstateResoldInfo info = mResoldList.get(position);
        // A null entry leaves the recycled holder showing whatever it last displayed.
        if (info == null) {
            return;
        }

        GlideUtils.load(mContext, info.getResoldShowUrl(), 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mResoldShowIV);

        holder.mTitleTV.setText(info.getTitle());

        // The else branch clears the drawable and padding because holders are reused between top
        // rows and other rows. Other page codes leave the title drawables untouched.
        if (2 == mResoldPage) {
            if (info.isTop()) {
                holder.mTitleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(mContext, R.drawable.img_label_top), null);
                holder.mTitleTV.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 6));
            } else {
                holder.mTitleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.mTitleTV.setCompoundDrawablePadding(0);
            }
        }

        // Visibility is set in both branches so that a reused row never keeps the video icon of an
        // earlier listing.
        if (info.isVideo()) {
            holder.mVideoIV.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoIV.setVisibility(View.GONE);
        }

        holder.mFullViewLabelTV.setText(mFullViewModel);
        if (info.isFullView()) {
            holder.mFullViewLabelTV.setVisibility(View.VISIBLE);
        } else {
            holder.mFullViewLabelTV.setVisibility(View.GONE);
        }

        holder.mRoomTV.setText(info.getRoom());

        // The area value goes straight to String.format, so the template's conversion must accept
        // whatever getArea returns, and a null template gives an empty string.
        holder.mAreaTV.setText(String.format(mEstateSizeModel == null ? "" : mEstateSizeModel, info.getArea()));

        // There are three outcomes: an empty or null string shows the negotiable text, a value
        // that parses above zero is formatted, and zero or a negative value shows the negotiable
        // text again. For example, "120" fills the template, while "0" and "-5" both fall to the
        // negotiable text. A non-numeric string makes Float.parseFloat throw
        // NumberFormatException.
        if (TextUtils.isEmpty(info.getTotalPrice())) {
            holder.mTotalPriceTV.setText(mPriceNegotiateModel);
        } else if (!(Float.parseFloat(info.getTotalPrice()) <= 0)) {
            holder.mTotalPriceTV.setText(String.format(mTotalPriceModel == null ? "" : mTotalPriceModel, info.getTotalPrice()));
        } else {
            holder.mTotalPriceTV.setText(mPriceNegotiateModel);
        }

        holder.mCommunityTV.setText(info.getCommunity());

        // The average line is hidden when the string is empty or parses to exactly zero, so "0"
        // and "0.00" hide it while a negative value is still shown. A non-numeric value throws
        // NumberFormatException.
        if (TextUtils.isEmpty(info.getAveragePrice()) || Float.parseFloat(info.getAveragePrice()) == 0) {
            holder.mAveragePriceTV.setVisibility(View.GONE);
        } else {
            holder.mAveragePriceTV.setVisibility(View.VISIBLE);
            holder.mAveragePriceTV.setText(String.format(mAvgPriceModel, info.getAveragePrice(), currency));
        }

        // Reports the position captured at bind time together with 0 and the listing URL, and the
        // listener is read at tap time.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResoldList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * Replaces four templates and rebinds every row, and the negotiable text is not among them.
     */
    public void refreshText(String fullViewModel, String areaModel, String totalPriceModel, String averagePriceModel) {
        mFullViewModel = fullViewModel;
        mEstateSizeModel = areaModel;
        mTotalPriceModel = totalPriceModel;
        mAvgPriceModel = averagePriceModel;
        notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the adapter's own list and redraws, and null entries are
     * skipped during binding.
     */
    public void refresh(List<EstateResoldInfo> list) {
        mResoldList.clear();
        mResoldList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row views once per inflated layout. mVideoIV and mFullViewLabelTV must exist in
     * both layouts, since binding always sets their visibility.
     */
    static class EstateResoldViewHolder extends RecyclerView.ViewHolder {

        private final View mView;

        private final ImageView mResoldShowIV;
        private final ImageView mVideoIV;
        private final TextView mTitleTV;
        private final TextView mFullViewLabelTV;
        private final TextView mRoomTV;
        private final TextView mAreaTV;
        private final TextView mTotalPriceTV;
        private final TextView mCommunityTV;
        private final TextView mAveragePriceTV;

        EstateResoldViewHolder(View view) {
            super(view);
            this.mView = view;

            mResoldShowIV = this.mView.findViewById(R.id.iv_estate_show);
            mVideoIV = this.mView.findViewById(R.id.iv_estate_video);
            mTitleTV = this.mView.findViewById(R.id.tv_title);
            mFullViewLabelTV = this.mView.findViewById(R.id.tv_label_full_view);
            mRoomTV = this.mView.findViewById(R.id.tv_room);
            mAreaTV = this.mView.findViewById(R.id.tv_area);
            mTotalPriceTV = this.mView.findViewById(R.id.tv_total_price);
            mCommunityTV = this.mView.findViewById(R.id.tv_second_hand_address);
            mAveragePriceTV = this.mView.findViewById(R.id.tv_average_price);
        }
    }
}
