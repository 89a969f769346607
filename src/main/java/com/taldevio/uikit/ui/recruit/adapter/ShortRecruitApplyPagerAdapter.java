/*
 * Pages a ViewPager through a list of PageView objects, using each page's view as its own key and
 * the page's title as the page title. The list is replaced with refresh or shrunk with removePage,
 * and every change asks the pager to rebuild.
 */
package com.taldevio.uikit.ui.recruit.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.taldevio.uikit.ui.widget.pager.PageView;

import java.util.ArrayList;
import java.util.List;

public class ShortRecruitApplyPagerAdapter extends PagerAdapter {
    private final List<PageView> mJobApplyPageList = new ArrayList<>();

    public ShortRecruitApplyPagerAdapter() {
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mJobApplyPageList.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return mJobApplyPageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // When any pages exist, every page reports POSITION_NONE, so each notifyDataSetChanged
        // destroys and re-instantiates all pages. With no pages it falls back to the default.
        return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mJobApplyPageList.get(position).getView());
        // The view itself is returned as the key, which is why isViewFromObject compares by
        // identity.
        return mJobApplyPageList.get(position).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Removes by index. The PageView overload removes by object equality and leaves the list
     * unchanged if the page is absent, but it still notifies.
     */
    public void removePage(int position) {
        mJobApplyPageList.remove(position);
        notifyDataSetChanged();
    }

    public void removePage(PageView page) {
        mJobApplyPageList.remove(page);
        notifyDataSetChanged();
    }

    public void refresh(List<PageView> list) {
        mJobApplyPageList.clear();
        mJobApplyPageList.addAll(list);
        notifyDataSetChanged();
    }
}
