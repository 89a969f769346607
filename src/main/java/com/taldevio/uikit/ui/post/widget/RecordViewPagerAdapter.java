/*
 * Pager adapter that shows fixed, already-built views, one per tab name. Both lists are copied at
 * construction, and refreshTabNames later swaps only the names and redraws the tabs.
 */
package com.taldevio.uikit.ui.post.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecordViewPagerAdapter extends PagerAdapter {
    private final List<View>   mViewList  = new ArrayList<>();
    private final List<String> mTabNames = new ArrayList<>();

    public RecordViewPagerAdapter(List mTabNames, List<View> mViewList) {
        this.mTabNames.clear();
        this.mTabNames.addAll(mTabNames);

        this.mViewList.clear();
        this.mViewList.addAll(mViewList);
    }

    //页卡总数
    @Override
    public int getCount() {
        // The count comes from the names, so the view list needs at least as many entries, or
        // instantiateItem throws IndexOutOfBoundsException.
        return mTabNames.size();
    }

    //页卡标题
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabNames.get(position);
    }

    /**
     * Identity works because instantiateItem returns the page view itself as the key.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        //判断是否是由对象生成的界面
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //container为ViewPager
        container.addView(mViewList.get(position));

        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
        // Only detaches the view; it stays in mViewList and is added back when the page is
        // instantiated again.
        container.removeView((View) obj);
    }

    /**
     * Changing the number of names here changes getCount, while the views stay the same.
     */
    public void refreshTabNames(List<String> tabNames) {
        mTabNames.clear();
        mTabNames.addAll(tabNames);

        notifyDataSetChanged();
    }
}
