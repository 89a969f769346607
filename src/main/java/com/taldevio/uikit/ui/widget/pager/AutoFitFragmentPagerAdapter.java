/*
 * Serves caller-built Fragments to a ViewPager from a list that refresh replaces wholesale, and
 * ties each page's identity to the Fragment instance rather than to its index.
 */
package com.taldevio.uikit.ui.widget.pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面为 PageFragment 的适配器，只有当前页的 Fragment 处于 resumed
 */
public class AutoFitFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<PageFragment> mPageList = new ArrayList<>();

    public AutoFitFragmentPagerAdapter(@NonNull FragmentManager fm) {
        // With this behavior only the page on screen reaches RESUMED; pages kept alive offscreen
        // stay at most STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mPageList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mPageList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id becomes part of the fragment's tag in the FragmentManager; keying it to the
        // instance means a new Fragment at an old position is not mistaken for the cached one.
        return System.identityHashCode(mPageList.get(position).getFragment());
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns the fragment's new index after a refresh, or POSITION_NONE so the pager drops
        // fragments that are no longer in the list.
        for (int i = 0; i < mPageList.size(); i++) {
            if (mPageList.get(i).getFragment() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mPageList.get(position).getTitle();
    }

    public void refresh(List<PageFragment> pageList) {
        mPageList.clear();
        mPageList.addAll(pageList);
        notifyDataSetChanged();
    }
}
