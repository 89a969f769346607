/*
 * Pages a caller-supplied list of prebuilt views in a ViewPager, adding each view to the container
 * when its page is created and removing it when the page is destroyed. After refresh,
 * getItemPosition reports each view's new index, or POSITION_NONE for views no longer in the list.
 * The pager then drops stale pages and keeps the ones still present.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能列表ViewPager适配类
 *
 */
public class FuncPagerAdapter extends PagerAdapter {

    private final List<View> mFuncViewList = new ArrayList<>();

    @Override
    public int getCount() {
        return mFuncViewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the stored view itself, so each view can sit in only one container, and adding one
        // that still has a parent throws IllegalStateException.
        container.addView(mFuncViewList.get(position));
        return mFuncViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFuncViewList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void refresh(List<View> list) {
        mFuncViewList.clear();
        mFuncViewList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
