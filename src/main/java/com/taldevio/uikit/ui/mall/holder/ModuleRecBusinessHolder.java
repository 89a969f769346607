/*
 * Shows a recommended-stores block. The constructor binds the views and requests the store list.
 * On success it records each store id, passes the list to the adapter, then sends one
 * commodity-list request per store so the adapter can update that store's total count. The
 * favorite button sends a favorite request for every recorded id and runs animations that end with
 * the favorite and collection icons hidden and the "more" icon shown. Store-row links go to the
 * listener, and the "view more" text and "more" icon do too once refreshMore has supplied a base
 * URL.
 */
package com.taldevio.uikit.ui.mall.holder;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.BusinessResp;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.mall.adapter.MallRecBusinessAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description ModuleRecBusinessHolder 推荐店铺模块
 */
public class ModuleRecBusinessHolder extends RecyclerView.ViewHolder {
    private final Context context;
    public View view;
    private MallHomeClientFactory mallClientFactory;

    private TextView mRecBusinessTextTV;
    private TextView mViewMoreTV;

    private ImageView mFavoriteIV;
    private ImageView mCollectionIV;
    private ImageView mMoreIV;

    private OnClickLinkListener listener;

    private MallRecBusinessAdapter mMallRecBusinessAdapter;

    /**
     * Ids from every successful list load. They are only ever added, never cleared, and the
     * favorite button uses them.
     */
    private final List<Integer> businessIdList = new ArrayList<>();


    /**
     * initView must come first, because the list callback uses the adapter that initView creates.
     */
    public ModuleRecBusinessHolder(Context context, MallHomeClientFactory mallClientFactory, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        this.mallClientFactory = mallClientFactory;
        initView(itemView);
        refreshBusinessList();
    }
    private void initView(View itemView) {
        mRecBusinessTextTV = itemView.findViewById(R.id.tv_rec_business_text);

        FrameLayout favoriteLayout = itemView.findViewById(R.id.layout_favorite);
        favoriteLayout.setOnClickListener(this::onClickFavoriteBusiness);
        mFavoriteIV = itemView.findViewById(R.id.iv_favorite);
        mCollectionIV = itemView.findViewById(R.id.iv_collection);
        mMoreIV = itemView.findViewById(R.id.iv_more);

        RecyclerView recBusinessRecycler = itemView.findViewById(R.id.recycler_rec_business);
        // Nested scrolling is off, so this list does not scroll on its own inside the outer list.
        recBusinessRecycler.setNestedScrollingEnabled(false);
        recBusinessRecycler.setLayoutManager(new FullyLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Transparent 8 dp divider, which works as a gap between store rows.
        paint.setStrokeWidth(DensityUtil.dip2px(context,8));
        paint.setColor(ResourceUtils.getColor(context,R.color.transparent));
        recBusinessRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .paint(paint).build());
        mMallRecBusinessAdapter = new MallRecBusinessAdapter(context);
        recBusinessRecycler.setAdapter(mMallRecBusinessAdapter);
        // Link clicks from store rows are forwarded only while a listener is set. It is checked at
        // click time.
        mMallRecBusinessAdapter.setOnClickLinkListener((url) -> {
            if (listener != null) listener.onClickLink(url);
        });

        mViewMoreTV = itemView.findViewById(R.id.tv_view_more);
    }
    /**
     * 模块文字信息
     */
    public void refreshText(TextSiteConfigResp textSiteConfigResp) {
        mRecBusinessTextTV.setText(textSiteConfigResp.getTextRecommendBusiness());
        mViewMoreTV.setText(textSiteConfigResp.getTextViewMore());
        mMallRecBusinessAdapter.refreshText(textSiteConfigResp);
    }
    /**
     * 点击店铺更多
     */
    public void refreshMore(String url) {
        // A null or empty base leaves both views without the store link. A base of "abc" opens
        // "abc/store.html".
        if (TextUtils.isEmpty(url)) return;
        mViewMoreTV.setOnClickListener((v) -> {
            if (listener != null) listener.onClickLink(url + "/store.html");
        });
        mMoreIV.setOnClickListener((v) -> {
            if (listener != null) listener.onClickLink(url + "/store.html");
        });
    }

    /**
     * 获取商城可推荐店铺列表
     */
    private void refreshBusinessList() {
        mallClientFactory.getMallRecBusinessList(new HNCallback<List<BusinessResp>, HNError>() {
            @Override
            public void onSuccess(List<BusinessResp> data) {
                // A null or empty list changes nothing: no ids, no adapter refresh, no count
                // requests.
                if (data == null || data.isEmpty()) return;
                for (BusinessResp businessResp : data) {
                    businessIdList.add(businessResp.getId());
                }
                mMallRecBusinessAdapter.refresh(data);
                // Count requests go out only after the adapter holds the list, one per store, and
                // each result is matched back by store id.
                for (BusinessResp businessResp : data) {
                    refreshBusinessTotalCount(businessResp.getId());
                }
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * 获取商城商家商品列表，刷新店铺商品总数
     */
    private void refreshBusinessTotalCount(int id) {
        mallClientFactory.getMallBusinessCommodityList(id,
                new HNCallback<SparseArray<List<MallCommodityItemResp>>, HNError>() {
            @Override
            public void onSuccess(SparseArray<List<MallCommodityItemResp>> commodityItemListSparseArray) {
                // The first key is used as the page number and its list is passed on, so the
                // result must hold at least one entry.
                int currentPage = commodityItemListSparseArray.keyAt(0);
                List<MallCommodityItemResp> mallCommodityItemResps = commodityItemListSparseArray.get(currentPage);
                mMallRecBusinessAdapter.refreshCommodityTotalCount(id,currentPage,mallCommodityItemResps);
            }

            // A failed count request leaves that store's count unchanged.
            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * 收藏全部推荐店铺
     */
    private void onClickFavoriteBusiness(View v) {
        // Sends one request per recorded id without waiting for results. With no ids, no request
        // is sent but the animations still play.
        for (Integer businessId : businessIdList) {
            favoriteBusiness(businessId);
        }
        Animator scaleAnimator = AnimatorInflater.loadAnimator(context, R.animator.animator_mall_love_up);
        scaleAnimator.setTarget(mFavoriteIV);
        scaleAnimator.start();

        Animator translationAnimator = AnimatorInflater.loadAnimator(context, R.animator.animator_mall_fav_left_to_right);
        translationAnimator.setTarget(mCollectionIV);
        translationAnimator.start();
        // The collection icon changes to the favorited image 300 ms into the animations.
        mCollectionIV.postDelayed(() -> mCollectionIV.setImageResource(R.drawable.img_have_favorite), 300);

        // After 1000 ms the favorite and collection icons are hidden and disabled, and the "more"
        // icon becomes visible in their place.
        mMoreIV.postDelayed(() -> {
            mFavoriteIV.setVisibility(View.INVISIBLE);
            mFavoriteIV.setEnabled(false);
            mCollectionIV.setVisibility(View.INVISIBLE);
            mCollectionIV.setEnabled(false);
            mMoreIV.setVisibility(View.VISIBLE);
        }, 1000);
    }

    /**
     * 链接点击监听
     */
    public void setOnClickLinkListener(OnClickLinkListener l) {
        listener = l;
    }

    /**
     * 推荐店铺收藏
     * @param businessId 店铺Id
     */
    private void favoriteBusiness(int businessId) {
        // The result is ignored either way, so the icons change whether or not the favorite
        // succeeds.
        mallClientFactory.favoriteBusiness(businessId, new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(HNError error) {
            }
        });
    }

}
