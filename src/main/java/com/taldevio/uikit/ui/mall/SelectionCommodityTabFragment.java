/*
 * Shows the selection commodity list as a two-column grid and pages through it as the user
 * scrolls. onCreateView wires the views, applies site text, then resets paging and requests page
 * 1; later pages are requested from the outer scroll view's onBottom callback. Each request goes
 * through mallClientFactory, whose callback clears the loading flag, hides the spinner and then
 * either appends the returned items or handles the failure. The fields currentPage, loadMore and
 * loading are shared by these steps: currentPage holds the page to request next, loadMore whether
 * the server reported more pages, and loading blocks overlapping requests.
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

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageMallCommodityResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.mall.adapter.CategoryCommodityAdapter;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选
 */
public class SelectionCommodityTabFragment extends BaseTabFragment {

    /**
     * Captured in onCreate and reused for inflation, resources, the loading animations and the
     * client cookie.
     */
    private Context mContext;
    private LinearLayout mPageLayout;
    private RecyclerView mCommodityRecycler;
    private CategoryCommodityAdapter mCommodityAdapter;
    private TextView mNoDataTV;
    private ImageView mLoadingIV;

    private MallHomeClientFactory mallClientFactory;
    /**
     * Page number passed to the next request; starts at 1 and is moved one past the page just
     * loaded while more pages remain.
     */
    private int currentPage = 1;
    /**
     * True only when the last successful response reported a page after the current one; onBottom
     * requests more only while it is set.
     */
    private boolean loadMore = false;
    /**
     * Set before each request and cleared in both callbacks, so onBottom ignores scroll hits while
     * a page is in flight.
     */
    private boolean loading = false;

    public static SelectionCommodityTabFragment newInstance() {
        Bundle args = new Bundle();
        SelectionCommodityTabFragment fragment = new SelectionCommodityTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The client is built once with the realm cookie string read here, so every page request
        // from this fragment carries those cookies.
        mallClientFactory = new MallHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LayoutInflater inflater1 = LayoutInflater.from(mContext);
        View view = inflater1.inflate(R.layout.fragment_commodity_tab, container, false);

        // 控件等初始化
        initView(view);

        // 刷新文本
        refreshText();

        // refreshText and this call both use mCommodityAdapter, so they must run after initView
        // has created it.
        refreshData();

        return view;
    }

    private void initView(View view) {
        HomeNestedScrollView mHomeScrollView = view.findViewById(R.id.nested_scrollview);
        mHomeScrollView.setScrollChangedListener(new HomeNestedScrollView.OnPageScrollChangeListener() {

            @Override
            public void onScrollChange(int l, int t, int oldL, int oldT) {

            }

            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {
                // Drops repeated bottom events while a request is pending; without this the same
                // page would be fetched more than once.
                if (loading) {
                    return;
                }
                // currentPage already points at the next page here, because doLoadMoreSuccess
                // advanced it after the last success.
                if (loadMore) {
                    mCommodityRecycler.setVisibility(View.VISIBLE);
                    showLoading();
                    loadPageNews(currentPage);
                } else {
                    // With nothing left to load, the page layout's padding is cleared and the
                    // spinner is hidden.
                    mPageLayout.setPaddingRelative(0, 0, 0, 0);
                    hideLoading();
                }
            }
        });

        mPageLayout = view.findViewById(R.id.layout_page);
        mCommodityRecycler = view.findViewById(R.id.recycler_commodity);
        // Scrolling is left to the outer HomeNestedScrollView, whose onBottom callback drives
        // paging.
        mCommodityRecycler.setNestedScrollingEnabled(false);
        // 设置GridLayout纵向2列
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mCommodityRecycler.setLayoutManager(layoutManager);

        // 分割线
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both paints use the transparent color, so the decoration draws nothing visible; the
        // divider paint is 0 dp wide and the edge paint 2 dp wide.
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 0));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStrokeWidth(DensityUtil.dip2px(mContext, 2));
        edgePaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .edgePaint(edgePaint)
                .showLastDivider(false)
                .build();
        mCommodityRecycler.addItemDecoration(itemDecoration);

        // Item clicks pass the item URL to openDetailPage.
        mCommodityAdapter = new CategoryCommodityAdapter(mContext);
        mCommodityRecycler.setAdapter(mCommodityAdapter);
        // 打开详情
        mCommodityAdapter.setOnClickItemListener((position, type, url) -> openDetailPage(url));

        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mLoadingIV = view.findViewById(R.id.iv_loading);
    }

    private void refreshData() {
        // 重置
        resetLoad();
        // After resetLoad this always asks for page 1.
        loadPageNews(currentPage);
    }

    /**
     * 刷新文本
     */
    private void refreshText() {
        if (getActivity() == null) {
            return;
        }
        // Site text comes from the stored multi-language JSON; if the activity is gone or no site
        // config parses out, the adapter keeps its resource template.
        String childJson = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        MultiLanguageTextResp childTextResp = new Gson().fromJson(childJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textResp = childTextResp == null ? null : childTextResp.getSiteConfig();
        if (textResp == null) {
            return;
        }
        mCommodityAdapter.refreshText(textResp);
    }

    /**
     * 打开详情
     */
    private void openDetailPage(String url) {
        // Null or empty URLs open nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }


    /**
     * 重置
     */
    private void resetLoad() {
        currentPage = 1;
        loadMore = false;
        // Empties the adapter so the first page is appended onto an empty list.
        mCommodityAdapter.refresh(new ArrayList<>());
    }

    /**
     * 隐藏Loading
     */
    private void hideLoading() {
        if (mLoadingIV != null) {
            mLoadingIV.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_hide_loading));
            mLoadingIV.setVisibility(View.GONE);
        }
    }

    /**
     * 展示Loading
     */
    private void showLoading() {
        if (mLoadingIV != null) {
            mLoadingIV.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_show_loading));
            mLoadingIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求精选商品
     */
    private void loadPageNews(int currentPage) {
        // The parameter shadows the field; callers pass the field's current value. Both callbacks
        // clear loading and hide the spinner before handling the result, so after a failure the
        // next bottom hit can try again.
        loading = true;
        mallClientFactory.getSelectionCommodityList(currentPage, new HNCallback<PageMallCommodityResp, HNError>() {
            @Override
            public void onFail(HNError error) {
                loading = false;
                hideLoading();
                doLoadNewsFail();
            }

            @Override
            public void onSuccess(PageMallCommodityResp mallCommodityPage) {
                loading = false;
                hideLoading();
                doLoadMoreSuccess(mallCommodityPage);
            }
        });
    }

    /**
     * 请求失败
     */
    private void doLoadNewsFail() {
        // currentPage is still 1 only while page 1 has not succeeded with more pages behind it; a
        // failure then shows the no-data text in place of the grid. A failure on a later page
        // changes nothing visible and leaves currentPage as it was, so the next bottom hit
        // requests that page again.
        if (currentPage == 1) {
            // 第一页失败
            load(true, null);
        } else {
            load(false, null);
        }
    }

    /**
     * 请求成功
     */
    private void doLoadMoreSuccess(PageMallCommodityResp pageData) {
        if (pageData == null) {
            return;
        }
        // 加载数据
        PageInfoResp pageInfo = pageData.getPageInfo();
        // Takes the page number from the response, keeping the old one when page info is absent,
        // and loadMore is false without page info. Example: page 2 of 5 gives loadMore true and
        // currentPage 3; page 5 of 5 gives loadMore false and currentPage stays 5.
        this.currentPage = pageInfo == null ? currentPage : pageInfo.getCurrentPage();
        this.loadMore = pageInfo != null && currentPage < pageInfo.getTotalPage();
        if (loadMore) {
            this.currentPage += 1;
        }
        // Every successful page, the first included, is appended; a null or empty list leaves the
        // grid as it is.
        load(false, pageData.getPageCommodityList());
    }

    /**
     * 刷新数据
     */
    private void refreshNews(List<MallCommodityItemResp> commodityList) {
        // Reached only from a first-page failure, which passes null, so this branch shows the
        // no-data text.
        if (commodityList == null || commodityList.isEmpty()) {
            mNoDataTV.setVisibility(View.VISIBLE);
            mCommodityRecycler.setVisibility(View.GONE);
        } else {
            // 刷新
            mNoDataTV.setVisibility(View.GONE);
            mCommodityRecycler.setVisibility(View.VISIBLE);
            mCommodityAdapter.refresh(commodityList);
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreNews(List<MallCommodityItemResp> commodityList) {
        if (commodityList == null || commodityList.isEmpty()) {
            return;
        }
        mNoDataTV.setVisibility(View.GONE);
        mCommodityRecycler.setVisibility(View.VISIBLE);
        // 加载更多
        mCommodityAdapter.loadMore(commodityList);
    }

    /**
     * 加载数据
     */
    private void load(boolean refresh, List<MallCommodityItemResp> commodityList) {
        // refresh is true only for a first-page failure.
        if (refresh) {
            // 刷新数据
            refreshNews(commodityList);
        } else {
            // 加载更多
            loadMoreNews(commodityList);
        }
    }
}
