/*
 * Pairs a fixed page View with a title that setTitle may change; AutoFitPagerAdapter re-attaches
 * that same View each time the page is instantiated.
 */
package com.taldevio.uikit.ui.widget.pager;

import android.view.View;

/**
 * ViewPager 的一页：标题与页面 View
 */
public class PageView {
    private String mTitle;
    private final View mView;

    public PageView(String title, View view) {
        mTitle = title;
        mView = view;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public View getView() {
        return mView;
    }
}
