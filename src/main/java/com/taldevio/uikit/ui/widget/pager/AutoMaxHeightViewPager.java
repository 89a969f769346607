/*
 * ViewPager that sizes itself to the tallest child currently attached, unless its height is fixed.
 */
package com.taldevio.uikit.ui.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度取所有已加载页面中最高者的 ViewPager（wrap_content 时）
 */
public class AutoMaxHeightViewPager extends ViewPager {

    public AutoMaxHeightViewPager(Context context) {
        this(context, null);
    }

    public AutoMaxHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先由 ViewPager 加载页面，再按最高的页面定高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int maxHeight = 0;
            // Children are only the pages ViewPager keeps loaded, so pages outside the offscreen
            // limit don't count. For example, loaded pages of 120, 300 and 200px give an exact
            // 300px; with no children the height is 0.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }
}
