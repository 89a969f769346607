/*
 * Scroller that ignores any requested duration: both startScroll overloads scroll over
 * mScrollDuration, which is 250 ms unless setScrollDuration changes it, so a page turn takes the
 * same time whatever the caller asks for.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * 轮播翻页用的 Scroller：替换 ViewPager 的 mScroller，按设定的时长滚动，让翻页变慢
 */
public class BannerScroller extends Scroller {
    private int mScrollDuration = 250; // 翻页时长，毫秒

    public BannerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
