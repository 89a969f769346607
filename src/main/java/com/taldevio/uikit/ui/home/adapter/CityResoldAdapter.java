/*
 * Binds second-hand trade rows for the home page: image, title parsed as HTML, publish date and a
 * price line. The price line is hidden for price type 1 and shows the negotiable label when the
 * price is zero or less. Otherwise it shows the formatted price with its first two characters
 * shrunk. The negotiable label comes from resources and may be replaced by refreshText, and the
 * currency symbol is fixed at construction with a ¥ fallback. Taps pass the item's url to the
 * listener.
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
 * 首页同城交易数据适配器
 */
public class CityResoldAdapter extends RecyclerView.Adapter<CityResoldAdapter.CityResoldItemViewHolder> {
    private final List<CityResold> mCityResoldList;
    private final Context context;
    /**
     * Shown instead of a number whenever the price is not positive.
     */
    private String mPriceNegotiateModel;
    private OnClickItemListener mListener;
    private final String currency;

    public CityResoldAdapter(Context context) {
        this.mCityResoldList = new ArrayList<>();
        this.context = context;
        this.mPriceNegotiateModel = this.context.getString(R.string.price_negotiable);
        ConfigCurrencyRealm realm = AppInfoUtils.getConfigCurrency(context);
        currency = realm == null ? "\u00A5" : realm.getSymbol();
    }

    @NonNull
    @Override
    public CityResoldItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.recycler_item_city_resold, parent, false);
        return new CityResoldItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityResoldItemViewHolder holder, int position) {
        final CityResold resold = mCityResoldList.get(position);
        if (resold == null) {
            return;
        }
        GlideUtils.load(context, resold.getResoldItemShowUrl(), 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mResoldShowIV);
        // Html.fromHtml turns markup in the title into styled text, so tags are not shown
        // literally.
        holder.mTitleTV.setText(Html.fromHtml(resold.getTitle()));
        if (resold.getPriceType() == 1) {
            holder.mPriceTV.setVisibility(View.GONE);
        } else {
            holder.mPriceTV.setVisibility(View.VISIBLE);
            // A price of exactly 0 also counts as negotiable.
            if (resold.getPrice() <= 0f) {
                holder.mPriceTV.setText(mPriceNegotiateModel);
            } else {
                String txtPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, resold.getPrice());
                SpannableString priceSpannable = new SpannableString(txtPrice);
                // The span covers characters 0 to 2, so it is applied only when the text is longer
                // than two; with 16sp text those characters render at 11sp (16 × 0.6875).
                if (priceSpannable.length() > 2) {
                    priceSpannable.setSpan(new RelativeSizeSpan(0.6875f),
                            0, 2, 17);
                }
                holder.mPriceTV.setText(priceSpannable);
            }
        }
        holder.mPublishDateTV.setText(resold.getPublishDate());

        // Captures this bind's position and item, reporting them with 0 as the second argument.
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, resold.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCityResoldList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * A null label is later passed to setText, leaving the price line empty for non-positive
     * prices.
     */
    public void refreshText(String priceNegotiateModel) {
        this.mPriceNegotiateModel = priceNegotiateModel;
        notifyDataSetChanged();
    }

    /**
     * Must be non-null; elements are copied into the adapter's own list and all rows are rebound.
     */
    public void refresh(List<CityResold> resoldList) {
        this.mCityResoldList.clear();
        this.mCityResoldList.addAll(resoldList);
        notifyDataSetChanged();
    }

    static class CityResoldItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mResoldShowIV;
        private final TextView mTitleTV;
        private final TextView mPriceTV;
        private final TextView mPublishDateTV;
        private final View mView;

        CityResoldItemViewHolder(View view) {
            super(view);
            this.mView = view;
            mResoldShowIV = mView.findViewById(R.id.iv_resold_show);
            mTitleTV = mView.findViewById(R.id.tv_title);
            mPriceTV = mView.findViewById(R.id.tv_price);
            mPublishDateTV = mView.findViewById(R.id.tv_publish_date);
        }
    }
}
