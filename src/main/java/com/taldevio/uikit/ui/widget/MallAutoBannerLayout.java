/*
 * Shows banners in a ViewPager that loops endlessly and advances on its own every three seconds,
 * with a TabLayout of radio-button indicators. For n banners the pager holds n + 2 pages: a copy
 * of the last banner, then the real banners, then a copy of the first. A page-change listener
 * silently jumps from either copy to the matching real page. The page listener, the touch listener
 * and two Runnables posted on one static Handler share mCurrentPosition, mBannerCount and two
 * flags: touching pauses auto-advance, and a check task restarts it after three quiet seconds.
 * Callers load data with refreshBannerWithFresh and then start the timer with autoSlideShow.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taldevio.function.helper.TabLayoutHelper;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.ui.home.adapter.BannerPagerAdapter;
import com.taldevio.uikit.ui.home.presenter.HomeBannerPresenter;

import java.util.ArrayList;
import java.util.List;

public class MallAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {

    private final Context context;

    /**
     * One interval serves both as the time between automatic page turns and as the quiet period
     * after the last touch before auto-advance resumes.
     */
    private final long DELAY_DURATION = 3000L;

    /**
     * Because this is static, every instance posts onto the same Handler, bound to the looper of
     * the thread that initialised the class. The Runnables belong to each instance, so
     * removeCallbacks here cancels only this instance's task.
     */
    private static final Handler mBannerHandler = new Handler();// 轮播图handler

    /**
     * Counts the real banners only, excluding the two wrap-around copies; the pager itself holds
     * mBannerCount + 2 pages.
     */
    private int mBannerCount;// banner数量
    private ViewPager mBannerPager;// 轮播图
    private TabLayout mBannerTabLayout;
    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * Wall-clock time of the most recent touch event, which the check task compares against
     * DELAY_DURATION.
     */
    private long mBannerIdleTime;// 用户滑轮播图后，idle的时间

    // 当前轮播页，初始为1而不是0是忽略第一屏（前一屏是倒数第一屏）
    // 加一屏动画过渡
    private int mCurrentPosition = 1;

    /**
     * Set only when more than one banner is loaded. While it is false, the auto-advance task ends
     * its chain instead of reposting.
     */
    private boolean mIsSlideShow = false;// 轮播图自动轮播的标识
    /**
     * True from the first touch event until the check task sees three quiet seconds. While it is
     * true, the auto-advance task ends without reposting, and the check task posts it again later.
     */
    private boolean mIsUserTouchAdv = false;// 用户操作轮播图的标识

    private MallAutoBannerLayout.OnClickBannerListener mListener;

    /**
     * A copy of the last list passed to refreshBannerWithFresh, so later changes to the caller's
     * list do not affect it.
     */
    private final List<Banner> mBannerList = new ArrayList<>();

    public MallAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public MallAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public MallAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mall_auto_banner, this);

        // 轮播图ViewPager
        mBannerPager = view.findViewById(R.id.pager_banner);
        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mBannerPager.getLayoutParams();

        // 轮播图增加左右边距
        layoutParams.leftMargin = DensityUtil.dip2px(context, 15);
        layoutParams.rightMargin = DensityUtil.dip2px(context, 15);
        mBannerPager.setLayoutParams(layoutParams);
        // 在ViewPager中间添加空间
        mBannerPager.setPageMargin(DensityUtil.dip2px(context, 15));
        // 设置缓存的页面数
        mBannerPager.setOffscreenPageLimit(3);
        // The transformer changes nothing, but passing true still makes the pager draw its pages
        // from last to first.
        mBannerPager.setPageTransformer(true, this);
        mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentPosition in step with swipes, programmatic jumps and auto-advance,
                // so the next automatic step starts from the page actually shown.
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump happens only when scrolling settles or a new drag begins, never
                // mid-animation. Example with 3 banners (pages C', A, B, C, A'): landing on index
                // 4 jumps to 1, and landing on 0 jumps to 3. Each jump fires onPageSelected, which
                // moves mCurrentPosition onto the real page.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mCurrentPosition == mBannerCount + 1) {
                        // 滚动到倒数第一屏就跳到正数第一屏，中间屏无动画
                        mBannerPager.setCurrentItem(1, false);
                    } else if (mCurrentPosition == 0) {
                        // 跳到倒数第一屏，中间屏无动画
                        mBannerPager.setCurrentItem(mBannerCount, false);
                    }
                }
            }
        });
        // Runs for every touch event, so during a drag the check is pushed back on each move and
        // fires three seconds after the last event. Returning false lets the pager still handle
        // the touch.
        mBannerPager.setOnTouchListener((view1, event) -> {
            if (mBannerHandler == null) {
                return false;
            }
            // 用户触摸轮播图，停止自动轮播
            mIsUserTouchAdv = true;
            mBannerHandler.removeCallbacks(mAdvUserTouchCheckTask);
            mBannerIdleTime = System.currentTimeMillis();// 记录操作时间点
            // 3秒后检查用户是否还在操作轮播图
            mBannerHandler.postDelayed(mAdvUserTouchCheckTask, DELAY_DURATION);
            return false;
        });

        // 轮播图tab
        mBannerTabLayout = view.findViewById(R.id.banner_tabLayout);
        mBannerTabLayout.setupWithViewPager(mBannerPager);
    }

    /**
     * 轮播图页面变换，不做任何变换
     *
     * @param page     当前页面
     * @param position 页面相对位置
     */
    @Override
    public void transformPage(@NonNull View page, float position) {

    }

    public Handler getBannerHandler() {
        return mBannerHandler;
    }

    /**
     * 处理自动轮播
     */
    private final Runnable mAdvAutoSlideShowTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerHandler == null) {
                return;
            }
            if (mIsUserTouchAdv) {
                // 如果用户手动拖动轮播图，就不执行自动切换，留足时间给用户去操作
                return;
            }
            // autoSlideShow posts this task only once, so it must be called after a refresh that
            // loaded at least two banners; otherwise this check ends the chain at its first run.
            if (!mIsSlideShow) {
                // 已经停止轮询
                return;
            }
            // 定位到下一页，实现自动轮播
            mCurrentPosition = mCurrentPosition % (mBannerCount + 1) + 1;
            // Steps through indices 1 to n + 1 and wraps to 1. With 3 banners: 1→2→3 animate, 3→4
            // animates onto the copy of A, then 4 % 4 + 1 = 1. A result of 1 comes only from index
            // 0 or n + 1, both copies, so the pager jumps without animation and reposts at once;
            // that run animates to index 2. Every other step waits the full interval.
            if (mCurrentPosition == 1) {
                // 跳回到正数第一屏，中间屏无动画
                mBannerPager.setCurrentItem(mCurrentPosition, false);
                mBannerHandler.post(this);
            } else {
                mBannerPager.setCurrentItem(mCurrentPosition, true);
                mBannerHandler.postDelayed(this, DELAY_DURATION);
            }
        }
    };

    /**
     * 判断用户手动拖动滑动轮播图后的操作，用户每3秒内是否还有手动继续拖动？
     */
    private final Runnable mAdvUserTouchCheckTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerHandler == null) {
                return;
            }
            // Measures how far past the three-second quiet period this check runs. Example: last
            // touch at 10000 ms and a check at 13020 ms gives 20, so auto-advance resumes. A newer
            // touch would have removed this run and posted a fresh one, and a value of 1000 or
            // more leaves auto-advance off.
            long time = System.currentTimeMillis() - mBannerIdleTime - DELAY_DURATION;
            if (time < 1000 && time >= 0) {
                // 要大于0，才是操作完拖动轮播图后指定的延迟时间后
                // 小于1000，是有1秒执行时间的误差
                // 3秒后还没有滑动轮播图，就恢复自动轮播
                mIsUserTouchAdv = false;
                // Posted without delay, so the first automatic page turn comes right after the
                // quiet period rather than another interval later.
                mBannerHandler.post(mAdvAutoSlideShowTask);
            }
        }
    };

    /**
     * 开始自动滑动轮播图
     */
    public void autoSlideShow() {
        // 启动handler定时发出轮播消息
        mBannerHandler.postDelayed(mAdvAutoSlideShowTask, DELAY_DURATION);
    }

    /**
     * 刷新顶部广告
     *
     * @param bannerList 顶部广告数据
     */
    public void refreshBannerWithFresh(List<Banner> bannerList) {
        // A null list throws here. An empty list hides the whole banner view and keeps the
        // previous pages and tabs.
        if (bannerList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mBannerList.clear();
        mBannerList.addAll(bannerList);
        // Setting the new adapter makes the TabLayout, linked by setupWithViewPager, repopulate
        // one tab per page, and initTabLayout then decorates those tabs. These steps must stay in
        // this order.
        mBannerTabLayout.removeAllTabs();
        refreshAdvPageData(mBannerList);
        initTabLayout(mBannerTabLayout, mBannerPagerAdapter);
        TabLayoutHelper.applyIndicatorWidth(context, mBannerTabLayout, 8);
    }

    public void setOnClickBannerListener(MallAutoBannerLayout.OnClickBannerListener l) {
        mListener = l;
    }

    /**
     * 更新轮播图
     *
     * @param advList 顶部广告数据
     */
    private void refreshAdvPageData(List<Banner> advList) {
        // weakImgList ends up as the full pager content (copy, real pages, copy); advImgList holds
        // only the real banner views, whose count sets mBannerCount.
        List<View> weakImgList = new ArrayList<>();
        List<View> advImgList = new ArrayList<>();
        for (int i = 0; i < advList.size(); i++) {
            HomeBannerPresenter presenter = new HomeBannerPresenter(context,
                    advList.get(i), 12);
            // Only the real pages get a click listener. The wrap-around copies built below have
            // none, and the scroll listener moves off them once scrolling settles.
            presenter.setOnClickAdvListener(target -> {
                if (mListener != null) {
                    mListener.onClickBanner(target);
                }
            });
            advImgList.add(presenter.getView());
        }

        // 更新当前轮播图总页数
        mBannerCount = advImgList.size();

        // 只有一页，停止自动滚动
        if (mBannerCount <= 1) {
            // With one banner the pager still holds three pages (copy, banner, copy), but the
            // indicators are hidden and auto-advance stays off.
            mIsSlideShow = false;
            mBannerTabLayout.setVisibility(GONE);
        } else {
            mIsSlideShow = true;
            mBannerTabLayout.setVisibility(VISIBLE);
        }

        // 获取轮播图第一页、最后一页视图显示视图
        View firstView;
        View endView;
        // 将最后一页视图添加到最前面作为第一屏显示
        // endView要重新new一个，不能重复使用同一个对象，否则不能同时存在两个父View上
        endView = new HomeBannerPresenter(context,
                advList.get(advList.size() - 1), 12).getView();
        // The first and last banner always exist here because refreshBannerWithFresh returns
        // earlier on an empty list.
        weakImgList.add(endView);
        weakImgList.addAll(advImgList);

        // 将第一页视图添加到底部作为最后一屏显示
        firstView = new HomeBannerPresenter(context,
                advList.get(0), 12).getView();
        weakImgList.add(firstView);

        // 更新轮播图数据
        mBannerPagerAdapter = null;
        // A fresh adapter replaces the old one instead of refreshing it in place, and setting it
        // is what makes the TabLayout rebuild its tabs. The pager then opens at mCurrentPosition,
        // which is 1 at first and otherwise carries over the page shown before the refresh.
        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);
        mBannerPagerAdapter.refresh(weakImgList);

        // 设置当前页为第二张，略开第一张图，用于处理循环滚动
        mBannerPager.setCurrentItem(mCurrentPosition);
    }

    /**
     * Tabs mirror pages one to one, so tab 0 and the last tab belong to the wrap-around copies and
     * get no indicator view; tab 1 is selected and checked first. A missing tab ends the method
     * early, before the selection listener is added.
     */
    private void initTabLayout(final TabLayout tabLayout, PagerAdapter adapter) {
        // 自定义Tab
        int tabTotal = adapter.getCount();
        for (int i = 0; i < tabTotal; i++) {
            View view = View.inflate(context, R.layout.view_tab_home_adv, null);
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                return;
            }

            if (i == 0 || i == tabTotal - 1) {
                tabAt.setCustomView(null);
            } else {
                tabAt.setCustomView(view);
            }
            if (i == 1) {
                // 默认选中第一个tab
                tabAt.select();
                refreshTabCheck(view, true);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                // Selecting a copy's tab checks the indicator of the real page it mirrors: the
                // last tab maps to tab 1, and tab 0 maps to tab tabTotal - 2. With 3 banners there
                // are 5 tabs, so tab 4 checks tab 1 and tab 0 checks tab 3.
                if (selectedTabPosition == tabTotal - 1) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                    if (tabAt != null) {
                        customView = tabAt.getCustomView();
                    } else {
                        customView = null;
                    }
                } else if (selectedTabPosition == 0) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(tabTotal - 2);
                    if (tabAt != null) {
                        customView = tabAt.getCustomView();
                    } else {
                        customView = null;
                    }
                }
                if (customView == null) {
                    return;
                }
                refreshTabCheck(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Copy tabs have no custom view, so unselecting them changes no indicator.
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                refreshTabCheck(customView, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void refreshTabCheck(View view, boolean check) {
        // Finds the radio button inside an indicator view; the holder is built anew on every call
        // and not cached.
        HomeTabViewHolder mViewHolder = new HomeTabViewHolder(view);
        mViewHolder.mTabRB.setChecked(check);
    }

    static class HomeTabViewHolder {

        private final RadioButton mTabRB;

        HomeTabViewHolder(View view) {
            mTabRB = view.findViewById(R.id.tab_home);
        }
    }

    /**
     * Receives the target string of the tapped banner, as supplied by its presenter.
     */
    public interface OnClickBannerListener {
        void onClickBanner(String target);
    }
}
