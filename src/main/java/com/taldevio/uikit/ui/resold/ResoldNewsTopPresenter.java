/*
 * Builds one flipper page showing up to two top news entries, each with a clickable title and a
 * price line. getView inflates the layout, renders each entry or hides its slot when the entry is
 * null, and records whether each price shows the negotiable label. refreshText later swaps that
 * label only in slots flagged negotiable, using the price views stored by getView. Tapping a title
 * passes its TopNewsInfo to the registered OnClickNewsTopListener.
 */
package com.taldevio.uikit.ui.resold;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.TopNewsInfo;

public class ResoldNewsTopPresenter extends BasePresenter {
    private final Context mContext;
    private final TopNewsInfo topNewsInfo1;
    private final TopNewsInfo topNewsInfo2;
    private final String currency;
    private OnClickNewsTopListener listener;
    private TextView price1TV, price2TV;
    /**
     * True when the slot's price was empty or not positive, so its price view shows
     * mPriceNegotiateModel and must follow later label changes.
     */
    private boolean priceNegotiate1 = false, priceNegotiate2 = false;
    private String mPriceNegotiateModel;

    public ResoldNewsTopPresenter(@NonNull Context context, TopNewsInfo topNewsInfo1, TopNewsInfo topNewsInfo2) {
        this.mContext = context;
        this.topNewsInfo1 = topNewsInfo1;
        this.topNewsInfo2 = topNewsInfo2;
        mPriceNegotiateModel = this.mContext.getString(R.string.price_negotiable);
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        // Falls back to the "¥" symbol when no currency config is available.
        currency = configCurrency == null ? "¥" : configCurrency.getSymbol();
    }

    /**
     * Before getView runs, both flags are false and the views are null, so only the stored label
     * changes and getView then uses it.
     */
    public void refreshText(String negotiateInfoModel) {
        this.mPriceNegotiateModel = negotiateInfoModel;
        if (priceNegotiate1) {
            if (this.price1TV != null) {
                this.price1TV.setText(this.mPriceNegotiateModel);
            }
        }
        if (priceNegotiate2) {
            if (this.price2TV != null) {
                this.price2TV.setText(this.mPriceNegotiateModel);
            }
        }
    }

    public void setOnClickNewsListener(OnClickNewsTopListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.flipper_item_resold_news_top,
                null);
        TextView newsTV1 = view.findViewById(R.id.tv_news1);
        newsTV1.setOnClickListener(v -> {
            // Taps on an empty slot are ignored, as are taps while no listener is set.
            if (listener != null && topNewsInfo1 != null) {
                listener.clickNewsTop(topNewsInfo1);
            }
        });
        this.price1TV = view.findViewById(R.id.tv_price1);
        if (topNewsInfo1 != null) {
            newsTV1.setVisibility(View.VISIBLE);
            // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
            newsTV1.setText(Html.fromHtml(topNewsInfo1.getTitle()));
            this.price1TV.setVisibility(View.VISIBLE);
            // Empty, zero or negative prices count as negotiable: "0" or "-3" show the label,
            // while "12.5" is formatted with the currency. A price that is not a number makes
            // parseDouble throw NumberFormatException.
            if (TextUtils.isEmpty(topNewsInfo1.getPrice()) || Double.parseDouble(topNewsInfo1.getPrice()) <= 0) {
                priceNegotiate1 = true;
                this.price1TV.setText(mPriceNegotiateModel);
            } else {
                priceNegotiate1 = false;
                String priceStr = ResourceUtils.getString(mContext, R.string.resold_item_price, currency,
                        topNewsInfo1.getPrice());
                SpannableString spannableString = new SpannableString(priceStr);
                //截取price前两位
                if (spannableString.length() > 2) {
                    // Only formatted texts longer than two characters are styled, and their first
                    // two characters are drawn at 0.7142 of the normal size.
                    spannableString.setSpan(new RelativeSizeSpan(0.7142f), 0, 2,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                this.price1TV.setText(spannableString);
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            newsTV1.setVisibility(View.INVISIBLE);
            this.price1TV.setVisibility(View.INVISIBLE);
        }

        // The second slot repeats the first slot's logic using topNewsInfo2, price2TV and
        // priceNegotiate2.
        TextView newsTV2 = view.findViewById(R.id.tv_news2);
        newsTV2.setOnClickListener(v -> {
            if (listener != null && topNewsInfo2 != null) {
                listener.clickNewsTop(topNewsInfo2);
            }
        });
        this.price2TV = view.findViewById(R.id.tv_price2);
        if (topNewsInfo2 != null) {
            newsTV2.setVisibility(View.VISIBLE);
            newsTV2.setText(Html.fromHtml(topNewsInfo2.getTitle()));
            this.price2TV.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(topNewsInfo2.getPrice()) || Double.parseDouble(topNewsInfo2.getPrice()) <= 0) {
                priceNegotiate2 = true;
                this.price2TV.setText(mPriceNegotiateModel);
            } else {
                priceNegotiate2 = false;
                String priceStr = ResourceUtils.getString(mContext, R.string.resold_item_price, currency,
                        topNewsInfo2.getPrice());
                SpannableString spannableString = new SpannableString(priceStr);
                //截取price前两位
                if (spannableString.length() > 2) {
                    spannableString.setSpan(new RelativeSizeSpan(0.7142f), 0, 2,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                this.price2TV.setText(spannableString);
            }
        } else {
            newsTV2.setVisibility(View.INVISIBLE);
            this.price2TV.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    public interface OnClickNewsTopListener {
        void clickNewsTop(TopNewsInfo info);
    }
}
