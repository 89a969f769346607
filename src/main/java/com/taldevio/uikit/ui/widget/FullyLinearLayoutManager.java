/*
 * Measures a RecyclerView as large as all its items together. Auto-measure is turned off so that
 * this onMeasure runs. It binds and measures every adapter item, sums their sizes along the
 * orientation, takes the largest size across it, and adds the padding.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 量出全部子项的 LinearLayoutManager：嵌在 ScrollView 里的 RecyclerView 得到完整的高（横向时为宽）
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView call the overriding onMeasure instead of measuring
        // through layout.
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        Rect insets = new Rect();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, insets);
            // Margins and decoration insets count as used space, both when building the child's
            // spec and in the size added; for example, a 40px-tall child with a 1px bottom divider
            // adds 41 to a vertical list.
            int horizontalSpace = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int verticalSpace = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            child.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + horizontalSpace, lp.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + verticalSpace, lp.height));
            int childWidth = child.getMeasuredWidth() + horizontalSpace;
            int childHeight = child.getMeasuredHeight() + verticalSpace;
            if (getOrientation() == VERTICAL) {
                width = Math.max(width, childWidth);
                height += childHeight;
            } else {
                width += childWidth;
                height = Math.max(height, childHeight);
            }
            // Each view goes back to the recycler after it is measured; the cost of every measure
            // pass grows with the item count.
            recycler.recycleView(child);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // chooseSize keeps an exact spec size, caps the result at an at-most size, and never goes
        // below the minimum width or height.
        setMeasuredDimension(chooseSize(widthSpec, width, getMinimumWidth()),
                chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
