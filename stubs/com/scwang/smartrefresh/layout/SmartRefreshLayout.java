/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * a ViewGroup over one content child. A drag down at the top past a threshold refreshes, a drag up
 * where the content can't scroll further down loads more (footer shown below the content); the
 * listeners are called and the finish calls put the content back. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library, this shows no refresh header, so a pull-down only moves the content; it also
 * has no nested-scrolling support and offers only the setters here.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int mTouchSlop;
    private final int mRefreshThreshold;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    /**
     * Defaults to false here, while the library turns automatic load-more on by default.
     */
    private boolean mEnableAutoLoadMore;
    private boolean mEnableScrollContentWhenLoaded;
    private boolean mEnableLoadMoreWhenContentNotFull;
    private boolean mEnableOverScrollDrag;
    private boolean mEnableOverScrollBounce = true;
    private float mDownX;
    private float mDownY;
    private boolean mPullDown;
    private boolean mDragging;

    // 自动加载：内容滚到底部时直接加载更多
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = () -> {
        View content = getContent();
        if (mEnableAutoLoadMore && mEnableLoadMore && mState == RefreshState.None && content != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        footer.getView().setVisibility(mEnableLoadMore ? VISIBLE : GONE);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        if (mFooter != null) {
            mFooter.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setEnableScrollContentWhenLoaded(boolean enabled) {
        mEnableScrollContentWhenLoaded = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    /** 关闭刷新/加载时仍可越界拖动内容 */
    public void setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
    }

    /** 松手后内容以动画回弹，否则直接归位 */
    public void setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
    }

    @Override
    public void finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            spinTo(0, mEnableOverScrollBounce);
            setState(RefreshState.None);
        }
    }

    @Override
    public void finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            spinTo(0, false);
            View content = getContent();
            if (mEnableScrollContentWhenLoaded && content != null) {
                content.scrollBy(0, getFooterHeight());
            }
            setState(RefreshState.None);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mFooter == null || child != mFooter.getView()) {
                return child;
            }
        }
        return null;
    }

    private int getFooterHeight() {
        int height = mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
        return height > 0 ? height : mRefreshThreshold;
    }

    private boolean isContentAtEnd(View content) {
        return !content.canScrollVertically(1)
                && (content.canScrollVertically(-1) || mEnableLoadMoreWhenContentNotFull);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old != state) {
            mState = state;
            if (mFooter != null) {
                mFooter.onStateChanged(this, old, state);
            }
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        spinTo(mRefreshThreshold, mEnableOverScrollBounce);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        spinTo(-getFooterHeight(), mEnableOverScrollBounce);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    // 内容与尾部一起移动
    private void spinTo(float offset, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            if (animate) {
                child.animate().translationY(offset).setDuration(250);
            } else {
                child.setTranslationY(offset);
            }
        }
    }

    // 竖直拖动超过 touchSlop 时决定：顶部下拉刷新，底部上拉加载
    private boolean checkDrag(MotionEvent ev) {
        View content = getContent();
        float dy = ev.getY() - mDownY;
        if (mState == RefreshState.None && content != null
                && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
            mPullDown = dy > 0;
            mDragging = mPullDown ? !content.canScrollVertically(-1) && (mEnableRefresh || mEnableOverScrollDrag)
                    : isContentAtEnd(content) && (mEnableLoadMore || mEnableOverScrollDrag);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return mDragging || checkDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || !mDragging && !checkDrag(ev)) {
            return true;
        }
        // The content follows half the finger's travel in a straight line, while the library damps
        // the pull more the further it goes.
        float offset = (ev.getY() - mDownY) / 2;
        offset = mPullDown ? Math.max(0, offset) : Math.min(0, offset);
        if (action == MotionEvent.ACTION_MOVE) {
            spinTo(offset, false);
            if (mPullDown && mEnableRefresh) {
                setState(offset >= mRefreshThreshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (!mPullDown && mEnableLoadMore) {
                setState(-offset >= getFooterHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (mState == RefreshState.ReleaseToRefresh) {
                startRefresh();
            } else if (mState == RefreshState.ReleaseToLoad) {
                startLoadMore();
            } else {
                setState(RefreshState.None);
                spinTo(0, mEnableOverScrollBounce);
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
        }
        int width = resolveSize(content == null ? 0 : content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content == null ? 0 : content.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mFooter != null) {
            mFooter.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(0, b - t, r - l, b - t + footer.getMeasuredHeight());
        }
    }
}
