/*
 * View that draws one dot per adapter page, filling the dot at the tracked current page and
 * outlining the rest. setViewPager reads the starting page and registers two listeners: an adapter
 * observer that re-measures on data changes, and a page listener that moves the filled dot. Until
 * a pager with an adapter is attached, the count is 0 and nothing is drawn.
 */
package com.taldevio.uiplatform.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的圆点指示器：每页一个圆，当前页实心，其余空心；跟随 ViewPager 翻页
 */
public class CirclePageIndicator extends View {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The page count drives the width, so a change in count needs a new layout as well as
            // a redraw.
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mFillPaint.setColor(Color.parseColor("#F73725"));
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(density);
        mStrokePaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The adapter is read once here; an adapter set on the pager later is not observed.
        mCurrentPage = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example at density 2: radius 6px, stroke 2px, diameter ceil(12 + 2) = 14. With 4
        // pages the width is 14 + (int)(3 × 6 × 3) = 68 plus padding, and the height is 14 plus
        // padding.
        int diameter = (int) Math.ceil(mRadius * 2 + mStrokePaint.getStrokeWidth());
        int count = getCount();
        // 圆心间距为 3 倍半径
        int width = getPaddingLeft() + getPaddingRight() + (count == 0 ? 0 : diameter + (int) ((count - 1) * mRadius * 3));
        int height = getPaddingTop() + getPaddingBottom() + diameter;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float spacing = mRadius * 3;
        float contentWidth = (count - 1) * spacing;
        // Dots are centered in the content box: at width 68 with no padding, a spacing of 18 and a
        // span of 54 put the centers at 7, 25, 43 and 61.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            if (i == mCurrentPage) {
                canvas.drawCircle(cx, cy, mRadius, mFillPaint);
            } else {
                // Shrinking the outline radius by half the stroke keeps its outer edge at mRadius,
                // the same size as the filled dot.
                canvas.drawCircle(cx, cy, mRadius - mStrokePaint.getStrokeWidth() / 2, mStrokePaint);
            }
        }
    }
}
