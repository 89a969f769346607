/*
 * Builds the top block of the mall home list: four activity ads, a horizontal strip of product
 * categories with a small scroll thumb, a flipping news ticker and a single points-mall banner.
 * The constructor binds the views and then fires four separate requests. Each success callback
 * fills only its own view and installs that view's click handlers. All taps go through one
 * OnClickTopNavListener, read at tap time: links arrive through onClickLink, and the fixed last
 * category entry arrives through onClickMoreCategory. Failed requests, and empty results where
 * they are checked, leave the affected view as it was.
 */
package com.taldevio.uikit.ui.mall.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MallCategoryResp;
import com.taldevio.nativeui.server.resp.MallNewsResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.model.TopNewsInfo;
import com.taldevio.uikit.ui.home.adapter.FuncAdapter;
import com.taldevio.uikit.ui.widget.AdvTagLayout;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.MallTopFourAdsLayout;
import com.taldevio.uikit.ui.widget.TopNewsLayout;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ModuleTopNavHolder extends RecyclerView.ViewHolder {
    private Context context;
    public View view;
    private MallHomeClientFactory mallClientFactory;
    
    private MallTopFourAdsLayout mMallTopFourAdsLayout;
    private RecyclerView mCommodityCategoryRecycler;
    private FuncAdapter mCommodityCategoryAdapter;
    public TopNewsLayout mNewsLayout;
    private AdvTagLayout mIntegralMallBannerIV;
    private View scrollLineView;
    /**
     * Pixel distance the thumb travels as the category strip scrolls from start to end, converted
     * from 10dp in the constructor.
     */
    private int lineRange;
    /**
     * Substitute divisor used when the strip's content fits without scrolling, so the thumb
     * formula never divides by zero.
     */
    private int defaultScrollBarRange;
    private int scrollBarRange;
    private int realScrollX;
    /**
     * Localized label of the "more" entry appended after the categories.
     */
    private String mMoreCategoryModel;
    /**
     * Target of every tap in this block; while it is null, taps are ignored.
     */
    private OnClickTopNavListener listener;

    public ModuleTopNavHolder(Activity activity, MallHomeClientFactory mallClientFactory, @NonNull View itemView) {
        super(itemView);
        this.context = activity;
        this.view = itemView;
        this.mallClientFactory = mallClientFactory;

        lineRange = DensityUtil.dip2px(context, 10);
        defaultScrollBarRange = DensityUtil.dip2px(context, 10);
        mMoreCategoryModel = context.getString(R.string.more_category);
        // Views must be bound before the requests below, because their callbacks write into them.
        initView(itemView);

        // 刷新头部四个广告(活动1、2、3、4)
        refreshTopFourAds();

        // 刷新商品分类列表
        refreshCommodityCategoryList();

        // 刷新头条新闻
        refreshMallNews(activity);

        // 刷新积分商场Banner
        refreshIntegralMallBanner();
    }

    private void initView(View mRootView) {
        mMallTopFourAdsLayout = mRootView.findViewById(R.id.layout_top_four_ads);
        mCommodityCategoryRecycler = mRootView.findViewById(R.id.recycler_commodity_category);
        mCommodityCategoryRecycler.setNestedScrollingEnabled(false);
        mCommodityCategoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The thumb position is the scroll offset scaled into lineRange: lineRange *
                // offset / (range - extent). With lineRange 30px, a scrollable distance of 600px
                // and an offset of 300px, the thumb moves 30*300/600 = 15px. Multiplying before
                // the integer division keeps small offsets from rounding to zero.
                scrollBarRange = mCommodityCategoryRecycler.computeHorizontalScrollRange() - mCommodityCategoryRecycler.computeHorizontalScrollExtent();
                realScrollX = mCommodityCategoryRecycler.computeHorizontalScrollOffset();
                // A zero scrollable distance means the content fits, so the default range is used
                // to avoid division by zero.
                scrollBarRange = scrollBarRange == 0 ? defaultScrollBarRange : scrollBarRange;
                int lineMoveX = lineRange * realScrollX / scrollBarRange;
                scrollLineView.setTranslationX(lineMoveX);
            }
        });
        mCommodityCategoryRecycler.setNestedScrollingEnabled(false);
        mCommodityCategoryRecycler.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both divider paints use the transparent color, so the dividers draw no visible line
        // between category items; showLastDivider also adds one after the last item.
        mPaint.setColor(ResourceUtils.getColor(context, R.color.transparent));
        mPaint.setStrokeWidth(DensityUtil.dip2px(context, 20.5f));
        Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEdgePaint.setStrokeWidth(DensityUtil.dip2px(context, 20f));
        mEdgePaint.setColor(ResourceUtils.getColor(context, R.color.transparent));
        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration
                .Builder(context)
                .paint(mPaint)
                .edgePaint(mEdgePaint)
                .showLastDivider(true)
                .build();
        mCommodityCategoryRecycler.addItemDecoration(itemDecoration);
        mCommodityCategoryAdapter = new FuncAdapter(context, 5);
        mCommodityCategoryRecycler.setAdapter(mCommodityCategoryAdapter);

        mNewsLayout = mRootView.findViewById(R.id.layout_news);
       
        mIntegralMallBannerIV = mRootView.findViewById(R.id.iv_integral_mall_banner);
       
        // The thumb view is bound last, but it is only read from onScrolled, which runs on a later
        // layout or scroll after initView has finished.
        scrollLineView = mRootView.findViewById(R.id.view_commodity_category_thumb);
    }

    private void refreshTopFourAds() {
        mallClientFactory.getTopFourAds(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                // The list is passed on without a check; how a null list or fewer than four ads is
                // shown depends on MallTopFourAdsLayout.
                mMallTopFourAdsLayout.refreshCellAds(imageAdRespList);
                mMallTopFourAdsLayout.setOnClickAdsListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    private void refreshCommodityCategoryList() {
        mallClientFactory.getCommodityCategoryList(new HNCallback<List<MallCategoryResp>, HNError>() {
            @Override
            public void onSuccess(List<MallCategoryResp> mallCategoryRespList) {
                // 至多取7个分类，多余的截取掉，最后固定添加1个更多
                if (mallCategoryRespList == null || mallCategoryRespList.isEmpty()) {
                    return;
                }

                List<FuncResp> funcList = new ArrayList<>();
                // For example, 10 categories give items 0 to 6 plus the "more" entry, 8 entries in
                // all; 3 categories give 4 entries.
                int min = Math.min(mallCategoryRespList.size(), 7);
                for (int i = 0; i < min; i++) {
                    MallCategoryResp categoryResp = mallCategoryRespList.get(i);
                    funcList.add(new FuncResp(
                            categoryResp.getName(), categoryResp.getIconUrl(), categoryResp.getLink()
                    ));
                }

                // 更多
                FuncResp moreFunc = new FuncResp(mMoreCategoryModel, null, null);
                // The "more" entry has no icon URL and no link, so it uses a local drawable and is
                // recognized by its position instead of by a link.
                moreFunc.setIconDrawable(ResourceUtils.getDrawable(context, R.drawable.img_mall_more_category));
                funcList.add(moreFunc);
                mCommodityCategoryAdapter.refresh(funcList);
                mCommodityCategoryAdapter.setOnClickFuncListener((position, link, object1) -> {
                    if (listener != null) {
                        FuncResp func = funcList.get(position);
                        // The last position is always the "more" entry, because it is added after
                        // the capped categories; every other position opens that category's URL.
                        if (position == funcList.size() - 1) {
                            // 更多
                            listener.onClickMoreCategory();
                        } else {
                            listener.onClickLink(func.getUrl());
                        }
                    }
                });
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * This method is public so the ticker can be reloaded. Each call issues a new request and
     * replaces the flipper contents only when the result is non-empty.
     */
    public void refreshMallNews(@NonNull Activity activity) {
        mallClientFactory.getMallNewsList(new HNCallback<List<MallNewsResp>, HNError>() {
            @Override
            public void onSuccess(List<MallNewsResp> mallNewsRespList) {
                if (mallNewsRespList == null || mallNewsRespList.isEmpty()) {
                    return;
                }

                List<TopNewsInfo> topNewsInfoList = new ArrayList<>();
                for (MallNewsResp mallNewsResp : mallNewsRespList) {
                    // Each news item's single type becomes a one-element tag array for the ticker.
                    topNewsInfoList.add(new TopNewsInfo(
                            mallNewsResp.getTitle(),
                            new String[] { mallNewsResp.getType() },
                            mallNewsResp.getNewsCover(),
                            mallNewsResp.getUrl()));
                }

                // The activity, not the stored context, is handed to the flipper.
                mNewsLayout.refreshTopNewsFlipper(activity, topNewsInfoList);
                mNewsLayout.setOnClickCityTopListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    private void refreshIntegralMallBanner() {
        mallClientFactory.getIntegralMallSingleBanner(new HNCallback<ImageAdResp, HNError>() {
            @Override
            public void onSuccess(ImageAdResp imageAdResp) {
                // A null banner leaves the view as it is and installs no click handler.
                if (imageAdResp == null) {
                    return;
                }

                mIntegralMallBannerIV.refreshAdv(
                        imageAdResp.getImgUrl(),
                        imageAdResp.isShowAdvTag(),
                        imageAdResp.getAdvMarkPosition()
                );

                // The lambda captures this response, so a tap opens the link of the banner this
                // call displayed.
                mIntegralMallBannerIV.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClickLink(imageAdResp.getLink());
                    }
                });
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * Replaces any earlier listener. Installed handlers read this field on every tap, so the new
     * listener takes effect at once.
     */
    public void setOnClickViewListener(OnClickTopNavListener l) {
        this.listener = l;
    }

    public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {
       
    }

    /**
     * Adds a callback for the fixed "more" category entry, which has no link to pass to
     * onClickLink.
     */
    public interface OnClickTopNavListener extends OnClickLinkListener {
        void onClickMoreCategory();
    }
}
