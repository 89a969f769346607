/*
 * Builds and drives a paged list of recommended resold items inside a nested scroll view, with a
 * no-data text and a loading overlay. getView inflates the layout, wires the RecyclerView to a
 * ResoldRecommendInfoAdapter, and must run before refreshText or load, which use the views it
 * stores. Paging state (current page, load-more and in-loading flags) is only stored here for
 * callers. Reaching the bottom of the scroll view is forwarded through OnScrollChangeListener, and
 * item taps and dial requests through OnClickInfoListener.
 */
package com.taldevio.uikit.ui.resold;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.RecommendInfoItemResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.ui.resold.adapter.ResoldRecommendInfoAdapter;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class RecommendInfoPresenter extends BasePresenter {
    private final Activity activity;
    /**
     * Paging starts at page 1 and resetLoad returns it there. Nothing in this class advances it;
     * callers do that through setCurrentPage.
     */
    private int currentPage = 1;
    private boolean loadMore = false;
    private boolean inLoading = false;

    private ResoldRecommendInfoAdapter mRecommendInfoAdapter;
    private RecyclerView mRecommendInfoRecycler;
    private TextView mNoDataTV;
    private FrameLayout mLoadingLayout;
    private HomeNestedScrollView mNestedScrollView;

    private OnClickInfoListener mListener;
    private OnScrollChangeListener mScrollListener;

    RecommendInfoPresenter(Activity activity) {
        this.activity = activity;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    boolean isInLoading() {
        return inLoading;
    }

    void setInLoading(boolean inLoading) {
        this.inLoading = inLoading;
    }

    public void resetLoad() {
        this.currentPage = 1;
        this.loadMore = false;
        this.inLoading = false;
    }

    /**
     * Null checks make this, showLoading and scrollToTop do nothing until getView has created the
     * views.
     */
    void completeLoadMore() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    void scrollToTop() {
        if (mNestedScrollView != null) {
            mNestedScrollView.scrollTo(0, 0);
        }
    }


    @Override
    public View getView() {
        // The layout is inflated without a parent, so its root layout parameters are not applied
        // until the caller attaches the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_resold_recommend, null);

        mNoDataTV = view.findViewById(R.id.tv_no_data);

        mLoadingLayout = view.findViewById(R.id.layout_in_loading);

        mNestedScrollView = view.findViewById(R.id.nested_scrollview);
        mNestedScrollView.setScrollChangedListener(new HomeNestedScrollView.OnPageScrollChangeListener() {
            @Override
            public void onTop() {
                //do nothing
            }

            @Override
            public void onBottom() {
                // Hitting the bottom of the outer scroll view is the only event passed on. Top and
                // offset changes are ignored.
                if (mScrollListener != null) {
                    mScrollListener.onScrollBottom();
                }
            }

            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //do nothing
            }
        });
        mRecommendInfoRecycler = view.findViewById(R.id.recycler_resold_recommend);
        // Nested scrolling is off so the list scrolls as part of the outer scroll view, whose
        // bottom event is what gets forwarded.
        mRecommendInfoRecycler.setNestedScrollingEnabled(false);
        mRecommendInfoRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(activity, R.color.color_f5f5f7));
        // Dividers are 8dp thick, converted to pixels for the current screen density.
        paint.setStrokeWidth(DensityUtil.dip2px(activity, 8));
        HorizontalDividerItemDecoration mDivider = new HorizontalDividerItemDecoration.Builder(activity).paint(paint).build();
        mRecommendInfoRecycler.addItemDecoration(mDivider);
        mRecommendInfoAdapter = new ResoldRecommendInfoAdapter(activity);
        mRecommendInfoRecycler.setAdapter(mRecommendInfoAdapter);
        // The adapter's item and dial callbacks are relayed to mListener and dropped while no
        // listener is set.
        mRecommendInfoAdapter.setOnClickItemListener(new ResoldRecommendInfoAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String itemId) {
                if (mListener != null) {
                    mListener.onClickStore(itemId);
                }
            }

            @Override
            public void onDial(String phone) {
                if (mListener != null) {
                    mListener.onCallPhone(phone);
                }
            }
        });
        return view;
    }

    public void refreshText(TextSiteConfigResp textSiteConfig) {
        if (textSiteConfig == null) {
            return;
        }
        // This uses views created in getView, so calling it earlier fails with a
        // NullPointerException. A null config returns before that point.
        mNoDataTV.setText(textSiteConfig.getTextNoData());
        mRecommendInfoAdapter.refreshText(textSiteConfig.getTextBusiness(), textSiteConfig.getTextPerson(),
                textSiteConfig.getTextPriceNegotiate(), textSiteConfig.getTextImgNum());
    }

    private void loadMore(List<RecommendInfoItemResp> infoList) {
        // A null or empty batch while appending is ignored, and the rows already shown stay in
        // place.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        mRecommendInfoRecycler.setVisibility(View.VISIBLE);
        mNoDataTV.setVisibility(View.GONE);
        mRecommendInfoAdapter.loadMore(infoList);
    }

    private void refresh(List<RecommendInfoItemResp> infoList) {
        // A null or empty fresh load hides the list and shows the no-data text. The adapter is not
        // cleared, so its old rows stay behind the hidden list.
        if (infoList == null || infoList.isEmpty()) {
            mRecommendInfoRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
        } else {
            mRecommendInfoRecycler.setVisibility(View.VISIBLE);
            mNoDataTV.setVisibility(View.GONE);
            mRecommendInfoAdapter.refresh(infoList);
        }
    }

    public void load(boolean add, List<RecommendInfoItemResp> infoList) {
        // A true add replaces the list through refresh, while false appends through loadMore.
        if (add) {
            refresh(infoList);
        } else {
            loadMore(infoList);
        }
    }

    void setOnClickInfoListener(OnClickInfoListener listener) {
        this.mListener = listener;
    }

    void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mScrollListener = listener;
    }

    /**
     * Callbacks carry the tapped item's id or the phone number to dial.
     */
    public interface OnClickInfoListener {
        void onClickStore(String itemId);

        void onCallPhone(String phone);
    }

    public interface OnScrollChangeListener {
        void onScrollBottom();
    }
}
