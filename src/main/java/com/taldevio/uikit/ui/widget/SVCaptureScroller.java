/*
 * Horizontal strip that places its children in a row with the selected one centred, then moves
 * them by scrolling rather than by laying them out again. Widths are recorded on the first layout
 * pass, and later passes leave the children where they are. SVBottomCaptureView starts scroll
 * animations on the public mScroller, and computeScroll turns each animation step into scrollTo.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SVCaptureScroller extends ViewGroup {

    public final int duration = 300;

    /**
     * Filled on the first onLayout; once it is non-empty, later layout passes skip repositioning
     * the children.
     */
    private final SparseIntArray widthMap = new SparseIntArray();

    private int selectedIndex = 0;

    public final Scroller mScroller;

    public SVCaptureScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs; invalidate schedules another
        // draw, which calls computeScroll again until the scroll ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setSelectedIndex(int pos) {
        selectedIndex = pos;
    }

    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b1) {
        int childCount = getChildCount();
        int left;
        int right;
        if (widthMap.size() == 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                widthMap.put(i, child.getMeasuredWidth());
            }
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (i == selectedIndex) {
                    int selectedWidth = widthMap.get(selectedIndex);
                    // Centres the selected child: a width of 1080 and a child of 120 give left 480
                    // and right 600, and a next child of width 140 then spans 600 to 740.
                    left = (getWidth() - selectedWidth) / 2;
                    right = left + selectedWidth;
                } else if (i < selectedIndex) {
                    right = getChildAt(i + 1).getLeft();
                    left = right - widthMap.get(i);
                } else {
                    left = getChildAt(i - 1).getRight();
                    right = left + widthMap.get(i);
                }
                child.layout(left, t, right, b1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs, and the view takes the spec sizes
        // directly as its size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
