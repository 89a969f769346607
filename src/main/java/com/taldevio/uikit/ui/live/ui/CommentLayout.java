/*
 * A LinearLayout that applies the system window insets except the top one, so a fitting child is
 * not pushed down by the status bar height.
 */
package com.taldevio.uikit.ui.live.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CommentLayout extends LinearLayout {
    public CommentLayout(Context context) {
        super(context);
    }

    public CommentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Ignores the top system inset so only the remaining insets are applied.
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        insets.top = 0;
        // The Rect is changed in place, so the caller's own insets object also ends up with top
        // set to 0.
        return super.fitSystemWindows(insets);
    }
}
