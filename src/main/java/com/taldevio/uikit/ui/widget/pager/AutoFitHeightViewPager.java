/*
 * ViewPager whose wrap_content height follows the one page view most recently passed to
 * measureCurrentView.
 */
package com.taldevio.uikit.ui.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页变化的 ViewPager：切页后调用 measureCurrentView 以当前页的高度重新布局
 */
public class AutoFitHeightViewPager extends ViewPager {
    private View mCurrentView;

    public AutoFitHeightViewPager(Context context) {
        this(context, null);
    }

    public AutoFitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This applies only when the height isn't fixed: the stored page is measured at the
        // pager's width with unbounded height, and its height, say 420px, becomes an exact spec.
        // Before any view is stored, plain ViewPager measuring applies.
        if (mCurrentView != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mCurrentView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param position 当前页索引
     * @param view     当前页的 View
     */
    public void measureCurrentView(int position, View view) {
        mCurrentView = view;
        // The new height takes effect on the measure pass this triggers.
        requestLayout();
    }
}
