/*
 * Adapter that attaches caller-owned page views and rebuilds every page whenever refresh swaps the
 * list.
 */
package com.taldevio.uikit.ui.widget.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 配合 AutoFitHeightViewPager 使用的页面适配器，页面为 PageView
 */
public class AutoFitPagerAdapter extends PagerAdapter {
    private final List<PageView> mPageList = new ArrayList<>();

    @Override
    public int getCount() {
        return mPageList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mPageList.get(position).getTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages, so reordered or replaced views always show.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mPageList.get(position).getView();
        // A View can have only one parent, so it is detached from any earlier container before
        // being added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // The View itself is the page key that isViewFromObject matches against.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void refresh(List<PageView> pageList) {
        mPageList.clear();
        mPageList.addAll(pageList);
        notifyDataSetChanged();
    }
}
