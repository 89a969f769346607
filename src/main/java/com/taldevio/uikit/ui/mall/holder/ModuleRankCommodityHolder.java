/*
 * Shows a mall leaderboard card: a four-tab grid picks which ranking to fetch, the first three
 * returned commodities fill three fixed slots, and a banner ad sits below them. The constructor
 * resolves the currency symbol and label templates, binds the views, then requests the sales
 * ranking and the banner at once. Each tab fetch first hides the three slots with
 * resetRankCommodity. On success, refreshRankCommodityList shows one slot per item it received and
 * stores the rank code and a copy of the list, which refreshText reuses to redraw with new labels.
 * Failed requests leave the slots hidden, and slot and banner clicks pass their URLs to the
 * listener set through setOnClickRankListener.
 */
package com.taldevio.uikit.ui.mall.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.mall.adapter.CommodityRankAdapter;
import com.taldevio.uikit.ui.widget.AdvTagLayout;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description ModuleRankCommodityHolder 排行榜
 */
public class ModuleRankCommodityHolder extends RecyclerView.ViewHolder {
    public View view;
    private Context context;
    private MallHomeClientFactory mallClientFactory;
    private OnClickLinkListener listener;


    private TextView mRankTitleTV;
    private TextView mUpdateHintTV;

    private SimpleDraweeView mFirstCommodityCoverIV;
    private TextView mFirstCommodityPriceTV;
    private TextView mFirstCommoditySalesTV;

    private SimpleDraweeView mSecondCommodityCoverIV;
    private TextView mSecondCommodityPriceTV;
    private TextView mSecondCommoditySalesTV;

    private SimpleDraweeView mThirdCommodityCoverIV;
    private TextView mThirdCommodityPriceTV;
    private TextView mThirdCommoditySalesTV;

    private AdvTagLayout mBottomBannerAdIV;

    private LinearLayout mRank1Layout;
    private LinearLayout mRank2Layout;
    private LinearLayout mRank3Layout;

    /**
     * Rank code of the most recent successful response, including an empty one; refreshText
     * redraws with it.
     */
    private @RankCode int currentRankCode;
    /**
     * Copy of the last non-empty ranking list. It stays null until the first non-empty success,
     * and refreshText skips its redraw while it is null.
     */
    private List<MallCommodityItemResp> currentCommodityRankList;

    /**
     * Currency symbol put in front of every price, taken from the stored currency config.
     */
    private String currency;
    /**
     * Tab labels. The tab click handler compares clicked names against these four fields, and
     * refreshText replaces them.
     */
    private String salesRankModel;
    private String specialRankModel;
    private String hotRankModel;
    private String popularRankModel;
    /**
     * Format templates filled by String.format with one string argument: a sales count for the
     * sales, special and hot ranks, and a click count for the popular rank.
     */
    private String rankCommoditySalesModel;
    private String rankCommodityViewsModel;

    /**
     * Values stored in currentRankCode; 1 to 4 match tab positions 0 to 3 in the grid.
     */
    public static final int RANK_SALES = 1;
    public static final int RANK_SPECIAL = 2;
    public static final int RANK_HOT = 3;
    public static final int RANK_POPULAR = 4;

    /**
     * Source-only marker placed on the int fields and parameters that hold a RANK_ code; it
     * declares no members.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    private @interface RankCode {
    }


    /**
     * initView must run before the two refresh calls, because resetRankCommodity and the response
     * callbacks use views that initView binds.
     */
    public ModuleRankCommodityHolder(Context context, MallHomeClientFactory mallClientFactory,@NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        this.mallClientFactory = mallClientFactory;
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        // Falls back to "¥" when no currency config is stored.
        currency = configCurrency == null ? "¥" : configCurrency.getSymbol();

        rankCommoditySalesModel = ResourceUtils.getString(context, R.string.mall_rank_commodity_sales);
        rankCommodityViewsModel = ResourceUtils.getString(context,R.string.view_num);
        salesRankModel = ResourceUtils.getString(context,R.string.sales_rank_list);
        specialRankModel = ResourceUtils.getString(context,R.string.special_rank_list);
        hotRankModel = ResourceUtils.getString(context,R.string.hot_rank_list);
        popularRankModel = ResourceUtils.getString(context,R.string.popular_rank_list);

        initView(itemView);
        refreshSalesRankCommodityList();
        refreshBannerAd();

    }
    private void initView(View itemView) {
        mRankTitleTV = itemView.findViewById(R.id.tv_rank_title);
        mUpdateHintTV = itemView.findViewById(R.id.tv_update_hint);
        mFirstCommodityCoverIV = itemView.findViewById(R.id.iv_first_commodity_cover);
        mFirstCommodityPriceTV = itemView.findViewById(R.id.tv_first_commodity_price);
        mFirstCommoditySalesTV = itemView.findViewById(R.id.tv_first_commodity_sales);

        mSecondCommodityCoverIV = itemView.findViewById(R.id.iv_second_commodity_cover);
        mSecondCommodityPriceTV = itemView.findViewById(R.id.tv_second_commodity_price);
        mSecondCommoditySalesTV = itemView.findViewById(R.id.tv_second_commodity_sales);

        mThirdCommodityCoverIV = itemView.findViewById(R.id.iv_third_commodity_cover);
        mThirdCommodityPriceTV = itemView.findViewById(R.id.tv_third_commodity_price);
        mThirdCommoditySalesTV = itemView.findViewById(R.id.tv_third_commodity_sales);

        SimpleDraweeView ivTag1 = itemView.findViewById(R.id.iv_first_commodity_tag);
        FrescoUtils.loadDrawableRes(R.drawable.img_mall_rank_first_tag,ivTag1);
        SimpleDraweeView ivTag2 = itemView.findViewById(R.id.iv_second_commodity_tag);
        FrescoUtils.loadDrawableRes(R.drawable.img_mall_rank_second_tag,ivTag2);
        SimpleDraweeView ivTag3 = itemView.findViewById(R.id.iv_third_commodity_tag);
        FrescoUtils.loadDrawableRes(R.drawable.img_mall_rank_third_tag,ivTag3);

        // Makes the covers square once their width is known. All three covers get the same
        // LayoutParams object, sized to the first cover's width. The listener then removes itself,
        // so this runs on the first layout pass only, and the cast requires the covers to sit
        // inside a FrameLayout.
        mFirstCommodityCoverIV.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int firstWidth = mFirstCommodityCoverIV.getWidth();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFirstCommodityCoverIV.getLayoutParams();
                        lp.height = firstWidth;
                        lp.width = firstWidth;
                        mFirstCommodityCoverIV.setLayoutParams(lp);
                        mSecondCommodityCoverIV.setLayoutParams(lp);
                        mThirdCommodityCoverIV.setLayoutParams(lp);
                        mFirstCommodityCoverIV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        RecyclerView rankRecycler = itemView.findViewById(R.id.recycler_rank);
        // Four columns, so the four tab labels fit in one row.
        rankRecycler.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        // Transparent divider 0.5 dp wide: it adds spacing between tabs without drawing a line.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResourceUtils.getColor(context,R.color.transparent));
        paint.setStrokeWidth(DensityUtil.dip2px(context, 0.5f));
        rankRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .paint(paint)
                .showLastDivider(false)
                .build());
        CommodityRankAdapter commodityRankAdapter = new CommodityRankAdapter(context);
        rankRecycler.setAdapter(commodityRankAdapter);
        // The order of this list sets the rankIndex values the click handler gets: 0 sales, 1
        // special, 2 hot, 3 popular.
        commodityRankAdapter.refresh(Arrays.asList(salesRankModel,specialRankModel,hotRankModel,popularRankModel));
        // The title changes on every click. No ranking is fetched until a listener has been set. A
        // tab is matched by its position or by its current label text.
        commodityRankAdapter.setOnClickItemListener((rankIndex, itemId, rankName) -> {
            mRankTitleTV.setText(rankName);
            if (listener == null) return;
            if (rankIndex == 0 || salesRankModel.equals(rankName)) {
                refreshSalesRankCommodityList();
            }
            if (rankIndex == 1 || specialRankModel.equals(rankName)) {
                refreshSpecialRankCommodityList();
            }
            if (rankIndex == 2 || hotRankModel.equals(rankName)) {
                refreshHotRankCommodityList();
            }
            if (rankIndex == 3 || popularRankModel.equals(rankName)) {
                refreshPopularRankCommodityList();
            }
        });
        mBottomBannerAdIV = itemView.findViewById(R.id.iv_bottom_banner_ad);
        mRank1Layout = itemView.findViewById(R.id.layout_rank1);
        mRank2Layout = itemView.findViewById(R.id.layout_rank2);
        mRank3Layout = itemView.findViewById(R.id.layout_rank3);

    }

    /**
     * INVISIBLE keeps the card's height while a request is pending. Disabling the slots keeps the
     * click listeners from the previous list from firing.
     */
    private void resetRankCommodity() {
        mRank1Layout.setVisibility(View.INVISIBLE);
        mRank1Layout.setEnabled(false);

        mRank2Layout.setVisibility(View.INVISIBLE);
        mRank2Layout.setEnabled(false);

        mRank3Layout.setVisibility(View.INVISIBLE);
        mRank3Layout.setEnabled(false);
    }
    /**
     * 获取销量排行列表
     */
    public void refreshSalesRankCommodityList() {
        resetRankCommodity();
        // Runs on every tab selection and once from the constructor; the result is drawn under
        // RANK_SALES.
        mallClientFactory.getSalesRankCommodityList(new HNCallback<List<MallCommodityItemResp>, HNError>() {
            @Override
            public void onSuccess(List<MallCommodityItemResp> commodityList) {
                refreshRankCommodityList(RANK_SALES,commodityList);
            }

            // A failure leaves all three slots hidden by the reset above.
            @Override
            public void onFail(HNError error) {

            }
        });
    }
    /**
     * 获取特价排行列表
     */
    private void refreshSpecialRankCommodityList() {
        resetRankCommodity();
        mallClientFactory.getSpecialRankCommodityList(new HNCallback<List<MallCommodityItemResp>, HNError>() {
            @Override
            public void onSuccess(List<MallCommodityItemResp> commodityList) {
                refreshRankCommodityList(RANK_SPECIAL,commodityList);
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }
    /**
     * 获取热卖排行列表
     */
    private void refreshHotRankCommodityList() {
        resetRankCommodity();
        mallClientFactory.getHotRankCommodityList(new HNCallback<List<MallCommodityItemResp>, HNError>() {
            @Override
            public void onSuccess(List<MallCommodityItemResp> commodityList) {
                refreshRankCommodityList(RANK_HOT,commodityList);
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }
    /**
     * 获取人气排行列表
     */
    private void refreshPopularRankCommodityList() {
        resetRankCommodity();
        mallClientFactory.getPopularRankCommodityList(new HNCallback<List<MallCommodityItemResp>, HNError>() {
            @Override
            public void onSuccess(List<MallCommodityItemResp> commodityList) {
                refreshRankCommodityList(RANK_POPULAR,commodityList);
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * Picks the count template from the rank code: views for RANK_POPULAR, sales for every other
     * code, including unknown ones. It then fills up to three slots from the start of the list.
     */
    private void refreshRankCommodityList(@RankCode int rankCode, List<MallCommodityItemResp> commodityList) {
        currentRankCode = rankCode;
        String salesModel;
        switch (rankCode){
            case RANK_SALES:
            case RANK_SPECIAL:
            case RANK_HOT:
                salesModel = rankCommoditySalesModel;
                break;
            case RANK_POPULAR:
                salesModel = rankCommodityViewsModel;
                break;
            default:
                salesModel = rankCommoditySalesModel;
        }
        // A null or empty list stops here, so slots hidden by the reset stay hidden. When
        // refreshText calls this method, no reset happens, so the slots already shown stay as they
        // are.
        if (commodityList == null || commodityList.isEmpty()) return;
        // Copied so that a later refreshText redraw does not depend on the caller's list.
        currentCommodityRankList = new ArrayList<>(commodityList);
        int commoditySize = commodityList.size();
        // Each slot needs its own minimum size. For example, a two-item list fills slots 1 and 2
        // and leaves slot 3 hidden, and items past the third are never shown.
        if (commoditySize >= 1) {
            mRank1Layout.setVisibility(View.VISIBLE);
            mRank1Layout.setEnabled(true);
            MallCommodityItemResp commodityItemResp = commodityList.get(0);
            FrescoUtils.loadImage(commodityItemResp.getCover(), mFirstCommodityCoverIV);
            // Price text comes from a string template with the currency symbol and the special
            // price. It must contain a "." and have at least two characters, because indexOf
            // returns -1 with no dot and setSpan rejects a negative start.
            String price1 = ResourceUtils.getString(context, R.string.resold_item_price, currency, commodityItemResp.getSpecialPrice());
            SpannableString priceSpan1 = new SpannableString(price1);
            // Shrinks the first character to about 72%, the second to 20%, and everything from the
            // first "." to about 78%. For a result like "¥ 12.50", "12" keeps the full size while
            // "¥", the space and ".50" are smaller.
            priceSpan1.setSpan(new RelativeSizeSpan(0.7222f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan1.setSpan(new RelativeSizeSpan(0.2000f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan1.setSpan(new RelativeSizeSpan(0.7778f), price1.indexOf("."), price1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mFirstCommodityPriceTV.setText(priceSpan1);
            // The popular rank shows click counts and the other ranks show sales. A null or empty
            // value is shown as "0".
            String sales1 = (RANK_POPULAR == rankCode ? commodityItemResp.getClick() : commodityItemResp.getSales());
            if (TextUtils.isEmpty(sales1)) sales1 = "0";
            mFirstCommoditySalesTV.setText(String.format(salesModel, sales1));
            // The listener is read when the slot is clicked, so one set after drawing still works.
            // Each redraw replaces this listener with one for the new item's URL.
            mRank1Layout.setOnClickListener((v) -> {
                if (listener != null) listener.onClickLink(commodityItemResp.getUrl());
            });
        }

        if (commoditySize >= 2) {
            mRank2Layout.setVisibility(View.VISIBLE);
            mRank2Layout.setEnabled(true);
            MallCommodityItemResp commodityItemResp = commodityList.get(1);
            FrescoUtils.loadImage(commodityItemResp.getCover(), mSecondCommodityCoverIV);
            String price2 = ResourceUtils.getString(context, R.string.resold_item_price, currency, commodityItemResp.getSpecialPrice());
            SpannableString priceSpan2 = new SpannableString(price2);
            priceSpan2.setSpan(new RelativeSizeSpan(0.7222f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan2.setSpan(new RelativeSizeSpan(0.2000f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan2.setSpan(new RelativeSizeSpan(0.7778f), price2.indexOf("."), price2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mSecondCommodityPriceTV.setText(priceSpan2);
            String sales2 = (RANK_POPULAR == rankCode ? commodityItemResp.getClick() : commodityItemResp.getSales());
            if (TextUtils.isEmpty(sales2)) sales2 = "0";
            mSecondCommoditySalesTV.setText(String.format(salesModel, sales2));
            mRank2Layout.setOnClickListener((v) -> {
                if (listener != null) listener.onClickLink(commodityItemResp.getUrl());
            });
        }

        if (commoditySize >= 3) {
            mRank3Layout.setVisibility(View.VISIBLE);
            mRank3Layout.setEnabled(true);
            MallCommodityItemResp commodityItemResp = commodityList.get(2);
            FrescoUtils.loadImage(commodityItemResp.getCover(), mThirdCommodityCoverIV);
            String price3 = ResourceUtils.getString(context, R.string.resold_item_price, currency, commodityItemResp.getSpecialPrice());
            SpannableString priceSpan3 = new SpannableString(price3);
            priceSpan3.setSpan(new RelativeSizeSpan(0.7222f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan3.setSpan(new RelativeSizeSpan(0.2000f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan3.setSpan(new RelativeSizeSpan(0.7778f), price3.indexOf("."), price3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mThirdCommodityPriceTV.setText(priceSpan3);
            String sales3 = (RANK_POPULAR == rankCode ? commodityItemResp.getClick() : commodityItemResp.getSales());
            if (TextUtils.isEmpty(sales3)) sales3 = "0";
            mThirdCommoditySalesTV.setText(String.format(salesModel, sales3));
            mRank3Layout.setOnClickListener((v) -> {
                if (listener != null) listener.onClickLink(commodityItemResp.getUrl());
            });
        }
    }

    /**
     * 模块文字信息
     */
    public void refreshText(TextSiteConfigResp textSiteConfig) {
        hotRankModel = textSiteConfig.getTextHotRank();
        popularRankModel = textSiteConfig.getTextPopularRank();
        salesRankModel = textSiteConfig.getTextSalesRank();
        specialRankModel = textSiteConfig.getTextSpecialRank();
        mUpdateHintTV.setText(textSiteConfig.getTextUpdateEvery12Clock());
        rankCommoditySalesModel = textSiteConfig.getTextNumberOfCommoditySales();
        if (currentCommodityRankList == null) return;
        refreshRankCommodityList(currentRankCode,currentCommodityRankList);
    }
    /**
     * 获取底部横幅广告
     */
    public void refreshBannerAd() {
        mallClientFactory.getMallCategoryCommodityBanner(new HNCallback<ImageAdResp, HNError>() {
            @Override
            public void onSuccess(ImageAdResp imageAdResp) {
                mBottomBannerAdIV.refreshRoundAdv(imageAdResp.getImgUrl(), 10,
                        imageAdResp.isShowAdvTag(),imageAdResp.getAdvMarkPosition());
                mBottomBannerAdIV.setOnClickListener((v) -> {
                    if (listener != null) listener.onClickLink(imageAdResp.getLink());
                });
            }

            // A failed request leaves the banner as it was and adds no click listener.
            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     *  热门排行商品列表监听
     */
    public void setOnClickRankListener(OnClickLinkListener listener) {
        this.listener = listener;
    }
}
