/* Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar), which no registry serves:
 * draws five stars, filled up to the rating (fractions fill part of a star). */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mStarSize;
    private final float mStarSpace;
    private float mRating;

    /**
     * Reads none of the library's XML attributes (star count, size, spacing, colors) and takes no
     * touch input, while the library lets the user set the rating unless it is an indicator; here
     * there are always five fixed stars.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mStarSize = 12 * density;
        mStarSpace = 2 * density;
        // 五角星：外顶点与内顶点交替，从正上方开始
        for (int i = 0; i < 10; i++) {
            double radius = (i % 2 == 0 ? 0.5 : 0.2) * mStarSize;
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float x = (float) (mStarSize / 2 + radius * Math.cos(angle));
            float y = (float) (mStarSize / 2 + radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    public void setRating(float rating) {
        mRating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpace), widthMeasureSpec),
                resolveSize((int) mStarSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int full = (int) mRating;
        float fillWidth = full * (mStarSize + mStarSpace) + (mRating - full) * mStarSize;
        drawStars(canvas, Color.parseColor("#E0E0E0"));
        canvas.save();
        canvas.clipRect(0, 0, fillWidth, getHeight());
        drawStars(canvas, Color.parseColor("#FFB300"));
        canvas.restore();
    }

    private void drawStars(Canvas canvas, int color) {
        mPaint.setColor(color);
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * (mStarSize + mStarSpace), 0);
            canvas.drawPath(mStarPath, mPaint);
            canvas.restore();
        }
    }
}
