/*
 * Reserves space above and below each item, and draws horizontal lines between items stacked
 * vertically, using the shared offsets from the base class. An optional vertical divider widens
 * each line across the column gaps, so a grid's lines meet.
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
 * 横向分割线：画在上下相邻的子项之间
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    /**
     * May be null, in which case lines cover only the item's own width.
     */
    private final VerticalDividerItemDecoration mVerticalDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        // false marks the lines as horizontal, so in a vertical list they separate rows.
        super(builder, false);
        mVerticalDivider = builder.mVerticalDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int[] offsets = getOffsets(parent, view);
        // The before/after pair becomes top and bottom offsets.
        outRect.set(0, offsets[0], 0, offsets[1]);
    }

    @Override
    void drawDivider(Canvas c, RecyclerView parent, View child, boolean before, Paint paint) {
        int width = width(paint);
        // Nothing is drawn for a zero-width paint, including the default one.
        if (width <= 0) {
            return;
        }
        Rect bounds = bounds(parent, child);
        if (mVerticalDivider != null) {
            // 网格中横线延伸过列间的竖线，使线条相连
            int[] vertical = mVerticalDivider.getOffsets(parent, child);
            // Widened by the vertical divider's own offsets for this child, so the line covers the
            // gaps on both sides.
            bounds.left -= vertical[0];
            bounds.right += vertical[1];
        }
        // The line is centred in the reserved gap: half the stroke width outside the item's edge.
        float y = before ? bounds.top - width / 2f : bounds.bottom + width / 2f;
        c.drawLine(bounds.left, y, bounds.right, y, paint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private VerticalDividerItemDecoration mVerticalDivider;

        public Builder(Context context) {
            super(context);
        }

        /** 同一列表里配合使用的竖线 */
        public Builder verticalDivider(VerticalDividerItemDecoration verticalDivider) {
            mVerticalDivider = verticalDivider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
