/*
 * A ViewPager that takes its height from the page it is showing and whose swiping can be switched
 * off. Selecting a page calls requestLayout so onMeasure runs again. onMeasure then measures the
 * child at the current item's index and sizes the pager to it, within the parent's height spec.
 * mIsPageCanSlide gates both touch handling and touch interception.
 */
package com.taldevio.uikit.ui.post.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutoFitViewPager extends ViewPager {
    private boolean mIsPageCanSlide = true; // 动态设置view pager 页面是否可用手势点击切换

    public AutoFitViewPager(Context context) {
        this(context, null);
    }

    public AutoFitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        // Takes the child whose position among the pager's children equals the current item
        // number; when there is no such child the height comes only from the spec.
        View child = getChildAt(getCurrentItem());
        if (child != null) {
            // The child is measured again with the pager's own specs so that its measured height
            // reflects its content before measureHeight reads it.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        height = measureHeight(heightMeasureSpec, child);

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        performClick();
        // performClick runs on every event. When sliding is off this returns false and the pager
        // itself consumes nothing.
        return  mIsPageCanSlide && super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false while sliding is off leaves every touch to the children, so a drag never
        // turns into a page swipe.
        return  mIsPageCanSlide && super.onInterceptTouchEvent(motionEvent);
    }

    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // With EXACTLY 600 the result is 600; with AT_MOST 600 and a child 800 tall it is 600;
        // with UNSPECIFIED it is the child's 800, or 0 when there is no child.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (view != null) {
                result = view.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Despite the name, passing true enables sliding and false disables it.
     */
    public void setIsPageNoSlide(boolean isCanSlide) {
        this.mIsPageCanSlide = isCanSlide;
    }
}
