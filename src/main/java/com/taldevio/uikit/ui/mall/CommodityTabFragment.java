/*
 * Shows one category's commodities in a two-column grid, fetched page by page through the mall
 * client and appended to the adapter. The first request starts when the view is created, and each
 * later page is requested when the enclosing HomeNestedScrollView reports its bottom. The fields
 * currentPage, loadMore and loading are shared between that scroll callback and the request
 * callbacks. currentPage always holds the next page to ask for, loadMore says whether such a page
 * exists, and loading blocks a second request while one is in flight.
 */
package com.taldevio.uikit.ui.mall;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageMallCommodityResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.mall.adapter.CategoryCommodityAdapter;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品 列表 fragment
 */
public class CommodityTabFragment extends BaseTabFragment {

    /**
     * Bundle key under which newInstance stores the category id read back in onCreate.
     */
    private static final String EXTRA_CATEGORY_ID = "CommodityTabFragment.categoryId";

    private Context mContext;
    private LinearLayout mPageLayout;
    private RecyclerView mCommodityRecycler;
    private ImageView mLoadingIV;
    private TextView mNoDataTV;
    private CategoryCommodityAdapter mCommodityAdapter;

    private MallHomeClientFactory mallClientFactory;

    private String mCategoryId;
    /**
     * Next page number to request; starts at 1 and is advanced only after a successful response
     * that reports further pages.
     */
    private int currentPage = 1;
    private boolean loadMore = false;
    /**
     * True from the moment a request is sent until either callback runs; onBottom returns early
     * while it is set.
     */
    private boolean loading = false;


    /**
     * Passes the category id through arguments so it is available again in onCreate when the
     * fragment is recreated.
     */
    public static CommodityTabFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CATEGORY_ID, categoryId);
        CommodityTabFragment fragment = new CommodityTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The client is built once from the realm cookie string and reused for every page request
        // of this fragment.
        mallClientFactory = new MallHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        // With no arguments the category id falls back to an empty string rather than null.
        mCategoryId = getArguments() != null ? getArguments().getString(EXTRA_CATEGORY_ID, "") : "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_commodity_tab, container, false);
        // initView must run before refreshData, because resetLoad calls the adapter that initView
        // creates.
        initView(view);
        refreshData();
        return view;
    }

    private void initView(View view) {
        HomeNestedScrollView scrollView = view.findViewById(R.id.nested_scrollview);
        scrollView.setScrollChangedListener(new HomeNestedScrollView.OnPageScrollChangeListener() {
            @Override
            public void onBottom() {
                // Ignores bottom events that arrive while a page is still loading, so the same
                // page is not requested twice.
                if (loading) {
                    return;
                }
                if (loadMore) {
                    mCommodityRecycler.setVisibility(View.VISIBLE);
                    showLoading();
                    loadPageNews(currentPage, mCategoryId);
                } else {
                    // When no further page exists, the bottom padding is dropped and the loading
                    // image is hidden instead of sending a request.
                    mPageLayout.setPaddingRelative(0, 0, 0, 0);
                    hideLoading();
                }
            }

            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onTop() {
            }
        });
        mPageLayout = view.findViewById(R.id.layout_page);
        mCommodityRecycler = view.findViewById(R.id.recycler_commodity);
        // Nested scrolling is turned off so the outer scroll view does the scrolling and its
        // bottom callback drives paging.
        mCommodityRecycler.setNestedScrollingEnabled(false);
        mCommodityRecycler.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        // Both paints are transparent, so the decoration only adds spacing: no gap between rows
        // and a 2dp edge, with no divider after the last item.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 0f));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStrokeWidth(DensityUtil.dip2px(mContext, 2f));
        edgePaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .edgePaint(edgePaint)
                .showLastDivider(false)
                .build();
        mCommodityRecycler.addItemDecoration(dividerItemDecoration);
        mCommodityAdapter = new CategoryCommodityAdapter(mContext);
        mCommodityRecycler.setAdapter(mCommodityAdapter);
        // Only the commodity id is used; the view id and position passed to the callback are
        // ignored.
        mCommodityAdapter.setOnClickItemListener((viewId, position, commodityId) -> {
            openDetailPage(commodityId);
        });

        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mLoadingIV = view.findViewById(R.id.iv_loading);
    }

    private void refreshData() {
        resetLoad();
        loadPageNews(currentPage, mCategoryId);
    }

    private void openDetailPage(String commodityId) {
        // Items without a commodity id do not open anything.
        if (TextUtils.isEmpty(commodityId)) {
            return;
        }
        // 打开商品详情页
        LoadActivity.openFromFragment(this, commodityId);
    }

    private void resetLoad() {
        // Clears the paging state and empties the adapter, so the first successful response is
        // appended to an empty list.
        currentPage = 1;
        loadMore = false;
        mCommodityAdapter.refresh(new ArrayList<>());
    }

    private void hideLoading() {
        // The null check covers calls made before initView has bound the image.
        if (mLoadingIV != null) {
            mLoadingIV.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_hide_loading));
            mLoadingIV.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (mLoadingIV != null) {
            mLoadingIV.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_show_loading));
            mLoadingIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载  产品
     */
    private void loadPageNews(int page, String categoryId) {
        // Set before the request so onBottom cannot start another one; each callback clears it
        // before updating the views.
        loading = true;
        mallClientFactory.getCategoryCommodityList(categoryId, page, new HNCallback<PageMallCommodityResp, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                loading = false;
                hideLoading();
                doLoadNewsFail();
            }

            @Override
            public void onSuccess(PageMallCommodityResp mallCommodityResp) {
                loading = false;
                hideLoading();
                doLoadMoreSuccess(mallCommodityResp);
            }
        });
    }

    private void doLoadNewsFail() {
        // A failed first page goes through refreshNews with null, which shows the no-data text and
        // hides the grid. A failed later page goes to loadMoreNews, which ignores null and keeps
        // the items already shown. currentPage is not changed, so the next bottom event asks for
        // the same page again.
        if (currentPage == 1) {
            load(true, null);
        } else {
            load(false, null);
        }
    }

    private void doLoadMoreSuccess(PageMallCommodityResp mallCommodityResp) {
        if (mallCommodityResp == null) {
            return;
        }
        // Example: the server reports page 2 of 5, so loadMore becomes true and currentPage
        // becomes 3 for the next request. At page 5 of 5, loadMore is false and currentPage stays
        // 5. Without page info, loadMore is false and currentPage is left unchanged.
        PageInfoResp pageInfo = mallCommodityResp.getPageInfo();
        if (pageInfo != null) {
            currentPage = pageInfo.getCurrentPage();
        }
        loadMore = pageInfo != null && currentPage < pageInfo.getTotalPage() ? true : false;
        if (loadMore) {
            currentPage += 1;
        }

        // Every successful page, the first included, is appended through the load-more path. An
        // empty or null list therefore leaves the current views untouched.
        load(false, mallCommodityResp.getPageCommodityList());
    }


    private void refreshNews(List<MallCommodityItemResp> commodityItemRespList) {
        // Replaces the adapter contents; a null or empty list swaps the grid for the no-data text.
        if (commodityItemRespList == null || commodityItemRespList.isEmpty()) {
            mNoDataTV.setVisibility(View.VISIBLE);
            mCommodityRecycler.setVisibility(View.GONE);
        } else {
            mNoDataTV.setVisibility(View.GONE);
            mCommodityRecycler.setVisibility(View.VISIBLE);
            mCommodityAdapter.refresh(commodityItemRespList);
        }
    }

    private void loadMoreNews(List<MallCommodityItemResp> commodityItemRespList) {
        // Appends to the adapter only when the list has items, otherwise nothing changes.
        if (commodityItemRespList != null && !commodityItemRespList.isEmpty()) {
            mNoDataTV.setVisibility(View.GONE);
            mCommodityRecycler.setVisibility(View.VISIBLE);
            mCommodityAdapter.loadMore(commodityItemRespList);
        }
    }

    /**
     * refresh selects replacing versus appending; only doLoadNewsFail passes true.
     */
    private void load(boolean refresh, List<MallCommodityItemResp> commodityItemRespList) {
        if (refresh) {
            refreshNews(commodityItemRespList);
        } else {
            loadMoreNews(commodityItemRespList);
        }
    }
}
