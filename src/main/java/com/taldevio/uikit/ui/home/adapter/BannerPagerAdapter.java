/*
 * Supplies a ViewPager with a caller-built list of banner Views, using each View itself as the
 * page key. refresh swaps the whole list, and because getItemPosition reports every page as gone,
 * the pager rebuilds all pages from the new list.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Banner 数据适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Owns the page views; only refresh changes its contents.
     */
    private final List<View> mAdvViewList;

    public BannerPagerAdapter() {
        this.mAdvViewList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mAdvViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return (view == o);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (getCount() > 0) {
            // POSITION_NONE makes the pager discard and re-instantiate this page after
            // notifyDataSetChanged; an empty list falls back to the default result.
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View mView = mAdvViewList.get(position);
        // A View may have only one parent, so it is detached first; otherwise addView would throw.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (((View) object).getParent() != null) {
            container.removeView((View) object);
        }
    }

    public void refresh(List<View> advViewList) {
        mAdvViewList.clear();
        mAdvViewList.addAll(advViewList);
        notifyDataSetChanged();
    }
}
