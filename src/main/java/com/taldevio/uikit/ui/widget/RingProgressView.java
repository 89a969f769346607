/*
 * Draws a circular progress ring: a full circle in the background color, with an arc in the
 * progress color on top that starts at 12 o'clock and runs clockwise. Colors, stroke width,
 * progress and maximum come from XML attributes. onSizeChanged fits the ring to the view, onDraw
 * sweeps an angle of progress / maxProgress * 360, and updateProgress triggers a redraw.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taldevio.uikit.R;

/**
 * 环形显示进度的view
 * 属性：背景颜色，进度颜色，进度条宽度，当前进度，最大进度
 */
public class RingProgressView extends View {
    // 画笔宽度
    private final float strokeWidth;
    // 画笔背景色和进图颜色
    private final int strokeBackColor;
    private final int progressColor;
    // 最大进度
    private float maxProgress;
    // 画笔
    private final Paint paint = new Paint();
    // 进度
    private float progress;
    private RectF mOval;

    public RingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context) {
        this(context, null);

    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性，
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);

        // The fallback stroke width of 4 is a raw pixel value, not dp, because getDimension
        // returns its default unchanged when the attribute is absent.
        strokeWidth = typedArray.getDimension(R.styleable.RingProgressView_strokeWidth, 4);
        strokeBackColor = typedArray.getColor(R.styleable.RingProgressView_strokeBackColor,
                ContextCompat.getColor(context, R.color.black));
        progressColor = typedArray.getColor(R.styleable.RingProgressView_progressColor,
                ContextCompat.getColor(context, R.color.color_ffffff));
        maxProgress = typedArray.getFloat(R.styleable.RingProgressView_maxProgress, 100);
        progress = typedArray.getFloat(R.styleable.RingProgressView_progress, 0);
        //记得一定要回收
        typedArray.recycle();
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        mOval = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring uses the smaller side and sits in the top-left corner. It is inset by half the
        // stroke so the stroke, which is centered on the oval's edge, stays inside the view.
        // Example: a 100 x 80 view with stroke 4 gives an oval from 2 to 78 on both axes.
        int widthAndHeight = Math.min(this.getWidth(), this.getHeight());
        mOval.left = strokeWidth / 2;
        mOval.top = strokeWidth / 2;
        mOval.right = widthAndHeight - strokeWidth / 2;
        mOval.bottom = widthAndHeight - strokeWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 清空画布
        canvas.drawColor(Color.TRANSPARENT);
        // 设置背景画笔颜色
        paint.setColor(strokeBackColor);
        // In canvas coordinates, an angle of -90 is 12 o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(mOval, -90, 360, false, paint);
        // 设置进度画笔颜色
        paint.setColor(progressColor);
        // Example: progress 25 with a maximum of 100 gives 90 degrees, an arc from 12 to 3
        // o'clock. This is float division, so a maxProgress of 0 yields infinity, or NaN when
        // progress is also 0.
        float curAngel = (progress / maxProgress) * 360;
        // 绘制当前进度
        canvas.drawArc(mOval, -90, curAngel, false, paint);
    }

    /**
     * 更新进度
     *
     * @param progress 进度
     */
    public void updateProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置最大进度
     * @param maxProgress 最大进度
     */
    public void setMaxProgress(int maxProgress) {
        // Stores the new maximum without calling invalidate. The ring reflects it on the next
        // redraw, such as the one that updateProgress triggers.
        this.maxProgress = maxProgress;
    }
}
