/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry serves:
 * a FrameLayout holding the activity's content. A drag that starts at the left edge moves the
 * content right; released past a third of the width (or by scrollToFinishActivity) the content
 * slides out and the activity finishes. Only the left edge is tracked. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the finger with its own touch handling instead of a drag helper, and, unlike the
 * library, draws no edge shadow or scrim behind the sliding content.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final float SCROLL_THRESHOLD = 0.3f;

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final int mEdgeSize;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeFlags = EDGE_LEFT;
    private boolean mEdgeTouched;
    private boolean mDragging;
    private boolean mOverThreshold;
    private float mDownX;
    private float mDownY;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Only the EDGE_LEFT bit is read here; the library also tracks the right and bottom edges.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** 把窗口背景交给内容，内容移入本布局，本布局放进 DecorView */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        mContentView.setBackgroundResource(background);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        notifyState(STATE_SETTLING, 1);
        mContentView.animate().translationX(getWidth()).setDuration(250).withEndAction(() -> {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        });
    }

    private void notifyState(int state, float percent) {
        for (SwipeListener listener : mListeners) {
            listener.onScrollStateChange(state, percent);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
            mOverThreshold = false;
            mEdgeTouched = (mEdgeFlags & EDGE_LEFT) != 0 && mDownX < mEdgeSize;
            if (mEdgeTouched) {
                for (SwipeListener listener : mListeners) {
                    listener.onEdgeTouch(EDGE_LEFT);
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return checkDrag(ev);
        }
        return false;
    }

    // 从左边缘开始、横向移动超过 touchSlop 即开始拖动
    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        mDragging = mDragging || mEdgeTouched && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || !checkDrag(ev)) {
            return mEdgeTouched;
        }
        float dx = Math.max(0, ev.getX() - mDownX);
        float percent = getWidth() == 0 ? 0 : dx / getWidth();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mContentView.setTranslationX(dx);
            notifyState(STATE_DRAGGING, percent);
            if (!mOverThreshold && percent > SCROLL_THRESHOLD) {
                mOverThreshold = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold();
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            // Only the distance decides here; the library also finishes on any rightward fling, so
            // a quick, short swipe springs back here.
            if (percent > SCROLL_THRESHOLD) {
                scrollToFinishActivity();
            } else {
                notifyState(STATE_IDLE, 0);
                mContentView.animate().translationX(0).setDuration(250);
            }
        }
        return true;
    }

    public interface SwipeListener {

        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }
}
