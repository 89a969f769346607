/*
 * Builds and drives a scrollable list of post cards. getView inflates the layout, wires the list
 * adapter, and forwards item clicks and bottom-of-scroll events to listeners set by the caller.
 * getView must run before refreshText or load, which use the views it finds. The caller feeds
 * pages through load, choosing refresh or append. It also keeps paging state in currentPage,
 * loadMore and inLoading, which this class only stores and resets. completeLoadMore and
 * showLoading toggle the loading layout.
 */
package com.taldevio.uikit.ui.postHome;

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
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.PostInfo;
import com.taldevio.uikit.ui.postHome.adapter.PostDetailAdapter;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class PostDetailPresenter extends BasePresenter {
    private final Activity mActivity;

    private RecyclerView       mPostRecycler;
    private PostDetailAdapter  mPostDetailAdapter;
    private HomeNestedScrollView mNestedScrollView;
    private TextView           mNoDataTV;
    private FrameLayout        mLoadingLayout;

    // 页码
    private int     currentPage = 1;
    // 是否为加载更多
    private boolean loadMore    = false;
    // 是否正在加载中
    private boolean inLoading   = false;


    // 点击帖子回调
    private OnClickPostListener mListener;
    // 滚动到底回调
    private OnScrollChangeListener mScrollListener;


    PostDetailPresenter(Activity activity) {
        mActivity = activity;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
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

    /**
     * Returns paging to its first-page, idle state; views and adapter data are untouched.
     */
    public void resetLoad() {
        currentPage = 1;
        loadMore = false;
        inLoading = false;
    }

    /**
     * Null-checked because it may be called before getView has inflated the layout.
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

    /**
     * Scrolls the outer scroll view, not the recycler, because the recycler has nested scrolling
     * turned off inside it.
     */
    void scrollToTop() {
        if (mNestedScrollView != null) {
            mNestedScrollView.scrollTo(0, 0);
        }
    }

    @Override
    public View getView() {
        // Inflated without a parent, so the caller attaches the returned view; each call builds a
        // new view tree and replaces the stored references.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_post, null);

        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mLoadingLayout = view.findViewById(R.id.layout_in_loading);

        mNestedScrollView = view.findViewById(R.id.nested_scrollview);
        // Only the bottom event is forwarded, to mScrollListener if one is set; top and general
        // scroll changes are ignored.
        mNestedScrollView.setScrollChangedListener(new HomeNestedScrollView.OnPageScrollChangeListener() {
            @Override
            public void onBottom() {
                if (mScrollListener != null) {
                    mScrollListener.onScrollBottom();
                }
            }

            @Override
            public void onTop() {

            }

            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {

            }
        });

        mPostRecycler = view.findViewById(R.id.recycler_post);
        // Nested scrolling is off so the outer HomeNestedScrollView handles the scrolling, and its
        // bottom event is what reports the end of the list.
        mPostRecycler.setNestedScrollingEnabled(false);
        mPostRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));

        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(mActivity, R.color.color_f5f5f7));
        // The stroke width sets the divider thickness, giving an 8dp gap between cards in the
        // color resource.
        paint.setStrokeWidth(DensityUtil.dip2px(mActivity, 8));

        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(mActivity).paint(paint).build();
        mPostRecycler.addItemDecoration(divider);
        mPostDetailAdapter = new PostDetailAdapter(mActivity);
        mPostRecycler.setAdapter(mPostDetailAdapter);

        // Adapter callbacks are forwarded only when a listener is set, so clicks before
        // setOnClickPostListener are dropped.
        mPostDetailAdapter.setOnClickItemListener(new PostDetailAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String id) {
                if (mListener != null) {
                    mListener.onClickPost(id);
                }
            }

            @Override
            public void onClickShare(PostInfo postInfo) {
                if (mListener != null) {
                    mListener.onClickShare(postInfo);
                }
            }
        });

        return view;
    }

    /**
     * A null config is ignored; otherwise getView must have run, since both the no-data text and
     * the adapter are used.
     */
    public void refreshText(TextSiteConfigResp configResp) {
        if (configResp == null) {
            return;
        }

        mNoDataTV.setText(configResp.getTextNoData());
        mPostDetailAdapter.refreshText(configResp.getTextPersonReadNum(), configResp.getTextImgNum());
    }


    /**
     * An empty or null page leaves the list as it is, so reaching the end of the data does not
     * switch to the no-data text.
     */
    private void loadMore(List<PostInfo> list) {
        if (list != null && !list.isEmpty()) {
            mPostRecycler.setVisibility(View.VISIBLE);
            mNoDataTV.setVisibility(View.GONE);

            mPostDetailAdapter.loadMore(list);
        }
    }

    /**
     * Unlike loadMore, an empty or null first page hides the list and shows the no-data text.
     */
    private void refresh(List<PostInfo> list) {
        if (list != null && !list.isEmpty()) {
            mPostRecycler.setVisibility(View.VISIBLE);
            mNoDataTV.setVisibility(View.GONE);

            mPostDetailAdapter.refresh(list);
        } else {
            mPostRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isRefresh picks replacing versus appending: load(true, emptyList) shows the no-data text,
     * while load(false, emptyList) changes nothing.
     */
    public void load(boolean isRefresh, List<PostInfo> list) {
        if (isRefresh) {
            refresh(list);
        } else {
            loadMore(list);
        }
    }


    public interface OnScrollChangeListener {
        void onScrollBottom();
    }

    public interface OnClickPostListener {
        void onClickPost(String postId);
        void onClickShare(PostInfo postInfo);
    }

    /**
     * Package-private setters, so only classes in this package can register the listeners.
     */
    void setOnClickPostListener(OnClickPostListener listener) {
        mListener = listener;
    }

    void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }
}
