/*
 * Reserves space to the left and right of each item, and draws vertical lines between items side
 * by side, using the shared offsets and Cell logic from the base class.
 */
package com.taldevio.uikit.ui.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向分割线：画在左右相邻的子项之间
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    private VerticalDividerItemDecoration(Builder builder) {
        // true marks the lines as vertical, so in a horizontal list or across grid columns they
        // separate neighbours.
        super(builder, true);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int[] offsets = getOffsets(parent, view);
        // The before/after pair becomes left and right offsets.
        outRect.set(offsets[0], 0, offsets[1], 0);
    }

    @Override
    void drawDivider(Canvas c, RecyclerView parent, View child, boolean before, Paint paint) {
        int width = width(paint);
        if (width <= 0) {
            // Nothing is drawn for a zero-width paint, including the default one.
            return;
        }
        Rect bounds = bounds(parent, child);
        // Centred in the reserved gap, half the stroke width outside the item's left or right
        // edge.
        float x = before ? bounds.left - width / 2f : bounds.right + width / 2f;
        c.drawLine(x, bounds.top, x, bounds.bottom, paint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
