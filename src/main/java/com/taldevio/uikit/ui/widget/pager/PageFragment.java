/*
 * Fixed pairing of a page title and the Fragment instance shown for it;
 * AutoFitFragmentPagerAdapter returns that same instance, never a new one.
 */
package com.taldevio.uikit.ui.widget.pager;

import androidx.fragment.app.Fragment;

/**
 * ViewPager 的一页：标题与页面 Fragment
 */
public class PageFragment {
    private final String mTitle;
    private final Fragment mFragment;

    public PageFragment(String title, Fragment fragment) {
        mTitle = title;
        mFragment = fragment;
    }

    public String getTitle() {
        return mTitle;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
