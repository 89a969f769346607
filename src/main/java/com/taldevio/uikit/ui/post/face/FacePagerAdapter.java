/*
 * Pages a ViewPager over views built beforehand. instantiateItem attaches the view at a position
 * to the container and returns that same view as the page key, isViewFromObject matches by
 * identity, and destroyItem detaches it again. Until refresh runs, the list is empty and the pager
 * has no pages.
 */
package com.taldevio.uikit.ui.post.face;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

class FacePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private final List<View> mFaceViewList = new ArrayList<>();

    @Override
    public int getCount() {
        return mFaceViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mFaceViewList.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mFaceViewList.get(position));
        return mFaceViewList.get(position);
    }

    public void refresh(List<View> faceViewList) {
        mFaceViewList.clear();
        mFaceViewList.addAll(faceViewList);
        notifyDataSetChanged();
    }
}
