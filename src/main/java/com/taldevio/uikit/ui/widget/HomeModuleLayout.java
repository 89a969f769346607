/*
 * Abstract vertical LinearLayout base for home-page modules; each subclass returns, through
 * moduleCode, the code of the module it shows.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 首页模块布局：纵向排列，每个模块给出它对应的功能模块编码
 */
public abstract class HomeModuleLayout extends LinearLayout {

    public HomeModuleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * @return 模块编码，如 "article"、"house"
     */
    public abstract String moduleCode();
}
