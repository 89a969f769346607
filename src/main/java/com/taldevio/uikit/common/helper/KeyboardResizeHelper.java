/*
 * Works around a full-screen window that does not resize for the soft keyboard. On each global
 * layout it compares the root height with the visible window frame; while the keyboard covers more
 * than a quarter of the root, it sets the content view's layout height so its bottom meets the
 * keyboard top. The first shrink records the original height, which restoreHeight puts back.
 */
package com.taldevio.uikit.common.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏(沉浸式)页面弹出软键盘时 adjustResize 不生效的问题：
 * 监听布局变化，键盘弹出时把内容 View 的高度缩到键盘上沿，键盘收起后恢复原高度。
 * onResume 时开始监听，onPause 时停止并恢复。
 */
public class KeyboardResizeHelper {
    private final View mContentView;
    private final Rect mVisibleFrame = new Rect();
    private final int[] mLocation = new int[2];
    private int mOriginalHeight;
    private boolean mIsResized = false;
    private boolean mIsListening = false;

    /**
     * Kept as one instance so onPause removes the same listener onResume added; mIsListening
     * prevents registering it twice.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::possiblyResizeContent;

    public KeyboardResizeHelper(View contentView) {
        mContentView = contentView;
    }

    public void onResume() {
        if (mContentView == null || mIsListening) {
            return;
        }
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        mIsListening = true;
    }

    public void onPause() {
        if (mContentView == null || !mIsListening) {
            return;
        }
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mIsListening = false;
        restoreHeight();
    }

    private void possiblyResizeContent() {
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params == null) {
            return;
        }
        View rootView = mContentView.getRootView();
        mContentView.getWindowVisibleDisplayFrame(mVisibleFrame);
        int rootHeight = rootView.getHeight();
        int keyboardHeight = rootHeight - mVisibleFrame.bottom;
        // Example: root height 2000 and visible bottom 1200 give 800, more than 500, so the
        // keyboard counts as shown; with the view's top at 100 on screen its height becomes 1100.
        if (rootHeight > 0 && keyboardHeight > rootHeight / 4) {
            // 键盘弹出：内容底部对齐键盘上沿
            mContentView.getLocationOnScreen(mLocation);
            int usableHeight = mVisibleFrame.bottom - mLocation[1];
            if (usableHeight <= 0) {
                return;
            }
            // Only the first shrink saves params.height, so later layouts don't record the already
            // shrunk value as the original.
            if (!mIsResized) {
                mOriginalHeight = params.height;
                mIsResized = true;
            }
            if (params.height != usableHeight) {
                params.height = usableHeight;
                mContentView.requestLayout();
            }
        } else {
            restoreHeight();
        }
    }

    private void restoreHeight() {
        if (!mIsResized) {
            return;
        }
        mIsResized = false;
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params != null && params.height != mOriginalHeight) {
            params.height = mOriginalHeight;
            mContentView.requestLayout();
        }
    }
}
