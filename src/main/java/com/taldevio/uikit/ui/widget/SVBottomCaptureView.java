/*
 * Bottom mode bar that lets the user switch between photo capture and two recording types by
 * tapping labels laid out in an SVCaptureScroller. initView maps indices 0 to 2 to a CaptureView
 * that pairs a type constant with its label, and each tap calls moveToPosition. moveToPosition
 * animates the scroller so the tapped label comes to the centre, reports the old and new types to
 * the listener, then records the new index. The visibility methods hide or show labels around the
 * selected one, using the same index map.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taldevio.uikit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SVBottomCaptureView extends LinearLayout {

    public static final int TYPE_CAPTURE = 10;

    public static final int TYPE_RECORD_SHORT = 11;

    public static final int TYPE_RECORD_LONG = 12;

    @IntDef({TYPE_CAPTURE, TYPE_RECORD_SHORT, TYPE_RECORD_LONG})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @interface CaptureType {}

    private final Context context;

    private TextView capture15TV;

    private TextView capture60TV;

    /**
     * moveToPosition uses the same index for captureScroller.getChildAt and for this map, so keys
     * 0, 1 and 2 are expected to follow the scroller's child order.
     */
    private final SparseArray<CaptureView> captureTypeMap = new SparseArray<>();

    /**
     * Index of the selected label; starts at 0, the photo capture entry, which matches
     * SVCaptureScroller's initial selected index.
     */
    private int currentIndex = 0;

    private SVCaptureScroller captureScroller;

    private OnCaptureTypeChangeListener onCaptureTypeChangeListener;

    public SVBottomCaptureView(Context context) {
        this(context, null);
    }

    public SVBottomCaptureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVBottomCaptureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sv_bottom_capture, this);
        captureScroller = view.findViewById(R.id.camera_scroller);

        TextView captureTV = view.findViewById(R.id.tv_capture);
        captureTypeMap.put(0, new CaptureView(TYPE_CAPTURE, captureTV));
        captureTV.setOnClickListener(v -> moveToPosition(0));

        capture15TV = view.findViewById(R.id.tv_capture_15);
        captureTypeMap.put(1, new CaptureView(TYPE_RECORD_SHORT, capture15TV));
        capture15TV.setOnClickListener(v -> moveToPosition(1));

        capture60TV = view.findViewById(R.id.tv_capture_60);
        captureTypeMap.put(2, new CaptureView(TYPE_RECORD_LONG, capture60TV));
        capture60TV.setOnClickListener(v -> moveToPosition(2));
    }

    /**
     * Returns early on a repeat tap, so no zero-length scroll starts and the listener is not told
     * of a change that did not happen.
     */
    private void moveToPosition(int pos) {
        if (currentIndex == pos) return;
        // While an earlier scroll is still running, the new move is measured from that scroll's
        // end point, so quick taps add up instead of starting from a half-way position.
        int baseX = captureScroller.mScroller.isFinished() ? captureScroller.getScrollX() : captureScroller.mScroller.getFinalX();
        int tagLeft = 0;
        // Each step between neighbours moves by half of both their widths, which is the distance
        // between their centres; whole widths are summed and halved once, so rounding happens only
        // at the end.
        if (currentIndex > pos) {
            for (int i = currentIndex; i > pos; i--) {
                int childWidth = captureScroller.getChildAt(i).getWidth();
                int leftChildWidth = captureScroller.getChildAt(i - 1).getWidth();
                tagLeft = tagLeft + childWidth + leftChildWidth;
            }
            int targetLeft = Math.round(tagLeft / 2.0f);
            // The scroll starts from the current position but ends at baseX minus targetLeft,
            // moving the content right so the label on the left reaches the centre.
            captureScroller.mScroller.startScroll(captureScroller.getScrollX(), 0, baseX - captureScroller.getScrollX() - targetLeft, 0, captureScroller.duration);
        } else {
            for (int i = currentIndex; i < pos; i++) {
                int childWidth = captureScroller.getChildAt(i).getWidth();
                int rightChildWidth = captureScroller.getChildAt(i + 1).getWidth();
                tagLeft = tagLeft + childWidth + rightChildWidth;
            }
            int targetLeft = Math.round(tagLeft / 2.0f);
            // Example: with widths 100, 140 and 120, moving from 0 to 2 sums 240 and 260 to 500,
            // so targetLeft is 250 and the scroll ends 250 pixels right of baseX.
            captureScroller.mScroller.startScroll(captureScroller.getScrollX(), 0, baseX - captureScroller.getScrollX() + targetLeft, 0, captureScroller.duration);
        }
        // The listener runs before currentIndex changes, so captureTypeMap.get(currentIndex) still
        // gives the previous type.
        if (onCaptureTypeChangeListener != null) {
            onCaptureTypeChangeListener.onCaptureTypeChange(captureTypeMap.get(currentIndex).getCaptureType(), captureTypeMap.get(pos).getCaptureType());
        }

        currentIndex = pos;
        // The scroller's index is kept in step with this view; invalidate then lets computeScroll
        // drive the animation frames.
        captureScroller.setSelectedIndex(pos);
        captureScroller.invalidate();
    }

    public void setOnCaptureTypeChangeListener(OnCaptureTypeChangeListener onCaptureTypeChangeListener) {
        this.onCaptureTypeChangeListener = onCaptureTypeChangeListener;
    }

    /**
     * 隐藏未选中的View
     */
    public void hideUnselectedView() {
        // Uses INVISIBLE rather than GONE, so hidden labels keep their space and the selected
        // label does not shift.
        for (int i = 0; i < captureTypeMap.size(); i++) {
            CaptureView captureView = captureTypeMap.get(i);
            if (i == currentIndex) {
                captureView.getView().setVisibility(View.VISIBLE);
            } else {
                captureView.getView().setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showUnselectedView() {
        for (int i = 0; i < captureTypeMap.size(); i++) {
            CaptureView captureView = captureTypeMap.get(i);
            captureView.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both recording labels whatever is selected, again with INVISIBLE so that positions
     * stay put.
     */
    public void hideVideoTypeView() {
        capture15TV.setVisibility(View.INVISIBLE);
        capture60TV.setVisibility(View.INVISIBLE);
    }

    public void showVideoTypeView() {
        capture15TV.setVisibility(View.VISIBLE);
        capture60TV.setVisibility(View.VISIBLE);
    }

    /**
     * Pairs a capture type constant with the label that selects it.
     */
    static class CaptureView {
        @CaptureType
        int captureType;
        TextView view;

        CaptureView(@CaptureType int captureType, TextView view) {
            this.captureType = captureType;
            this.view = view;
        }

        @CaptureType
        int getCaptureType() {
            return captureType;
        }

        public void setCaptureType(@CaptureType int captureType) {
            this.captureType = captureType;
        }

        TextView getView() {
            return view;
        }

        public void setView(TextView view) {
            this.view = view;
        }
    }

    /**
     * 拍照类型切换监听
     */
    public interface OnCaptureTypeChangeListener {
        /**
         * 拍照类型切换
         *
         * @param prevType 之前的类型
         * @param newType  切换后的类型
         */
        void onCaptureTypeChange(@CaptureType int prevType, @CaptureType int newType);
    }
}
