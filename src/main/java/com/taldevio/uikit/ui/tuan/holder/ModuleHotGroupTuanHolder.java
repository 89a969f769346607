/*
 * Shows the hot group-buy section: the constructor and each resetLoad ask the client factory for
 * hot commodities. The whole list fills a two-column grid, and the first entry is also drawn as a
 * larger top card with image, prices, group count and up to two member avatars. A failed or empty
 * load hides both and shows the no-data text. The count template and the top count are kept in
 * fields so refreshText can relabel later. All clicks go as links to the listener from
 * setOnClickLinkListener, read at click time.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.client.TuanHomeClientFactory;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.nativeui.server.resp.TuanUserResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.tuan.adapter.HotGroupTuanAdapter;
import com.taldevio.uikit.ui.tuan.adapter.TuanAvatarAdapter;
import com.taldevio.uikit.ui.widget.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

public class ModuleHotGroupTuanHolder extends RecyclerView.ViewHolder {

    private Context context;
    private HotGroupTuanAdapter hotGroupTuanAdapter;
    private RecyclerView groupTuanRecycler;
    private RecyclerView topCommodityAvatarRecycler;
    private TuanAvatarAdapter topTuanAvatarAdapter;

    private TextView viewMoreTV;
    private TextView noDataTV;
    private TextView titleTV;
    private TextView tuanAdTV;

    private ShadowLayout firstHotTuanView;
    private TextView topCommoditySpecialPriceTV;
    private TextView topCommodityOriginalPriceTV;
    private TextView topCommodityNameTV;
    private TextView topCommodityBeingTuanCountTV;
    private TextView topOpenTuanTV;
    private ImageView topCommodityLogoIV;
    private OnClickLinkListener listener;
    /**
     * Format template for the group count, filled with one integer by String.format; it starts as
     * the string resource and refreshText replaces it.
     */
    private String beingTuanCountModel;
    /**
     * Currency symbol passed to the price resource; the constructor falls back to ¥ when no
     * currency configuration is stored.
     */
    private String currency;
    /**
     * Group count of the last top item, kept so refreshText can re-render it; 0 means nothing
     * shown or a zero count, and then refreshText leaves the text as is.
     */
    private int topTuanCount;

    public ModuleHotGroupTuanHolder(Context context, TuanHomeClientFactory clientFactory, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        beingTuanCountModel = context.getString(R.string.being_tuan_count);
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        currency = configCurrency == null ? "¥" : configCurrency.getSymbol();
        initView(itemView);
        // Loading starts inside the constructor, so initView must run first or the callback would
        // reach views that were never looked up.
        refreshHotTuanCommodityList(clientFactory);
    }

    private void initView(View inflate) {
        noDataTV = inflate.findViewById(R.id.tv_no_data);
        viewMoreTV = inflate.findViewById(R.id.tv_view_more);
        titleTV = inflate.findViewById(R.id.tv_title);
        tuanAdTV = inflate.findViewById(R.id.tv_ad_content);

        firstHotTuanView = inflate.findViewById(R.id.layout_first_hot_tuan);
        SimpleDraweeView ivGroupTuanBg = inflate.findViewById(R.id.iv_group_tuan_bg);
        FrescoUtils.loadDrawableRes(R.drawable.img_group_tuan_bg, ivGroupTuanBg);
        topCommodityLogoIV = inflate.findViewById(R.id.iv_top_commodity_logo);
        topCommodityNameTV = inflate.findViewById(R.id.tv_commodity_title);
        topCommodityOriginalPriceTV = inflate.findViewById(R.id.tv_original_price);
        // setPaintFlags replaces the whole flag set, so anti-aliasing is passed again next to the
        // strike-through instead of being dropped.
        topCommodityOriginalPriceTV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        topCommoditySpecialPriceTV = inflate.findViewById(R.id.tv_special_price);
        topCommodityBeingTuanCountTV = inflate.findViewById(R.id.tv_being_tuan_count);
        topOpenTuanTV = inflate.findViewById(R.id.tv_open_tuan);
        topCommodityAvatarRecycler = inflate.findViewById(R.id.recycler_avatar);
        // A reversed horizontal layout stacked from the end anchors the avatars at the end of the
        // row; the success callback fills this list in reverse to match.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true);
        layoutManager.setStackFromEnd(true);
        topCommodityAvatarRecycler.setLayoutManager(layoutManager);
        topTuanAvatarAdapter = new TuanAvatarAdapter(context);
        topCommodityAvatarRecycler.setAdapter(topTuanAvatarAdapter);

        groupTuanRecycler = inflate.findViewById(R.id.recycler_group_tuan);
        // The grid sits inside the outer list, so its own nested scrolling is off and the outer
        // list does the scrolling.
        groupTuanRecycler.setNestedScrollingEnabled(false);
        groupTuanRecycler.setHasFixedSize(true);
        groupTuanRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        hotGroupTuanAdapter = new HotGroupTuanAdapter(context);
        groupTuanRecycler.setAdapter(hotGroupTuanAdapter);
        // Grid clicks are relayed through the listener field as it is at click time, so a listener
        // set after construction still receives them.
        hotGroupTuanAdapter.setOnClickLinkListener(link -> {
            if (listener != null) {
                listener.onClickLink(link);
            }
        });
    }

    /**
     * Repeats the constructor's request, possibly with another client factory, and replaces every
     * view state the previous load set.
     */
    public void resetLoad(TuanHomeClientFactory clientFactory) {
        refreshHotTuanCommodityList(clientFactory);
    }

    private void refreshHotTuanCommodityList(TuanHomeClientFactory clientFactory) {
        clientFactory.getHotPinTuanCommodityList(new HNCallback<List<TuanCommodityItemResp>, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                // Failure and an empty list share one state in which only the no-data text is
                // visible; the top card keeps its old click handler but is hidden.
                noDataTV.setVisibility(View.VISIBLE);
                firstHotTuanView.setVisibility(View.GONE);
                groupTuanRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<TuanCommodityItemResp> respList) {
                if (respList == null || respList.isEmpty()) {
                    noDataTV.setVisibility(View.VISIBLE);
                    firstHotTuanView.setVisibility(View.GONE);
                    groupTuanRecycler.setVisibility(View.GONE);
                    return;
                }
                noDataTV.setVisibility(View.GONE);
                firstHotTuanView.setVisibility(View.VISIBLE);
                groupTuanRecycler.setVisibility(View.VISIBLE);
                // The grid gets the whole list, including the first item that the top card also
                // shows.
                hotGroupTuanAdapter.refresh(respList);

                TuanCommodityItemResp itemResp = respList.get(0);
                // A null first item leaves the grid updated but the top card visible with whatever
                // an earlier load put in it.
                if (itemResp == null) {
                    return;
                }
                topTuanCount = itemResp.getTuanCount();
                GlideUtils.loadFix(context, itemResp.getCover(),
                        100, 100,
                        5, GlideUtils.SCALE_CENTER_CROP,
                        R.drawable.img_holder_no_image,
                        topCommodityLogoIV);
                topCommodityNameTV.setText(itemResp.getTitle());


                // The large price uses getTuanPrice and the struck-through one below uses
                // getSpecialPrice. The first character is drawn at two thirds size and the second
                // at half, so the formatted string needs at least two characters or setSpan
                // throws.
                String sPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, itemResp.getTuanPrice());
                SpannableString spPrice = new SpannableString(sPrice);
                spPrice.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spPrice.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                topCommoditySpecialPriceTV.setText(spPrice);

                String sOriginalPrice = ResourceUtils.getString(context, R.string.resold_item_price, currency, itemResp.getSpecialPrice());
                SpannableString spOriginalPrice = new SpannableString(sOriginalPrice);
                // A relative size of 0 draws the second character at zero size, so it takes no
                // visible space; the first character keeps full size here.
                spOriginalPrice.setSpan(new RelativeSizeSpan(0f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                topCommodityOriginalPriceTV.setText(spOriginalPrice);

                topCommodityBeingTuanCountTV.setText(String.format(beingTuanCountModel, itemResp.getTuanCount()));

                if (itemResp.getTuanUserList() == null || itemResp.getTuanUserList().isEmpty()) {
                    topCommodityAvatarRecycler.setVisibility(View.GONE);
                } else {
                    // At most two members are shown, added in reverse: users [A, B, C] give
                    // validSize 2 and the list [B, A], which offsets the reversed layout manager
                    // set in initView.
                    int maxCount = 2;
                    int validSize = Math.min(maxCount, itemResp.getTuanUserList().size());
                    List<TuanUserResp> tuanUserList = new ArrayList<>();
                    for (int i = validSize - 1; i >= 0; i--) {
                        tuanUserList.add(itemResp.getTuanUserList().get(i));
                    }
                    topCommodityAvatarRecycler.setVisibility(View.VISIBLE);
                    topTuanAvatarAdapter.refresh(tuanUserList);
                }

                // The handler captures this load's first item, so each successful load swaps in
                // the new item's url.
                firstHotTuanView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClickLink(itemResp.getUrl());
                    }
                });
            }
        });
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty location returns early and keeps any handler from an earlier call; otherwise
     * a click sends the location plus /pintuan.html, so "/tuan" gives "/tuan/pintuan.html".
     */
    public void refreshMore(String topNavLocation) {
        if (TextUtils.isEmpty(topNavLocation)) {
            return;
        }
        viewMoreTV.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(topNavLocation + "/pintuan.html");
            }
        });
    }

    public void refreshText(TextSiteConfigResp textConfigResp) {
        titleTV.setText(textConfigResp.getTextHotGroupTuan());
        tuanAdTV.setText(textConfigResp.getTextGroupTuanAd());
        viewMoreTV.setText(textConfigResp.getTextViewMore());
        noDataTV.setText(textConfigResp.getTextNoData());
        topOpenTuanTV.setText(textConfigResp.getTextOpenTuan());
        // The new template applies to later loads, and the stored count is formatted again at once
        // so the shown text switches too; a count of 0 is skipped and keeps its old wording.
        beingTuanCountModel = textConfigResp.getTextBeingTuanCount();
        if (topTuanCount != 0) {
            topCommodityBeingTuanCountTV.setText(String.format(beingTuanCountModel, topTuanCount));
        }
        // The grid adapter gets the same config so its items relabel as well.
        hotGroupTuanAdapter.refreshText(textConfigResp);
    }
}
