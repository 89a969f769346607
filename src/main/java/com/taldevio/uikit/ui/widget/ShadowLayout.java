/*
 * Draws a white rounded rectangle with a soft shadow under each visible child, then draws the
 * children on top. The padding leaves room for the shadow to spread past the child's edges without
 * being clipped.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taldevio.function.util.DensityUtil;

/**
 * 在子 View 后面画一层圆角阴影的 FrameLayout，四周留出阴影所需的内边距
 */
public class ShadowLayout extends FrameLayout {
    /**
     * Fills with white, so the rounded shape itself also shows behind any transparent parts of a
     * child.
     */
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mShadowRect = new RectF();
    private final float mCornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int shadowRadius = DensityUtil.dip2px(context, 5);
        mCornerRadius = DensityUtil.dip2px(context, 4);
        mShadowPaint.setColor(Color.WHITE);
        // 5dp blur, shifted 1dp downward, in a translucent colour.
        mShadowPaint.setShadowLayer(shadowRadius, 0, DensityUtil.dip2px(context, 1), Color.parseColor("#1A000000"));
        // 阴影需软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Padding the size of the blur on every side; this replaces any padding set in XML.
        setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Each shadow shape is drawn before super.dispatchDraw, so it ends up behind the children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // Uses the child's layout bounds in parent coordinates; translation is not taken into
            // account.
            mShadowRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawRoundRect(mShadowRect, mCornerRadius, mCornerRadius, mShadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
