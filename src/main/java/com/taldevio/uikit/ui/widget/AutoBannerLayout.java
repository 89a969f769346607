/*
 * Shows a looping, auto-advancing banner carousel in a ViewPager, with a TabLayout of radio-button
 * dots beneath it. A refresh method fills it either from network data (optionally overwriting the
 * Realm cache) or from cached rows. Each refresh builds one page per banner, plus a copy of the
 * last banner in front and a copy of the first at the end, so the real pages sit at positions
 * 1..N. A static Handler drives an auto-slide runnable that stops while the user touches the
 * pager. A touch-check runnable restarts it about two seconds after the last touch, and
 * page-change and tab listeners snap the edge copies back to their real pages and dots. Auto-slide
 * starts only after autoSlideShow() and only when more than one banner is loaded.
 */
package com.taldevio.uikit.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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
import com.taldevio.nativeui.realm.HomeAdv;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.ui.home.adapter.BannerPagerAdapter;
import com.taldevio.uikit.ui.home.presenter.HomeBannerPresenter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播
 */
public class AutoBannerLayout extends FrameLayout {
    private final Context context;

    /**
     * Static, so every instance posts to this one handler; each instance posts only its own
     * runnable fields, so removeCallbacks in the touch listener touches only this banner's check
     * task.
     */
    private static final Handler mBannerHandler = new Handler(); // 轮播
    private final long DELAY_DURATION = 2000; // 轮播间隔时间
    /**
     * Starts at 1, the first real banner, because position 0 holds the copy of the last banner.
     */
    private int mCurrentPosition = 1; // 轮播-当前位置
    /**
     * Number of real banners N; the adapter holds N+2 pages because of the two edge copies.
     */
    private int mBannerCount; // 轮播总数

    private BannerPagerAdapter mBannerPagerAdapter;
    private ViewPager mBannerPager;
    private TabLayout mBannerTabLayout;

    /**
     * Wall-clock milliseconds of the latest touch event, read by the touch-check task.
     */
    private long mBannerIdleTime; // 用户最后一次触摸轮播的时间--首次启动为0
    /**
     * Set by refreshAdvPageData: true only when more than one banner is loaded.
     */
    private boolean mIsSlideShow = false; // 是否能够轮播--默认不能轮播
    /**
     * True from a touch event until the check task clears it; while true the slide task returns
     * without reposting, which ends the auto-slide chain.
     */
    private boolean mIsUserTouchAdv = false; // 是否触摸实例--默认不触摸

    private final List<Banner> mBannerList = new ArrayList<>();
    private OnClickBannerListener mListener; // 点击Banner监听

    /**
     * banner圆角半径
     */
    private float cornerRadius;

    /**
     * 自动轮播
     */
    private final Runnable mAdvAutoSlideShowTask = new Runnable() {
        // Each run moves one page and reschedules itself, so one post keeps the carousel going;
        // any early return ends the chain until autoSlideShow or the touch-check task posts it
        // again. With N=3 the step below maps 1→2, 2→3, 3→4 and 4→1, so positions 1..N+1 cycle and
        // 0 is never targeted.
        @Override
        public void run() {
            // 如果Handler被回收---提前return
            if (mBannerHandler == null) return;

            // 如果用户正在触摸---提前return
            if (mIsUserTouchAdv) return;

            // 如果调用者不能够轮播---提前return
            if (!mIsSlideShow) return;

            // 确保当前位置在Banner实际数目中的循环
            mCurrentPosition = mCurrentPosition % (mBannerCount + 1) + 1;
            // 判断是否第一页
            if (mCurrentPosition == 1) {
                // 如果是则没有动画
                mBannerPager.setCurrentItem(mCurrentPosition, false);
                // Page 1 is only reached from N+1, the copy of the first banner, so the silent
                // jump looks like no change; running again at once makes the animated move to page
                // 2 follow without an extra pause.
                mBannerHandler.post(this);
            } else {
                // 如果不是则动画滚动
                mBannerPager.setCurrentItem(mCurrentPosition, true);
                // After an animated move the next step waits DELAY_DURATION; landing on N+1 is
                // snapped back to 1 by the scroll-state listener.
                mBannerHandler.postDelayed(this, DELAY_DURATION);
            }
        }
    };

    /**
     * 判断用户最后一次触摸Banner后，间隔两秒后重新开始轮播
     */
    private final Runnable mAdvUserTouchCheckTask = new Runnable() {
        // Runs DELAY_DURATION after the latest touch event. With the last touch at t and this run
        // at t+2000, the difference is about 0, inside [0,1000), so the touch flag is cleared and
        // sliding resumes. A run 1000 ms or more late leaves sliding stopped.
        @Override
        public void run() {
            // 如果Handler被回收---提前return
            if (mBannerHandler == null) return;

            // 获取距最后一次触摸的时间差---如果超出间隔不到一秒则开始自动轮播
            long timeFromLastTouch = System.currentTimeMillis() - mBannerIdleTime - DELAY_DURATION;
            if (timeFromLastTouch < 1000 && timeFromLastTouch >= 0) {
                mIsUserTouchAdv = false;
                mBannerHandler.post(mAdvAutoSlideShowTask);
            }
        }
    };

    public AutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The corner radius is read before the views are built so refreshAdvPageData can use it.
     */
    public AutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
        initView();
    }

    private void init(AttributeSet attrs) {
        TypedArray mTa = context.obtainStyledAttributes(attrs, R.styleable.AutoBannerLayout);
        // Dimension in pixels, 0 when the attribute is absent; recycle returns the TypedArray and
        // must follow the last read.
        cornerRadius = mTa.getDimension(R.styleable.AutoBannerLayout_corner_radius, 0);
        mTa.recycle();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_auto_banner, this);

        // 轮播
        mBannerPager = view.findViewById(R.id.pager_banner);
        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);
        // Swaps the pager's private scroller for a BannerScroller given 400 ms, which affects the
        // animated setCurrentItem calls; if the field is missing or inaccessible, the stack trace
        // is printed and the default scroller stays.
        try {
            // 设置轮播时候的动画
            Field mField = mBannerPager.getClass().getDeclaredField("mScroller");
            mField.setAccessible(true);
            BannerScroller bannerScroller = new BannerScroller(getContext());
            bannerScroller.setScrollDuration(400);
            mField.set(mBannerPager, bannerScroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 实时获取当前所在位置
                mCurrentPosition = position;
            }

            // On IDLE or DRAGGING with N=3, landing on 4 (copy of the first banner) jumps to 1 and
            // landing on 0 (copy of the last) jumps to 3. No animation is used, so the swap is
            // invisible, and the resulting onPageSelected updates mCurrentPosition.
            @Override
            public void onPageScrollStateChanged(int state) {
                // 如果位置是首位，修正位置为倒数第二，没有动画；位置是末位，修正位置为第二
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mCurrentPosition == mBannerCount + 1) {
                        mBannerPager.setCurrentItem(1, false);
                    } else if (mCurrentPosition == 0) {
                        mBannerPager.setCurrentItem(mBannerCount, false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // 触摸轮播监听
        mBannerPager.setOnTouchListener((v, event) -> {
            // 如果Handler被回收---提前return
            if (mBannerHandler == null) return false;

            // 当用户触摸轮播
            mIsUserTouchAdv = true;
            // 移除两秒后自动轮播的任务
            mBannerHandler.removeCallbacks(mAdvUserTouchCheckTask);
            // 记录当前时间
            mBannerIdleTime = System.currentTimeMillis();
            // 延迟两秒执行判断用户是否触摸的任务
            mBannerHandler.postDelayed(mAdvUserTouchCheckTask, DELAY_DURATION);
            // Returning false leaves the event to the ViewPager, so swiping still works; every
            // event restarts the two-second wait, so sliding resumes only after touches stop.
            return false;
        });
        // 底部tab
        mBannerTabLayout = view.findViewById(R.id.banner_tabLayout);
        // The TabLayout creates one tab per adapter page and recreates them when
        // refreshAdvPageData installs a new adapter.
        mBannerTabLayout.setupWithViewPager(mBannerPager);
    }

    /**
     * Returns the handler shared by all instances.
     */
    public Handler getBannerHandler() {
        return mBannerHandler;
    }

    /**
     * Needs a prior refresh with at least two banners, or the first run returns and the chain
     * ends. Each call posts one more run.
     */
    public void autoSlideShow() {
        // 先两秒后显示首条，后自动轮播
        mBannerHandler.postDelayed(mAdvAutoSlideShowTask, DELAY_DURATION);
    }

    /**
     * 刷新广告布局
     *
     * @param fromNet 广告实体列表
     */
    public void refreshBannerWithFresh(List<Banner> fromNet, boolean isUpdateCache, Realm realm) {
        // 如果传递的列表为空，直接return
        if (fromNet.isEmpty()) {
            // 设置没有广告
            this.setVisibility(View.GONE);
            // An empty list hides the whole layout and leaves the previous pages as they were;
            // fromNet must not be null.
            return;
        }
        this.setVisibility(View.VISIBLE);
        mBannerList.clear();
        mBannerList.addAll(fromNet);

        // Inside one transaction, every HomeAdv row is deleted and each banner is stored with only
        // its URL and link.
        if (isUpdateCache && realm != null) {
            // 如果需要更新缓存，更新缓存
            realm.executeTransaction(realm1 -> {
                // 先清空，再添加
                realm1.delete(HomeAdv.class);
                for (Banner advInfo : mBannerList) {
                    realm1.copyToRealm(new HomeAdv(advInfo.getBannerUrl(), advInfo.getLink()));
                }
            });
        }

        // 移除tab再设置
        mBannerTabLayout.removeAllTabs();
        // Tabs are cleared, the new adapter lets the linked TabLayout recreate N+2 tabs, and
        // initTabLayout then decorates them.
        refreshAdvPageData(mBannerList);
        initTabLayout(mBannerTabLayout, mBannerPagerAdapter);

        // 设置指示器宽度
        TabLayoutHelper.applyIndicatorWidth(context, mBannerTabLayout, 8);
    }

    /**
     * 刷新广告布局--使用缓存Url
     *
     * @param resultsFromLocal 本地缓存的广告
     */
    public void refreshBannerWithCache(RealmResults<HomeAdv> resultsFromLocal) {
        // 如果本地缓存为空，直接return
        if (resultsFromLocal.size() <= 0) {
            // 设置没有广告
            this.setVisibility(View.GONE);
            // An empty cache hides the layout and keeps the old pages.
            return;
        }

        // 本地返回的数据加入列表
        mBannerList.clear();
        // Cached rows also carry the tag flag and position, which go into each Banner.
        for (HomeAdv incomeAdv : resultsFromLocal) {
            mBannerList.add(new Banner(incomeAdv.getAdvUrl(), incomeAdv.getLink(), incomeAdv.isShowAdvTag(), incomeAdv.getAdvTagPosition()));
        }

        // 移除tab再设置
        mBannerTabLayout.removeAllTabs();
        refreshAdvPageData(mBannerList);
        initTabLayout(mBannerTabLayout, mBannerPagerAdapter);

        // 设置指示器宽度
        TabLayoutHelper.applyIndicatorWidth(context, mBannerTabLayout, 8);
    }

    public void setOnClickBannerListener(OnClickBannerListener listener) {
        this.mListener = listener;
    }

    /**
     * 预先准备页面，再刷新数据
     */
    private void refreshAdvPageData(List<Banner> incomeAdvList) {
        // cornerRadius is in pixels; the presenters receive it converted to dp.
        int radius = DensityUtil.px2dip(context, cornerRadius);
        // 预先准备中间，即真正广告
        List<View> lastViews = new ArrayList<>();
        List<View> currentViews = new ArrayList<>();
        for (int i = 0; i < incomeAdvList.size(); i++) {
            HomeBannerPresenter incomeAdv = new HomeBannerPresenter(context, incomeAdvList.get(i), radius);
            // The listener is read at click time, so one set after a refresh still receives
            // clicks.
            incomeAdv.setOnClickAdvListener(link -> {
                if (mListener != null) {
                    mListener.onClickBanner(link);
                }
            });
            currentViews.add(incomeAdv.getView());
        }
        mBannerCount = currentViews.size();
        // Zero or one banner disables auto-slide and hides the dots.
        if (mBannerCount <= 1) {
            // 禁止轮播
            mIsSlideShow = false;
            mBannerTabLayout.setVisibility(View.GONE);
        } else {
            mIsSlideShow = true;
            mBannerTabLayout.setVisibility(View.VISIBLE);
        }
        // 预先准备最后的广告
        View lastView = new HomeBannerPresenter(context, incomeAdvList.get(0), radius).getView();
        // 预先准备第一个广告
        View firstView = new HomeBannerPresenter(context, incomeAdvList.get(incomeAdvList.size() - 1), radius).getView();

        // 合并上述，再刷新
        lastViews.add(firstView);
        // Banners A, B, C give pages [C, A, B, C, A]; a single banner A gives [A, A, A].
        lastViews.addAll(currentViews);
        lastViews.add(lastView);

        // A new adapter is built on every refresh instead of refreshing the old one.
        mBannerPagerAdapter = null;
        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);
        mBannerPagerAdapter.refresh(lastViews);
    }

    /**
     * 根据viewpager，来初始化底部的tabLayout
     *
     * @param tabLayout tab的布局
     * @param adapter   viewpager的adapter
     */
    private void initTabLayout(TabLayout tabLayout, PagerAdapter adapter) {
        // count is N+2, one tab per page including the two edge copies.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // 找到控件
            View tabView = View.inflate(context, R.layout.view_tab_home_adv, null);
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // A missing tab ends the loop, leaving later tabs undecorated.
            if (tabAt == null) return;
            // 首位尾部不带RadioButton，其他添加带RadioButton的布局
            if (i == 0 || i == count - 1) {
                tabAt.setCustomView(null);
            } else {
                tabAt.setCustomView(tabView);
            }
            // 第一个默认选中
            if (i == 1) {
                tabAt.select();
                refreshTabCheck(tabView, true);
            }
        }
        // 控制tab变化时，radiobutton的选中与没选中效果
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                // With N=3, count is 5: selecting tab 4 checks tab 1's radio, and selecting tab 0
                // checks tab 3's, so the dots follow the real page while the pager sits on a copy.
                if (selectedTabPosition == count - 1) {
                    // 如果是末尾，让第一个tab选中
                    TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                    customView = tabAt != null ? tabAt.getCustomView() : null;
                } else if (selectedTabPosition == 0) {
                    // 如果是首位，让最后一个tab选中
                    TabLayout.Tab tabAt = tabLayout.getTabAt(count - 2);
                    customView = tabAt != null ? tabAt.getCustomView() : null;
                }
                if (customView == null) return;
                refreshTabCheck(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Edge tabs have no custom view, so leaving one changes no dot.
                View customView = tab.getCustomView();
                if (customView == null) return;
                refreshTabCheck(customView, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void refreshTabCheck(View tabView, boolean isChecked) {
        // Each call looks up the RadioButton inside the given tab view; the holder is not cached.
        HomeTabViewHolder tabViewHolder = new HomeTabViewHolder(tabView);
        tabViewHolder.mTabRB.setChecked(isChecked);
    }

    static class HomeTabViewHolder {
        private final RadioButton mTabRB;

        HomeTabViewHolder(View itemView) {
            mTabRB = itemView.findViewById(R.id.tab_home);
        }
    }

    /**
     * Receives the link of the tapped banner page.
     */
    public interface OnClickBannerListener {
        void onClickBanner(String link);
    }
}
