/*
 * Builds the flash-sale module of the mall home list: a header with a title, a to-be-started label
 * and a "more" arrow, above three product cells that each show a square cover, a discounted price
 * and a struck-through original price. The constructor looks up the currency symbol, binds the
 * views and then requests the product list right away, so the list is fetched once per holder and
 * not on each bind. refreshText and refreshMore fill the header later. Every click handler reads
 * the listener field at tap time, so setOnClickLinkListener may be called before or after the data
 * arrives.
 */
package com.taldevio.uikit.ui.mall.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;

import java.util.List;

public class ModuleSecKillHolder extends RecyclerView.ViewHolder {
    private Context context;
    public View view;
    private MallHomeClientFactory mallClientFactory;
    /**
     * Currency symbol placed before every price. It is set once in the constructor, so a change to
     * the currency config only shows in holders created afterwards.
     */
    private String currency;

    private TextView mSecKillTextTV;
    private ImageView mMoreIV;
    private ImageView mCoverIV1;
    private ImageView mCoverIV2;
    private ImageView mCoverIV3;
    private TextView mSpecialPriceTV1;
    private TextView mSpecialPriceTV2;
    private TextView mSpecialPriceTV3;
    private TextView mOriginalPriceTV1;
    private TextView mOriginalPriceTV2;
    private TextView mOriginalPriceTV3;
    private TextView mTobeStartTV;
    private LinearLayout mCommodityLayout1;
    private LinearLayout mCommodityLayout2;
    private LinearLayout mCommodityLayout3;
    /**
     * Receives the URL of whichever header arrow or product cell is tapped; while it is null, taps
     * do nothing.
     */
    private OnClickLinkListener listener;


    public ModuleSecKillHolder(Context context, MallHomeClientFactory mallClientFactory, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        this.mallClientFactory = mallClientFactory;
        // With no stored currency config, the yuan sign is used, so the realm is never
        // dereferenced when it is null.
        ConfigCurrencyRealm currencyRealm = AppInfoUtils.getConfigCurrency(context);
        this.currency = currencyRealm == null ? "¥" : currencyRealm.getSymbol();
        // Views must be bound before the request below, because its success callback writes into
        // them.
        initView(itemView);

        // 刷新秒杀商品列表
        refreshSecKillCommodityList();
    }

    private void initView(View mRootView) {
        SimpleDraweeView mSecKillBgIV = mRootView.findViewById(R.id.iv_sec_kill_bg);
        FrescoUtils.loadDrawableRes(R.drawable.img_mall_sec_kill_bg, mSecKillBgIV);

        mSecKillTextTV = mRootView.findViewById(R.id.tv_sec_kill_text);
        mMoreIV = mRootView.findViewById(R.id.iv_more);

        mCoverIV1 = mRootView.findViewById(R.id.iv_goods_cover1);
        mCoverIV2 = mRootView.findViewById(R.id.iv_goods_cover2);
        mCoverIV3 = mRootView.findViewById(R.id.iv_goods_cover3);

        mSpecialPriceTV1 = mRootView.findViewById(R.id.tv_special_price1);
        mSpecialPriceTV2 = mRootView.findViewById(R.id.tv_special_price2);
        mSpecialPriceTV3 = mRootView.findViewById(R.id.tv_special_price3);
        mOriginalPriceTV1 = mRootView.findViewById(R.id.tv_original_price1);
        // setFlags replaces the whole flag set, so anti-aliasing is passed again next to
        // strike-through; otherwise the crossed-out price would lose smoothing.
        mOriginalPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mOriginalPriceTV2 = mRootView.findViewById(R.id.tv_original_price2);
        mOriginalPriceTV2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mOriginalPriceTV3 = mRootView.findViewById(R.id.tv_original_price3);
        mOriginalPriceTV3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mCommodityLayout1 = mRootView.findViewById(R.id.layout_commodity1);
        mCommodityLayout2 = mRootView.findViewById(R.id.layout_commodity2);
        mCommodityLayout3 = mRootView.findViewById(R.id.layout_commodity3);

        // 设置商品图片的高和自身的宽一致
        mCoverIV1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mCoverIV1.getWidth();
                // This runs after the first layout pass, when getWidth is known. Copying the width
                // into the height makes the cover square; for example, a cover 320px wide becomes
                // 320x320.
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mCoverIV1.getLayoutParams();
                p.height = width;
                p.width = width;
                mCoverIV1.setLayoutParams(p);
                // The third cover gets the same params object as the first, so it takes the first
                // cover's size instead of measuring its own.
                mCoverIV3.setLayoutParams(p);
                // Removing the listener keeps this to one pass; setLayoutParams requests another
                // layout, which would otherwise call back again.
                mCoverIV1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The middle cover is squared separately, from its own measured width.
        mCoverIV2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mCoverIV2.getWidth();
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mCoverIV2.getLayoutParams();
                p.height = width;
                p.width = width;
                mCoverIV2.setLayoutParams(p);
                mCoverIV2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mTobeStartTV = mRootView.findViewById(R.id.tv_to_be_start);
    }

    public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {
        // Header labels come from the site text config, so the layout's own text shows only until
        // this is called.
        mSecKillTextTV.setText(textSiteConfigResp.getTextSecKill());
        mTobeStartTV.setText(textSiteConfigResp.getTextToBeStart());
    }

    public void refreshMore(String moreSecKillJumpUrl) {
        // With no URL, no click handler is installed, so the arrow either stays inert or keeps a
        // handler from an earlier call.
        if (TextUtils.isEmpty(moreSecKillJumpUrl)) {
            return;
        }

        mMoreIV.setOnClickListener(v ->{
            if (this.listener != null) {
                // A fixed page path is appended to the base, so a base ending in /mall opens
                // /mall/secKill.html.
                this.listener.onClickLink(moreSecKillJumpUrl + "/secKill.html");
            }
        } );
    }

    /**
     * Items are not placed in list order. The first item fills the middle cell (cover, prices and
     * layout 2), the second fills the left cell (1) and the third fills the right cell (3). Items
     * past the third are ignored, and a list of one or two items leaves the remaining cells
     * untouched.
     */
    private void refreshSecKillCommodityList() {
        mallClientFactory.getSecKillCommodityList(new HNCallback<List<MallCommodityItemResp>, HNError>() {
            @Override
            public void onSuccess(List<MallCommodityItemResp> response) {
                // response is used without a null check; an empty list changes no cell.
                int size = response.size();
                if (size >= 1) {
                    MallCommodityItemResp mallCommodityItemResp1 = response.get(0);
                    GlideUtils.load(context, mallCommodityItemResp1.getCover(), 5, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, mCoverIV2);
                    String specialPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, mallCommodityItemResp1.getSpecialPrice());
                    SpannableString specialPriceSpan = new SpannableString(specialPrice);
                    // These spans shrink parts of the price text: the first character to 0.7647 of
                    // the text size, the second to 0.2, and everything from the first dot to the
                    // end to 0.7778. For a text such as "¥ 12.50", the "¥" shrinks, the space
                    // nearly vanishes, "12" keeps full size and ".50" shrinks.
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.7647f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.2f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.7778f), specialPrice.indexOf("."), specialPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSpecialPriceTV2.setText(specialPriceSpan);
                    String originalPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, mallCommodityItemResp1.getOriginalPrice());
                    SpannableString originalPriceSpan = new SpannableString(originalPrice);
                    // The original price gets only the first two shrinks, with a slightly
                    // different ratio for the first character, and keeps its decimals at full
                    // size.
                    originalPriceSpan.setSpan(new RelativeSizeSpan(0.7692f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    originalPriceSpan.setSpan(new RelativeSizeSpan(0.2f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mOriginalPriceTV2.setText(originalPriceSpan);

                    // The lambda captures this item, so a tap opens the URL of the product shown
                    // in this cell, even if the listener is set after the data arrives.
                    mCommodityLayout2.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClickLink(mallCommodityItemResp1.getUrl());
                        }
                    });
                }

                if (size >= 2) {
                    // The second item goes to the left cell, with the same price formatting as the
                    // middle cell.
                    MallCommodityItemResp mallCommodityItemResp2 = response.get(1);
                    GlideUtils.load(context, mallCommodityItemResp2.getCover(), 5, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, mCoverIV1);
                    String specialPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, mallCommodityItemResp2.getSpecialPrice());
                    SpannableString specialPriceSpan = new SpannableString(specialPrice);
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.7647f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.2f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.7778f), specialPrice.indexOf("."), specialPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSpecialPriceTV1.setText(specialPriceSpan);
                    String originalPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, mallCommodityItemResp2.getOriginalPrice());
                    SpannableString originalPriceSpan = new SpannableString(originalPrice);
                    originalPriceSpan.setSpan(new RelativeSizeSpan(0.7692f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    originalPriceSpan.setSpan(new RelativeSizeSpan(0.2f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mOriginalPriceTV1.setText(originalPriceSpan);

                    mCommodityLayout1.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClickLink(mallCommodityItemResp2.getUrl());
                        }
                    });
                }

                if (size >= 3) {
                    // The third item goes to the right cell, formatted the same way.
                    MallCommodityItemResp mallCommodityItemResp3 = response.get(2);
                    GlideUtils.load(context, mallCommodityItemResp3.getCover(), 5, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, mCoverIV3);
                    String specialPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, mallCommodityItemResp3.getSpecialPrice());
                    SpannableString specialPriceSpan = new SpannableString(specialPrice);
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.7647f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.2f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    specialPriceSpan.setSpan(new RelativeSizeSpan(0.7778f), specialPrice.indexOf("."), specialPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSpecialPriceTV3.setText(specialPriceSpan);
                    String originalPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, mallCommodityItemResp3.getOriginalPrice());
                    SpannableString originalPriceSpan = new SpannableString(originalPrice);
                    originalPriceSpan.setSpan(new RelativeSizeSpan(0.7692f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    originalPriceSpan.setSpan(new RelativeSizeSpan(0.2f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mOriginalPriceTV3.setText(originalPriceSpan);

                    mCommodityLayout3.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClickLink(mallCommodityItemResp3.getUrl());
                        }
                    });
                }
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * Replaces any earlier listener. Handlers already installed use the new one on their next tap,
     * because they read this field each time.
     */
    public void setOnClickLinkListener(OnClickLinkListener l) {
        this.listener = l;
    }
}
