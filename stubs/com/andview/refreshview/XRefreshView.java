/* Stand-in for XRefreshView (com.andview.refreshview), which no registry serves:
 * a ViewGroup over one content child with a custom header above it. A drag down where the content
 * is at its top pulls the header in; released past the header's height it calls onRefresh(true)
 * until stopRefresh(). A drag up at the bottom only moves the content and springs back
 * (the app keeps pull-up loading off). */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Tracks a vertical drag from onInterceptTouchEvent into onTouchEvent and shifts both children by
 * half the finger travel. The header's IHeaderCallBack states follow whether that offset reaches
 * the header height, which is 60 dp when the header is unmeasured. Unlike the XRefreshView
 * library, a pull-up never reports a load-more to the listener, so setPullLoadEnable only lets the
 * content move.
 */
public class XRefreshView extends ViewGroup {

    private final int mTouchSlop;
    private View mHeaderView;
    private SimpleXRefreshListener mListener;
    private OnTopRefreshTime mTopRefreshTime;
    private OnBottomLoadMoreTime mBottomLoadMoreTime;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mMoveHeadWhenDisablePullRefresh = true;
    private boolean mMoveFootWhenDisablePullLoadMore = true;
    private boolean mMoveForHorizontal;
    private boolean mRefreshing;
    private Boolean mReady;
    private float mDownX;
    private float mDownY;
    private boolean mPullDown;
    private boolean mDragging;
    private boolean mHorizontal;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 头部需实现 IHeaderCallBack */
    public void setCustomHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /** 关闭下拉刷新时是否仍可下拉移动内容 */
    public void setMoveHeadWhenDisablePullRefresh(boolean move) {
        mMoveHeadWhenDisablePullRefresh = move;
    }

    /** 关闭上拉加载时是否仍可上拉移动内容 */
    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
        mMoveFootWhenDisablePullLoadMore = move;
    }

    /** 先横向滑动的手势整个交给内容处理 */
    public void setMoveForHorizontal(boolean move) {
        mMoveForHorizontal = move;
    }

    public void setOnTopRefreshTime(OnTopRefreshTime topRefreshTime) {
        mTopRefreshTime = topRefreshTime;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime bottomLoadMoreTime) {
        mBottomLoadMoreTime = bottomLoadMoreTime;
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            header().onStateFinish(true);
            spinTo(0, true);
        }
    }

    private IHeaderCallBack header() {
        return (IHeaderCallBack) mHeaderView;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getHeaderHeight() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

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

    private boolean checkDrag(MotionEvent ev) {
        View content = getContent();
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = ev.getY() - mDownY;
        if (mMoveForHorizontal && dx > mTouchSlop && dx > Math.abs(dy)) {
            mHorizontal = true;
        }
        if (!mRefreshing && !mHorizontal && content != null && Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
            mPullDown = dy > 0;
            mDragging = mPullDown
                    ? (mPullRefreshEnable || mMoveHeadWhenDisablePullRefresh)
                    && (mTopRefreshTime != null ? mTopRefreshTime.isTop() : !content.canScrollVertically(-1))
                    : (mPullLoadEnable || mMoveFootWhenDisablePullLoadMore)
                    && (mBottomLoadMoreTime != null ? mBottomLoadMoreTime.isBottom() : !content.canScrollVertically(1));
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
            mHorizontal = false;
            mReady = null;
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
        float offset = (ev.getY() - mDownY) / 2;
        offset = mPullDown ? Math.max(0, offset) : Math.min(0, offset);
        boolean refresh = mPullDown && mPullRefreshEnable && mHeaderView != null;
        if (action == MotionEvent.ACTION_MOVE) {
            spinTo(offset, false);
            boolean ready = offset >= getHeaderHeight();
            if (refresh && !Boolean.valueOf(ready).equals(mReady)) {
                mReady = ready;
                if (ready) {
                    header().onStateReady();
                } else {
                    header().onStateNormal();
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (refresh && Boolean.TRUE.equals(mReady)) {
                mRefreshing = true;
                header().onStateRefreshing();
                spinTo(getHeaderHeight(), true);
                if (mListener != null) {
                    mListener.onRefresh(true);
                }
            } else {
                spinTo(0, true);
            }
        }
        return true;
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
        if (mHeaderView != null) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), r - l, 0);
        }
    }

    public static class SimpleXRefreshListener {

        /** isPullDown：由下拉触发 */
        public void onRefresh(boolean isPullDown) {
        }
    }

    public interface OnTopRefreshTime {

        /** 内容是否已在顶部，可下拉刷新 */
        boolean isTop();
    }

    public interface OnBottomLoadMoreTime {

        /** 内容是否已在底部，可上拉 */
        boolean isBottom();
    }
}
