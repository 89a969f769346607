/*
 * Binds classified-info rows from the same CityResold model used for trade rows, adding a
 * picture-count badge and an address to the image, title, price and date. Price rules match the
 * trade list: hidden for price type 1, a negotiable label when the price is zero or less, and
 * otherwise the formatted price with the first two characters reduced. Both the picture-count
 * template and the negotiable label can be swapped by refreshText, which redraws every row. The
 * currency symbol is read once in the constructor, defaulting to the ¥ sign.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.CityResold;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页同城分类信息数据适配器
 */
public class ClassifiedInfoAdapter extends RecyclerView.Adapter<ClassifiedInfoAdapter.ClassifiedInfoHolder> {
    private final List<CityResold> mClassifiedInfoList;
    private final Context mContext;
    /**
     * Format template taking the picture count; used only when that count is above zero.
     */
    private String mPicCountModel;
    private String mPriceNegotiateModel;
    private OnClickItemListener mListener;

    private final String currency;

    public ClassifiedInfoAdapter(Context context) {
        this.mClassifiedInfoList = new ArrayList<>();
        this.mContext = context;
        this.mPicCountModel = mContext.getString(R.string.img_num);
        this.mPriceNegotiateModel = mContext.getString(R.string.price_negotiable);
        ConfigCurrencyRealm realm = AppInfoUtils.getConfigCurrency(mContext);
        // With no currency config the ¥ sign is used; the symbol is not re-read afterwards.
        currency = realm == null ? "\u00A5" : realm.getSymbol();
    }

    @NonNull
    @Override
    public ClassifiedInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_classified_info, parent, false);
        return new ClassifiedInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifiedInfoHolder holder, int position) {
        // A null entry returns before any view or click listener is set.
        final CityResold resold = mClassifiedInfoList.get(position);
        if (resold == null) {
            return;
        }
        GlideUtils.loadFix(mContext, resold.getResoldItemShowUrl(), 90, 90, 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mResoldShowIV);
        holder.mTitleTV.setText(Html.fromHtml(resold.getTitle()));
        if (resold.getPriceType() == 1) {
            holder.mPriceTV.setVisibility(View.GONE);
        } else {
            holder.mPriceTV.setVisibility(View.VISIBLE);
            if (resold.getPrice() <= 0f) {
                holder.mPriceTV.setText(mPriceNegotiateModel);
            } else {
                String txtPrice = ResourceUtils.getString(mContext, R.string.resold_item_price, currency, resold.getPrice());
                SpannableString priceSpannable = new SpannableString(txtPrice);
                // Shrinks characters 0 to 2 to 0.6875 of the text size when the text is longer
                // than two characters; e.g. 16sp becomes 11sp.
                if (priceSpannable.length() > 2) {
                    priceSpannable.setSpan(new RelativeSizeSpan(0.6875f),
                            0, 2, 17);
                }
                holder.mPriceTV.setText(priceSpannable);
            }
        }
        // A count of zero or less hides the badge; visibility is set on both branches because
        // recycled holders keep their last state.
        if (resold.getPicCount() > 0) {
            holder.mImgNumTV.setVisibility(View.VISIBLE);
            // A null template formats as an empty string; e.g. a template "%d" with 3 pictures
            // shows "3".
            holder.mImgNumTV.setText(String.format(mPicCountModel == null ? "" : mPicCountModel, resold.getPicCount()));
        } else {
            holder.mImgNumTV.setVisibility(View.GONE);
        }
        holder.mAddressTV.setText(resold.getAddress());
        holder.mPublishDateTV.setText(resold.getPublishDate());

        // Reports the position this row was bound at, 0, and the item's url.
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, resold.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mClassifiedInfoList.size();
    }

    /**
     * Replaces both templates and rebinds all rows; a null picture-count template shows empty
     * badge text.
     */
    public void refreshText(String picCountModel, String priceNegotiateModel) {
        this.mPicCountModel = picCountModel;
        this.mPriceNegotiateModel = priceNegotiateModel;
        notifyDataSetChanged();
    }

    /**
     * Must be non-null; elements are copied so the caller's list can change without affecting the
     * adapter until the next refresh.
     */
    public void refresh(List<CityResold> resoldList) {
        this.mClassifiedInfoList.clear();
        this.mClassifiedInfoList.addAll(resoldList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    static class ClassifiedInfoHolder extends RecyclerView.ViewHolder {
        private final ImageView mResoldShowIV;
        private final TextView mImgNumTV;
        private final TextView mTitleTV;
        private final TextView mPriceTV;
        private final TextView mAddressTV;
        private final TextView mPublishDateTV;
        private final View mView;

        ClassifiedInfoHolder(View view) {
            super(view);
            this.mView = view;
            mResoldShowIV = mView.findViewById(R.id.iv_resold_show);
            mImgNumTV = mView.findViewById(R.id.tv_img_num);
            mTitleTV = mView.findViewById(R.id.tv_title);
            mPriceTV = mView.findViewById(R.id.tv_price);
            mAddressTV = mView.findViewById(R.id.tv_address);
            mPublishDateTV = mView.findViewById(R.id.tv_publish_date);
        }
    }
}
