package com.taldevio.uikit.ui.widget.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import com.taldevio.uikit.R;

/**
 * Place a {@link HNTabItem} in a {@link HNTabLayout} to customize the text, icon, and custom layout
 * of each tab in a {@link HNTabLayout}.
 */
public final class HNTabItem extends View {
    /**
     * These are read once from the TabItem attributes at inflation and never change afterward.
     */
    final CharSequence mText;
    final Drawable mIcon;
    final int mCustomLayout;

    public HNTabItem(Context context) {
        this(context, null);
    }

    public HNTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TintTypedArray a =
                TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TabItem);
        mText = a.getText(R.styleable.TabItem_android_text);
        mIcon = a.getDrawable(R.styleable.TabItem_android_icon);
        // This is 0 when no layout attribute is set.
        mCustomLayout = a.getResourceId(R.styleable.TabItem_android_layout, 0);
        // Recycle only after every attribute has been read.
        a.recycle();
    }
}
