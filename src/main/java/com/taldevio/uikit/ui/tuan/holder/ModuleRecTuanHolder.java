/*
 * Shows the recommended group-buy section from lists the caller passes to load. A refresh replaces
 * the two-column grid and draws the first item as a top card with image, special and
 * struck-through original prices and a joined count; a load-more only hands a page to the grid. An
 * empty refresh swaps card and grid for the no-data text, while an empty load-more changes
 * nothing. refreshText swaps labels and re-renders the stored count, and every click goes as a
 * link to the listener read at click time.
 */
package com.taldevio.uikit.ui.tuan.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.PaintUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.tuan.adapter.RecommendTuanAdapter;
import com.taldevio.uikit.ui.widget.ShadowLayout;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class ModuleRecTuanHolder extends RecyclerView.ViewHolder {

    private Context context;
    private RecommendTuanAdapter recTuanAdapter;
    private RecyclerView recTuanRecycler;
    private OnClickLinkListener listener;
    private TextView viewMoreTV;
    private TextView noDataTV;
    private TextView titleTV;
    private TextView recTuanAdTV;
    private ShadowLayout firstRecTuanView;
    private ImageView topCommodityLogoIV;
    private TextView topCommodityNameTV;
    private TextView topCommodityOriginalPriceTV;
    private TextView topCommoditySpecialPriceTV;
    private TextView topCommodityHasTuanCountTV;
    private TextView topGoPurchaseTV;

    /**
     * Template for the joined count, formatted with one integer; read once from the string
     * resource, and refreshText reuses it without replacing it.
     */
    private String hasTuanCountModel;
    private String currency;
    /**
     * Count of the top item from the last refresh; refreshText re-renders it only when it is
     * non-zero.
     */
    private int topHasTuanCount;

    public ModuleRecTuanHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        hasTuanCountModel = context.getString(R.string.has_tuan_count);
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        currency = configCurrency == null ? "¥" : configCurrency.getSymbol();
        initView(itemView);
    }

    private void initView(View inflate) {
        viewMoreTV = inflate.findViewById(R.id.tv_view_more);
        noDataTV = inflate.findViewById(R.id.tv_no_data);
        firstRecTuanView = inflate.findViewById(R.id.layout_first_rec_tuan);
        titleTV = inflate.findViewById(R.id.tv_title);
        recTuanAdTV = inflate.findViewById(R.id.tv_ad_content);
        SimpleDraweeView ivGroupTuanBg = inflate.findViewById(R.id.iv_recommend_tuan_bg);
        FrescoUtils.loadDrawableRes(R.drawable.img_recommend_tuan_bg, ivGroupTuanBg);
        topCommodityLogoIV = inflate.findViewById(R.id.iv_top_recommend_tuan_logo);
        topCommodityNameTV = inflate.findViewById(R.id.tv_recommend_tuan_title);
        topCommodityOriginalPriceTV = inflate.findViewById(R.id.tv_rec_tuan_original_price);
        // setPaintFlags overwrites all flags, so anti-aliasing is set again alongside the
        // strike-through.
        topCommodityOriginalPriceTV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        topCommoditySpecialPriceTV = inflate.findViewById(R.id.tv_rec_tuan_special_price);
        topCommodityHasTuanCountTV = inflate.findViewById(R.id.tv_has_tuan_count);
        topGoPurchaseTV = inflate.findViewById(R.id.tv_go_purchase);

        recTuanRecycler = inflate.findViewById(R.id.recycler_recommend_tuan);
        // The grid lives inside the outer list, so nested scrolling is off and the outer list
        // scrolls it.
        recTuanRecycler.setNestedScrollingEnabled(false);
        recTuanRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        // Both divider paints use the transparent colour, so the decoration draws no visible line;
        // showLastDivider applies it after the final row too.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context)
                .paint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent), 0))
                .edgePaint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent), 20))
                .showLastDivider(true).build();
        recTuanRecycler.addItemDecoration(divider);
        recTuanAdapter = new RecommendTuanAdapter(context);
        recTuanRecycler.setAdapter(recTuanAdapter);
        recTuanAdapter.setOnClickLinkListener(link -> {
            if (listener != null) {
                listener.onClickLink(link);
            }
        });
    }

    /**
     * Only this path sets the top card and its click target; loadMoreRecTuan never changes them.
     */
    private void refreshRecTuan(List<TuanCommodityItemResp> respList) {
        if (respList == null || respList.isEmpty()) {
            noDataTV.setVisibility(View.VISIBLE);
            firstRecTuanView.setVisibility(View.GONE);
            recTuanRecycler.setVisibility(View.GONE);
            return;
        }
        noDataTV.setVisibility(View.GONE);
        firstRecTuanView.setVisibility(View.VISIBLE);
        recTuanRecycler.setVisibility(View.VISIBLE);
        // The grid gets the whole list, including the first item that also fills the top card.
        recTuanAdapter.refresh(respList);
        TuanCommodityItemResp itemResp = respList.get(0);
        // A null first item leaves the grid updated but the top card visible with content from an
        // earlier refresh.
        if (itemResp == null) {
            return;
        }
        topHasTuanCount = itemResp.getTuanCount();
        GlideUtils.loadFix(context, itemResp.getCover(),
                100, 100,
                5, GlideUtils.SCALE_CENTER_CROP,
                R.drawable.img_holder_no_image,
                topCommodityLogoIV);
        topCommodityNameTV.setText(itemResp.getTitle());


        // The first character of the formatted price is drawn at two thirds size and the second at
        // half, so the string needs at least two characters or setSpan throws.
        String sPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, itemResp.getSpecialPrice());
        SpannableString spPrice = new SpannableString(sPrice);
        spPrice.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrice.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        topCommoditySpecialPriceTV.setText(spPrice);

        String sOriginalPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, itemResp.getOriginalPrice());
        SpannableString spOriginalPrice = new SpannableString(sOriginalPrice);
        // Relative size 0 draws the second character at zero size, so it takes no visible space in
        // the struck-through price.
        spOriginalPrice.setSpan(new RelativeSizeSpan(0f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        topCommodityOriginalPriceTV.setText(spOriginalPrice);

        topCommodityHasTuanCountTV.setText(String.format(hasTuanCountModel, itemResp.getTuanCount()));

        // The handler captures this refresh's first item, so each refresh swaps in the new url.
        firstRecTuanView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(itemResp.getUrl());
            }
        });
    }

    /**
     * An empty or null page returns before touching visibility, so a no-data state stays. A
     * non-empty page makes card and grid visible even after an empty refresh, and the card then
     * shows whatever it held before.
     */
    private void loadMoreRecTuan(List<TuanCommodityItemResp> respList) {
        if (respList == null || respList.isEmpty()) {
            return;
        }
        noDataTV.setVisibility(View.GONE);
        recTuanRecycler.setVisibility(View.VISIBLE);
        firstRecTuanView.setVisibility(View.VISIBLE);
        recTuanAdapter.loadMore(respList);
    }

    /**
     * load(true, list) goes through refreshRecTuan and load(false, list) through loadMoreRecTuan,
     * which gives the page to the adapter's loadMore and leaves the top card as it is.
     */
    public void load(boolean isRefresh, List<TuanCommodityItemResp> respList) {
        if (isRefresh) {
            refreshRecTuan(respList);
        } else {
            loadMoreRecTuan(respList);
        }
    }

    /**
     * A null or empty location keeps any earlier handler; otherwise a click sends the location
     * plus /list.html, so "/tuan" gives "/tuan/list.html".
     */
    public void refreshMore(String topNavLocation) {
        if (TextUtils.isEmpty(topNavLocation)) {
            return;
        }
        viewMoreTV.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(topNavLocation + "/list.html");
            }
        });
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }

    public void refreshText(TextSiteConfigResp textConfigResp) {
        titleTV.setText(textConfigResp.getTextRecommendTuan());
        recTuanAdTV.setText(textConfigResp.getTextRecommendTuanAd());
        viewMoreTV.setText(textConfigResp.getTextViewMore());
        noDataTV.setText(textConfigResp.getTextNoData());
        topGoPurchaseTV.setText(textConfigResp.getTextGoPurchase());
        // A non-zero count from the last refresh is formatted again with the resource template; a
        // count of 0 keeps the text already shown.
        if (topHasTuanCount != 0) {
            topCommodityHasTuanCountTV.setText(String.format(hasTuanCountModel, topHasTuanCount));
        }
        recTuanAdapter.refreshText(textConfigResp);
    }
}
