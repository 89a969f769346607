/*
 * Shows a vertical list of take-out businesses with a title, a no-data text and a loading image,
 * and forwards item link clicks to an optional listener. load sends a result either to refresh,
 * which replaces the list or shows the no-data text when it is empty, or to loadMore, which
 * appends and ignores an empty page. The paging fields currentPage, loadMore and inLoading are
 * only stored here for the caller, and resetLoad puts them back to page 1 and not loading.
 * showLoading and completeLoadMore toggle the loading image around a fetch.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;
import com.taldevio.uikit.model.TakeOutBusiness;
import com.taldevio.uikit.ui.takeout.TakeOutBusinessAdapter;

import java.util.List;

public class TakeOutBusinessLayout extends LinearLayout {

    private final Context mContext;

    private TextView mTitleTV;

    private TextView mNoDataTV;

    /**
     * May be null if the layout lacks iv_loading, which is why showLoading and completeLoadMore
     * check it.
     */
    private ImageView mLoadingIV;

    private RecyclerView mBusinessRecycler;
    private TakeOutBusinessAdapter mTakeOutBusinessAdapter;

    @Nullable
    private OnClickTakeOutBusinessListener mListener;

    /**
     * Starts at 1; this class never changes it except in resetLoad, so the caller advances it
     * between pages.
     */
    private int currentPage = 1;

    /**
     * Set by the caller; this class only clears it in resetLoad.
     */
    private boolean loadMore = false;

    /**
     * Flag the caller can use to avoid starting a second fetch while one is running; only
     * resetLoad clears it here.
     */
    private boolean inLoading = false;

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

    public boolean isInLoading() {
        return inLoading;
    }

    public void setInLoading(boolean inLoading) {
        this.inLoading = inLoading;
    }

    public void resetLoad() {
        this.currentPage = 1;
        this.loadMore = false;
        this.inLoading = false;
    }

    /**
     * hide the loading indicator after loading more
     */
    public void completeLoadMore() {
        if (mLoadingIV != null) {
            mLoadingIV.setVisibility(GONE);
        }
    }

    public void showLoading() {
        if (mLoadingIV != null) {
            mLoadingIV.setVisibility(VISIBLE);
        }
    }

    /**
     * on click business listener
     */
    public interface OnClickTakeOutBusinessListener {
        /**
         * on click link
         *
         * @param link item link
         */
        void onClickLink(String link);
    }

    public TakeOutBusinessLayout(Context context) {
        this(context, null);
    }

    public TakeOutBusinessLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeOutBusinessLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_takeout_business, this);
        mTitleTV = view.findViewById(R.id.tv_title);

        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mLoadingIV = view.findViewById(R.id.iv_loading);

        mBusinessRecycler = view.findViewById(R.id.recycler_business);
        mBusinessRecycler.setNestedScrollingEnabled(false);
        // The custom manager is used because nested scrolling is off and the list is meant to lay
        // out in full inside a scrolling parent.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        mBusinessRecycler.setLayoutManager(linearLayoutManager);

        mTakeOutBusinessAdapter = new TakeOutBusinessAdapter(this.mContext);
        mBusinessRecycler.setAdapter(mTakeOutBusinessAdapter);
        // Registered once at setup; clicks are forwarded only if a listener has been set by then.
        mTakeOutBusinessAdapter.setOnClickTakeOutBusinessListener(link -> {
            if (mListener != null) {
                mListener.onClickLink(link);
            }
        });
    }

    /**
     * refresh text
     */
    public void refreshText(String title, String noData, String text1, String text2, String text3, String text4,
            String text5, String text6, String text7) {
        mTitleTV.setText(title);

        mNoDataTV.setText(noData);

        mTakeOutBusinessAdapter.refreshText(text1, text2, text3, text4, text5, text6, text7);
    }

    private void loadMore(List<TakeOutBusiness> takeOutBusinessList) {
        // A null or empty page is ignored, so the rows already shown and the current visibility
        // stay as they are.
        if (takeOutBusinessList != null && !takeOutBusinessList.isEmpty()) {
            mBusinessRecycler.setVisibility(VISIBLE);
            mNoDataTV.setVisibility(GONE);

            mTakeOutBusinessAdapter.loadMore(takeOutBusinessList);

        }
    }

    private void refresh(List<TakeOutBusiness> takeOutBusinessList) {
        // Unlike loadMore, an empty first page clears the view state by hiding the list and
        // showing the no-data text.
        if (takeOutBusinessList == null || takeOutBusinessList.isEmpty()) {
            mBusinessRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
        } else {
            mBusinessRecycler.setVisibility(VISIBLE);
            mNoDataTV.setVisibility(GONE);

            mTakeOutBusinessAdapter.refresh(takeOutBusinessList);
        }
    }

    /**
     * refresh list
     *
     * @param refresh if refresh, true, else load more, false
     * @param list    list
     */
    public void load(boolean refresh, List<TakeOutBusiness> list) {
        if (refresh) {
            refresh(list);
        } else {
            loadMore(list);
        }
    }

    public void setOnClickTakeOutBusinessListener(OnClickTakeOutBusinessListener listener) {
        this.mListener = listener;
    }

}
