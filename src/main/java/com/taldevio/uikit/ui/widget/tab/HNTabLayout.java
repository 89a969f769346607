/*
 * TabLayout that replaces the selected-tab indicator with its own drawable and turns HNTabItem
 * children from a layout into tabs. The setters write the indicator's width and radius fields
 * directly and then redraw. TabLayout keeps supplying the bounds and tint, and the drawable
 * narrows the bar inside those bounds.
 */
package com.taldevio.uikit.ui.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout，选中指示器可设定固定宽度与圆角（居中于选中的 tab 下方），可在布局中放 HNTabItem
 */
public class HNTabLayout extends TabLayout {
    private final IndicatorDrawable mIndicator;

    public HNTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public HNTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 默认高 2dp，可用 setSelectedTabIndicatorHeight 修改
        mIndicator = new IndicatorDrawable((int) (2 * getResources().getDisplayMetrics().density));
        setSelectedTabIndicator(mIndicator);
    }

    /**
     * @param width 指示器宽度，px；不大于 0 时与 tab 同宽
     */
    public void setSelectedTabIndicatorWidth(int width) {
        // The new width is read on the next draw; the view is only redrawn, not laid out again.
        mIndicator.mWidth = width;
        invalidate();
    }

    /**
     * @param radius 指示器圆角半径，px
     */
    public void setSelectedTabIndicatorRoundRadius(int radius) {
        mIndicator.mRadius = radius;
        invalidate();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Layout inflation passes XML children through here. An HNTabItem becomes a new Tab and is
        // never added as a view itself, while any other child goes to TabLayout as usual.
        if (!(child instanceof HNTabItem)) {
            super.addView(child, params);
            return;
        }
        HNTabItem item = (HNTabItem) child;
        Tab tab = newTab();
        if (item.mText != null) {
            tab.setText(item.mText);
        }
        if (item.mIcon != null) {
            tab.setIcon(item.mIcon);
        }
        // 0 means no custom layout; the text and icon set above stay on the Tab either way.
        if (item.mCustomLayout != 0) {
            tab.setCustomView(item.mCustomLayout);
        }
        addTab(tab);
    }

    /**
     * 在 TabLayout 给出的指示器区域内居中画一个定宽圆角矩形；颜色取 TabLayout 的着色
     */
    private static class IndicatorDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mHeight;
        private int mWidth;
        private int mRadius;

        IndicatorDrawable(int height) {
            mHeight = height;
        }

        @Override
        public int getIntrinsicHeight() {
            return mHeight;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // Centering example: bounds 200px wide with mWidth 60 give an inset of 70, so the bar
            // spans left+70 to right-70. A width of 0, or one at least as wide as the bounds,
            // fills the bounds.
            float inset = mWidth > 0 && mWidth < bounds.width() ? (bounds.width() - mWidth) / 2f : 0;
            canvas.drawRoundRect(new RectF(bounds.left + inset, bounds.top, bounds.right - inset, bounds.bottom),
                    mRadius, mRadius, mPaint);
        }

        @Override
        public void setTintList(@Nullable ColorStateList tint) {
            // Only the tint's default color is kept, so per-state colors are not applied; a null
            // tint leaves the previous color.
            if (tint != null) {
                mPaint.setColor(tint.getDefaultColor());
                invalidateSelf();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Anti-aliased rounded ends leave partly transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
