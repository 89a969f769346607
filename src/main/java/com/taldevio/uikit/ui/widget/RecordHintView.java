/*
 * A centred white-text hint bubble with 8dp rounded corners whose text and background colour
 * change per recording state. The three public show methods funnel into show, which swaps the
 * text, recolours the background and makes the view visible. hide sets it to GONE so it takes no
 * space.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.uikit.R;

/**
 * 录音时屏幕中间的提示：上滑取消、松开取消、录音太短
 */
public class RecordHintView extends AppCompatTextView {
    /**
     * One drawable is kept and recoloured on each show, so the corner radius only has to be set
     * once.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public RecordHintView(Context context) {
        this(context, null);
    }

    public RecordHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DensityUtil.dip2px(context, 16);
        // 16dp padding is kept on all four sides around the text.
        setPadding(padding, padding, padding, padding);
        mBackground.setCornerRadius(DensityUtil.dip2px(context, 8));
        setBackground(mBackground);
    }

    public void showSlideCancel() {
        show(R.string.record_slide_cancel, Color.parseColor("#99000000"));
    }

    public void showLoosenCancel() {
        show(R.string.record_loosen_cancel, Color.parseColor("#CCF23D3D"));
    }

    public void showRecordTooShort() {
        show(R.string.record_too_short, Color.parseColor("#99000000"));
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Recolouring the drawable that is already the background repaints it, so setBackground is not
     * called again.
     */
    private void show(@StringRes int textId, int backgroundColor) {
        setText(textId);
        mBackground.setColor(backgroundColor);
        setVisibility(VISIBLE);
    }
}
