/*
 * Five-tab bottom bar. initView finds each tab view and fills it from parallel arrays of ids,
 * selected and unselected images and labels, all indexed 0 to 4 in the same order. Taps only
 * report the index to the listener. The bar does not change the selection itself, so the owner
 * calls resetAllBottomNavigation and refreshBottomNavigationSelected.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;

/**
 * 资讯首页底部导航：头条、媒体、发布、关注、我的
 */
public class NewsBottomNavBar extends LinearLayout {
    private final Context mContext;

    /**
     * Slot order follows navIds: news, media, post, follow, my. Every array in initView must keep
     * that order and a length of 5.
     */
    private final HomeNav[] mNavViews = new HomeNav[5];

    private OnClickNavItemListener mListener;

    public NewsBottomNavBar(Context context) {
        this(context, null);
    }

    public NewsBottomNavBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsBottomNavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_bottom_bar, this);
        int[] navIds = {R.id.nav_news, R.id.nav_media, R.id.nav_post, R.id.nav_follow, R.id.nav_my};
        int[] selectedImgIds = {R.drawable.img_news_nav_home_selected, R.drawable.img_news_nav_media_selected,
                R.drawable.img_news_nav_post_selected, R.drawable.img_news_nav_follow_selected,
                R.drawable.img_news_nav_my_selected};
        int[] unselectedImgIds = {R.drawable.img_news_nav_home_unselected, R.drawable.img_news_nav_media_unselected,
                R.drawable.img_news_nav_post_unselected, R.drawable.img_news_nav_follow_unselected,
                R.drawable.img_news_nav_my_unselected};
        int[] textIds = {R.string.news_nav_home, R.string.news_nav_media, R.string.news_nav_post,
                R.string.news_nav_follow, R.string.my};
        for (int i = 0; i < mNavViews.length; i++) {
            // A final copy of i is needed because the lambda cannot capture the changing loop
            // variable.
            final int position = i;
            mNavViews[i] = view.findViewById(navIds[i]);
            mNavViews[i].refreshNav(selectedImgIds[i], unselectedImgIds[i], ResourceUtils.getString(mContext, textIds[i]));
            mNavViews[i].setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickNavItem(position);
                }
            });
        }
    }

    /**
     * Marks every tab unselected; call it before selecting one so that only that tab shows the
     * selected style.
     */
    public void resetAllBottomNavigation() {
        for (int i = 0; i < mNavViews.length; i++) {
            refreshBottomNavigationUnSelected(i);
        }
    }

    /**
     * position must be 0 to 4, or the array access throws; the label gets the selected-state color
     * resource.
     */
    public void refreshBottomNavigationSelected(int position) {
        mNavViews[position].setSelected();
        mNavViews[position].refreshNavText(true, 10, ResourceUtils.getColor(mContext, R.color.color_f73725));
    }

    /**
     * Mirror of the selected case, using the unselected-state color resource.
     */
    public void refreshBottomNavigationUnSelected(int position) {
        mNavViews[position].reset();
        mNavViews[position].refreshNavText(false, 10, ResourceUtils.getColor(mContext, R.color.color_313233));
    }

    public void setOnClickNavItemListener(OnClickNavItemListener listener) {
        mListener = listener;
    }

    public interface OnClickNavItemListener {
        void onClickNavItem(int position);
    }
}
