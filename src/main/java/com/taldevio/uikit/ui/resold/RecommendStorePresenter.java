/*
 * Builds and drives a paged list of recommended resold stores in a nested scroll view, with a
 * no-data text and a loading overlay, following the same shape as RecommendInfoPresenter but
 * backed by a ResoldStoreAdapter. getView creates and stores every view, so refreshText and load
 * must come after it. The page number and load flags are only kept here for callers. The scroll
 * view's bottom event reaches OnScrollChangeListener, and store taps and dial requests reach
 * OnClickStoreListener.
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
import com.taldevio.nativeui.server.resp.ResoldStoreResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.ui.resold.adapter.ResoldStoreAdapter;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class RecommendStorePresenter extends BasePresenter {
    private final Activity mActivity;
    /**
     * Starts at page 1 and resetLoad puts it back there. Advancing it is left to the caller
     * through setCurrentPage.
     */
    private int currentPage = 1;
    private boolean loadMore = false;
    private boolean inLoading = false;

    private ResoldStoreAdapter mRecommendStoreAdapter;
    private RecyclerView mRecommendStoreRecycler;
    private TextView mNoDataTV;
    private FrameLayout mLoadingLayout;
    private HomeNestedScrollView mNestedScrollView;

    private OnClickStoreListener mListener;
    private OnScrollChangeListener mScrollListener;

    RecommendStorePresenter(Activity activity) {
        this.mActivity = activity;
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
     * Null checks let this, showLoading and scrollToTop be called before getView without effect.
     */
    void completeLoadMore() {
        if (this.mLoadingLayout != null) {
            this.mLoadingLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (this.mLoadingLayout != null) {
            this.mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    void scrollToTop() {
        if (this.mNestedScrollView != null) {
            this.mNestedScrollView.scrollTo(0, 0);
        }
    }


    @Override
    public View getView() {
        // Inflated with no parent; the caller attaches the returned view.
        View view = LayoutInflater.from(this.mActivity).inflate(R.layout.view_resold_recommend, null);

        this.mNoDataTV = view.findViewById(R.id.tv_no_data);

        this.mLoadingLayout = view.findViewById(R.id.layout_in_loading);

        this.mNestedScrollView = view.findViewById(R.id.nested_scrollview);
        this.mNestedScrollView.setScrollChangedListener(new HomeNestedScrollView.OnPageScrollChangeListener() {
            @Override
            public void onTop() {
                //do nothing
            }

            @Override
            public void onBottom() {
                // Only the bottom event is passed on, and only while a scroll listener is set.
                if (mScrollListener != null) {
                    mScrollListener.onScrollBottom();
                }
            }

            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //do nothing
            }
        });
        this.mRecommendStoreRecycler = view.findViewById(R.id.recycler_resold_recommend);
        // The list does not scroll on its own. Scrolling and the bottom event come from the
        // enclosing nested scroll view.
        this.mRecommendStoreRecycler.setNestedScrollingEnabled(false);
        this.mRecommendStoreRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(this.mActivity, R.color.color_f5f5f7));
        // The 8dp divider thickness is converted to pixels for the screen density.
        paint.setStrokeWidth(DensityUtil.dip2px(this.mActivity, 8));
        HorizontalDividerItemDecoration mDivider = new HorizontalDividerItemDecoration.Builder(this.mActivity).paint(paint).build();
        this.mRecommendStoreRecycler.addItemDecoration(mDivider);
        // The second constructor argument is passed to ResoldStoreAdapter as given.
        this.mRecommendStoreAdapter = new ResoldStoreAdapter(this.mActivity, 2);
        this.mRecommendStoreRecycler.setAdapter(this.mRecommendStoreAdapter);
        // Store taps and dial requests from the adapter are forwarded, and ignored while no
        // listener is registered.
        this.mRecommendStoreAdapter.setOnClickItemListener(new ResoldStoreAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String storeId) {
                if (mListener != null) {
                    mListener.onClickStore(storeId);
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
        // This dereferences views from getView, so it must not run earlier. A null config leaves
        // all texts unchanged.
        this.mNoDataTV.setText(textSiteConfig.getTextNoData());
        this.mRecommendStoreAdapter.refreshText(textSiteConfig.getTextBusiness(), textSiteConfig.getTextInfoCommentNum());
    }

    private void loadMore(List<ResoldStoreResp> infoList) {
        // Appending nothing keeps the current rows and visibility as they are.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        this.mRecommendStoreRecycler.setVisibility(View.VISIBLE);
        this.mNoDataTV.setVisibility(View.GONE);
        this.mRecommendStoreAdapter.loadMore(infoList);
    }

    private void refresh(List<ResoldStoreResp> infoList) {
        // An empty fresh load switches to the no-data text. The adapter keeps its previous rows
        // while the list is hidden.
        if (infoList == null || infoList.isEmpty()) {
            this.mRecommendStoreRecycler.setVisibility(View.GONE);
            this.mNoDataTV.setVisibility(View.VISIBLE);
        } else {
            this.mRecommendStoreRecycler.setVisibility(View.VISIBLE);
            this.mNoDataTV.setVisibility(View.GONE);
            this.mRecommendStoreAdapter.refresh(infoList);
        }
    }

    public void load(boolean add, List<ResoldStoreResp> infoList) {
        // add == true replaces the rows through refresh; false appends through loadMore.
        if (add) {
            refresh(infoList);
        } else {
            loadMore(infoList);
        }
    }

    void setOnClickStoreListener(OnClickStoreListener listener) {
        this.mListener = listener;
    }

    void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mScrollListener = listener;
    }

    /**
     * Delivers the tapped store's id or the phone number to dial.
     */
    public interface OnClickStoreListener {
        void onClickStore(String storeId);

        void onCallPhone(String phone);
    }

    public interface OnScrollChangeListener {
        void onScrollBottom();
    }
}
