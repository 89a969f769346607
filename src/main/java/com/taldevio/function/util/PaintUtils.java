/*
 * Builds a new anti-aliased Paint with the given color and a stroke width in pixels on each call.
 */
package com.taldevio.function.util;

import android.graphics.Paint;

/**
 * 分割线等使用的画笔
 */
public class PaintUtils {

    public static Paint paint(int color, int strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }
}
