/*
 * Serves as the shared base for horizontal and vertical RecyclerView dividers. Each subclass turns
 * the [before, after] pair from getOffsets into top/bottom or left/right item offsets, and
 * implements drawDivider along its own axis. Cell places a child relative to the divider
 * direction: as a row or group along the list, or as a column across it in grids. getOffsets and
 * onDraw both read Cell, so reserved space and drawn lines agree. Builder uses a self type so
 * chained calls return the subclass's builder.
 */
package com.taldevio.uikit.ui.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 分割线基类：线的粗细和颜色取自画笔（strokeWidth / color）。
 * paint 画子项之间的线；edgePaint 画首个子项前的边距，showLastDivider 时也画最后子项后的边距
 * （没有 edgePaint 时最后一条用 paint）。网格里列间的间距按列平分，各列宽度一致。
 */
abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Defaults to a plain Paint with stroke width 0, which reserves no space and draws nothing
     * until paint, dash or space is set.
     */
    private final Paint mPaint;
    private final Paint mEdgePaint;
    private final boolean mShowLastDivider;
    private final boolean mVertical; // 竖线：分开左右相邻的子项

    FlexibleDividerDecoration(Builder<?> builder, boolean vertical) {
        mPaint = builder.mPaint;
        mEdgePaint = builder.mEdgePaint;
        mShowLastDivider = builder.mShowLastDivider;
        mVertical = vertical;
    }

    /**
     * 在子项前（before）或后画一条分割线，粗细为画笔的 strokeWidth
     */
    abstract void drawDivider(Canvas c, RecyclerView parent, View child, boolean before, Paint paint);

    /**
     * 子项在分割方向上前、后各留的间距
     */
    int[] getOffsets(RecyclerView parent, View child) {
        Cell cell = new Cell(parent, child, mVertical);
        // Edge space is reserved only when an edge paint exists.
        int edge = mEdgePaint == null ? 0 : width(mEdgePaint);
        // The space after the last item is 0 unless showLastDivider is set, and then it uses the
        // edge width, falling back to the divider width.
        int last = !mShowLastDivider ? 0 : mEdgePaint == null ? width(mPaint) : edge;
        if (!cell.across) {
            // Along the list, only the first group gets edge space before it, and each group
            // except the last gets one divider width after it.
            return new int[]{cell.first ? edge : 0, cell.last ? last : width(mPaint)};
        }
        // 同一行内平分：每格前后间距之和相同，相邻两格之间合起来正好是一条分割线
        float each = (edge + (cell.count - 1) * width(mPaint) + last) / (float) cell.count;
        float before = edge + cell.index * (width(mPaint) - each);
        // For a cell covering several spans, the after space is measured from its last covered
        // column.
        float after = each - (edge + (cell.index + cell.span - 1) * (width(mPaint) - each));
        // Rounding can shift a gap by one pixel from the exact split.
        return new int[]{Math.round(before), Math.round(after)};
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Children with no adapter position, such as ones being removed, are skipped.
            if (parent.getChildAdapterPosition(child) == RecyclerView.NO_POSITION) {
                continue;
            }
            Cell cell = new Cell(parent, child, mVertical);
            // Space before the first item is drawn only when an edge paint exists, matching
            // getOffsets.
            if (cell.first && mEdgePaint != null) {
                drawDivider(c, parent, child, true, mEdgePaint);
            }
            if (!cell.last) {
                drawDivider(c, parent, child, false, mPaint);
            } else if (mShowLastDivider) {
                // The last item's trailing line uses the same paint whose width getOffsets
                // reserved.
                drawDivider(c, parent, child, false, mEdgePaint == null ? mPaint : mEdgePaint);
            }
        }
    }

    /**
     * The stroke width is truncated to whole pixels, so 0.9 gives 0 and the line is skipped.
     */
    static int width(Paint paint) {
        return (int) paint.getStrokeWidth();
    }

    /**
     * 子项在列表中的位置：across 为分割线横穿排布方向（如纵向网格的列间竖线），此时按列（span）算首尾
     */
    private static final class Cell {
        /**
         * For a plain linear list index stays 0, span 1 and count 1, so across the list every item
         * is both first and last.
         */
        boolean across;
        boolean first;
        boolean last;
        int index;
        int span = 1;
        int count = 1;

        Cell(RecyclerView parent, View child, boolean vertical) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            int position = parent.getChildAdapterPosition(child);
            // With no adapter the item count is 0, and the last group becomes -1.
            int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            int group = position;
            int lastGroup = itemCount - 1;
            boolean lmVertical = true;
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) lm;
                GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                count = grid.getSpanCount();
                index = lookup.getSpanIndex(position, count);
                span = lookup.getSpanSize(position);
                // The span group is the row in a vertical grid or the column in a horizontal one.
                group = lookup.getSpanGroupIndex(position, count);
                lastGroup = lookup.getSpanGroupIndex(itemCount - 1, count);
                lmVertical = grid.getOrientation() == RecyclerView.VERTICAL;
            } else if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) lm;
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
                count = staggered.getSpanCount();
                index = lp.isFullSpan() ? 0 : lp.getSpanIndex();
                span = lp.isFullSpan() ? count : 1;
                // Groups are taken as position divided by span count, e.g. position 5 with 2 spans
                // is group 2.
                group = position / count;
                lastGroup = (itemCount - 1) / count;
                lmVertical = staggered.getOrientation() == RecyclerView.VERTICAL;
            } else if (lm instanceof LinearLayoutManager) {
                lmVertical = ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
            }
            // The divider crosses the layout direction when both are the same orientation: a
            // vertical divider in a vertical grid separates columns. An unknown layout manager
            // counts as vertical.
            across = vertical == lmVertical;
            first = across ? index == 0 : group == 0;
            last = across ? index + span == count : group == lastGroup;
        }
    }

    @SuppressWarnings("unchecked")
    abstract static class Builder<T extends Builder<T>> {
        Paint mPaint = new Paint();
        Paint mEdgePaint;
        boolean mShowLastDivider;

        Builder(Context context) {
        }

        /** 分割线画笔：strokeWidth 为粗细 */
        public T paint(Paint paint) {
            mPaint = paint;
            return (T) this;
        }

        /** 首尾边距画笔 */
        public T edgePaint(Paint paint) {
            mEdgePaint = paint;
            return (T) this;
        }

        public T showLastDivider(boolean show) {
            mShowLastDivider = show;
            return (T) this;
        }

        /** 虚线：width 粗细（px），intervals 为实线、空白交替的长度 */
        public T dash(int width, int color, float[] intervals) {
            // Replaces whatever paint was set earlier, including one from space.
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(width);
            mPaint.setColor(color);
            mPaint.setPathEffect(new DashPathEffect(intervals, 0));
            return (T) this;
        }

        /** 透明间距（px） */
        public T space(int space) {
            // Transparent, so the stroke width only reserves room and the line drawn there cannot
            // be seen.
            mPaint = new Paint();
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setStrokeWidth(space);
            return (T) this;
        }
    }

    /**
     * Margins and translation are included, so lines sit outside the margins and follow items as
     * they animate.
     */
    static Rect bounds(RecyclerView parent, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int tx = (int) child.getTranslationX();
        int ty = (int) child.getTranslationY();
        return new Rect(child.getLeft() - lp.leftMargin + tx, child.getTop() - lp.topMargin + ty,
                child.getRight() + lp.rightMargin + tx, child.getBottom() + lp.bottomMargin + ty);
    }
}
