/*
 * Runs the home page's top banner card: a looping ViewPager of ads with auto-advance, a pause
 * after touch, indicator tabs, and a header row with city, search and scan buttons. Fetched ads
 * become Banner models. The pager gets a copy of the last banner at index 0 and of the first at
 * the end, so real pages sit at 1..mBannerCount. Scroll-state and tab listeners map those padding
 * pages onto the matching real ones. Two Runnables on one static Handler advance the pages and
 * resume after a touch; auto-advance starts only once refreshPagePause(false) or the touch check
 * posts it.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taldevio.function.helper.TabLayoutHelper;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.ui.home.adapter.BannerPagerAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.home.presenter.HomeBannerPresenter;
import com.taldevio.uikit.ui.widget.BannerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeCSlideBannerHolder extends RecyclerView.ViewHolder {
    private ViewPager mBannerPager;
    private TextView mSiteCityTV;
    private View view;
    private TabLayout mBannerTabLayout;
    private int mBannerCount;
    private BannerPagerAdapter mBannerPagerAdapter;

    /**
     * One Handler is shared by every instance of this class and tied to the looper of the thread
     * that first loads the class, so removing its callbacks affects all banners.
     */
    private static final Handler mBannerHandler = new Handler();
    private final long DELAY_DURATION = 2000;//广告自动滚动间隔时间
    private long mBannerIdleTime;//广告闲置时间
    /**
     * Starts at 1 because index 0 is the padding copy of the last banner; the value is kept across
     * refreshes.
     */
    private int mCurrentPosition = 1;//广告当前位置索引,默认为1
    private boolean mIsSlideShow = false;//是否轮播
    private boolean mIsUserTouchAdv = false;//是否手动滑动

    private Context context;
    private HomeCModuleContentAdapter.OnClickHomeCItemListener mListener;
    private final List<Banner> mBannerList = new ArrayList<>();

    public HomeCSlideBannerHolder(Context context, HomeCClientFactory factory, HomeCModuleContentAdapter.OnClickHomeCItemListener listener, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        this.mListener = listener;
        initView(itemView);
        resetLoad(factory);
    }

    public void resetLoad(HomeCClientFactory factory) {
        refreshTopBanners(factory);
    }

    /**
     * Every call clears all pending tasks on the shared handler, including the touch check; when
     * not hidden, auto-advance is posted again after 2000 ms.
     */
    public void refreshPagePause(boolean hidden) {
        mBannerHandler.removeCallbacksAndMessages(null);
        if (!hidden) {
            mBannerHandler.postDelayed(mAdvAutoSlideShowTask, DELAY_DURATION);
        }
    }

    public void refreshCurrentCity(String currentCity) {
        mSiteCityTV.setText(currentCity);
    }

    private void initView(View itemView) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Card height is 0.613 of the screen width, e.g. a 1080 px wide screen gives 662 px.
            params.height = (int) (dm.widthPixels * 0.613);
            itemView.setLayoutParams(params);
        }

        mSiteCityTV = itemView.findViewById(R.id.tv_site_city);
        // 城市、搜索、扫描一行在状态栏下面（广告图留在状态栏下）
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ((View) mSiteCityTV.getParent()).setPadding(0, context.getResources().getDimensionPixelSize(statusBarId), 0, 0);
        mSiteCityTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickSiteCity();
            }
        });
        ImageView mSearchARG = itemView.findViewById(R.id.iv_search);
        mSearchARG.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickSearch();
            }
        });
        ImageView mScanARG = itemView.findViewById(R.id.iv_scan);
        mScanARG.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickScan();
            }
        });

        mBannerPager = itemView.findViewById(R.id.pager_banner);
        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mBannerPager.setOffscreenPageLimit(3);
        try {
            // Swaps the pager's private scroller for a BannerScroller with duration 500 by
            // reflection; if the field is absent or inaccessible, the stack trace is printed and
            // the default scroller stays.
            Field mScroller = mBannerPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            BannerScroller bannerScroller = new BannerScroller(context);
            bannerScroller.setScrollDuration(500);
            mScroller.set(mBannerPager, bannerScroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Loop jump: with 3 banners the pages are [C,A,B,C,A]; landing on index 4 moves to
                // 1 and landing on index 0 moves to 3, without animation, once the scroll settles
                // or a new drag begins.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mCurrentPosition == mBannerCount + 1) {
                        mBannerPager.setCurrentItem(1, false);
                    } else if (mCurrentPosition == 0) {
                        mBannerPager.setCurrentItem(mBannerCount, false);
                    }
                }
            }
        });
        // Each touch marks auto-advance as paused, restarts the idle clock and reschedules a
        // single touch check; returning false leaves the pager to handle the touch itself.
        mBannerPager.setOnTouchListener((v, event) -> {
            mIsUserTouchAdv = true;
            //移除检测用户是否手动滑动广告任务
            mBannerHandler.removeCallbacks(mAdvUserTouchCheckTask);
            //记录闲置开始时间
            mBannerIdleTime = System.currentTimeMillis();
            //启动检测用户是否手动滑动广告任务
            mBannerHandler.postDelayed(mAdvUserTouchCheckTask, DELAY_DURATION);
            return false;
        });

        mBannerTabLayout = view.findViewById(R.id.banner_tabLayout);
        mBannerTabLayout.setupWithViewPager(mBannerPager);
    }

    private void refreshTopBanners(HomeCClientFactory factory) {
        factory.getTopBannerList(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> respList) {
                // An empty list, or an error in onFail, leaves the banners already shown
                // unchanged.
                if (respList == null || respList.isEmpty()) {
                    return;
                }
                List<Banner> bannerList = new ArrayList<>();
                for (ImageAdResp resp : respList) {
                    bannerList.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition()));
                }
                refreshBannerWithFresh(bannerList);
            }

            @Override
            public void onFail(HNError error) {
            }
        });
    }

    /**
     * 刷新广告模块
     */
    private void refreshBannerWithFresh(List<Banner> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {//二次检测
            view.setVisibility(View.GONE);
            return;
        }
        // The final list is cleared and refilled rather than replaced.
        mBannerList.clear();
        mBannerList.addAll(bannerList);

        mBannerTabLayout.removeAllTabs();

        refreshAdvPageData(mBannerList);
        // Must follow refreshAdvPageData, because the argument is read from the field after that
        // call has installed the new adapter, whose page count sizes the tabs.
        initTabLayout(mBannerTabLayout, mBannerPagerAdapter);
        TabLayoutHelper.applyIndicatorWidth(context, mBannerTabLayout, 8);
    }

    /**
     * 刷新广告
     */
    private void refreshAdvPageData(List<Banner> bannerList) {
        List<View> pageViewList = new ArrayList<>();
        List<View> bannerViewList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            // Each real page gets its own presenter, whose ad clicks are passed on as links.
            HomeBannerPresenter presenter = new HomeBannerPresenter(context, bannerList.get(i), 0);
            presenter.setOnClickAdvListener((link) -> {
                if (mListener != null) {
                    mListener.onClickLink(link);
                }
            });
            View view = presenter.getView();
            bannerViewList.add(view);
        }
        mBannerCount = bannerViewList.size();
        // Only more than one banner enables auto-advance; with one banner the pages are three
        // copies of it.
        mIsSlideShow = mBannerCount > 1;
        // The two padding copies get no click listener; they show only until the scroll-state
        // listener jumps to the matching real page.
        View firstView = new HomeBannerPresenter(context, bannerList.get(0), 0).getView();
        pageViewList.add(new HomeBannerPresenter(context, bannerList.get(bannerList.size() - 1), 0).getView());
        pageViewList.addAll(bannerViewList);
        pageViewList.add(firstView);
        mBannerPagerAdapter = null;
        // A new adapter replaces the previous one on each refresh.
        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);
        mBannerPagerAdapter.refresh(pageViewList);
        // Restores the index held from before, which is 1 on the first load.
        mBannerPager.setCurrentItem(mCurrentPosition);
    }

    /**
     * 自动轮播任务
     */
    private final Runnable mAdvAutoSlideShowTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerHandler == null) {
                return;
            }
            // While paused by touch, or with a single banner, the task returns without re-posting
            // itself, so only refreshPagePause or the touch check can restart it.
            if (mIsUserTouchAdv) {
                return;
            }
            if (!mIsSlideShow) {
                return;
            }

            // Steps through 1..count+1 in a cycle. With 3 banners it moves 1→2→3→4 with animation,
            // where 4 is the copy of the first page. From 4 it computes (4 % 4) + 1 = 1, jumps
            // there without animation and runs again at once, so the next visible move is the
            // animated 1→2.
            mCurrentPosition = (mCurrentPosition % (mBannerCount + 1)) + 1;
            if (mCurrentPosition == 1) {
                mBannerPager.setCurrentItem(mCurrentPosition, false);
                mBannerHandler.post(this);
            } else {
                mBannerPager.setCurrentItem(mCurrentPosition, true);
                mBannerHandler.postDelayed(this, DELAY_DURATION);
            }
        }
    };

    /**
     * 用户手动滑动检测任务
     */
    private final Runnable mAdvUserTouchCheckTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerHandler == null) {
                return;
            }
            // Only the latest touch's check survives, scheduled 2000 ms after that touch, and the
            // distance is how late it runs. If it runs 0..999 ms late, e.g. a touch at t and a run
            // at t+2050 gives 50, the touch flag is cleared and auto-advance resumes; otherwise
            // auto-advance stays paused.
            long mTimeDistance = System.currentTimeMillis() - mBannerIdleTime - DELAY_DURATION;
            if (mTimeDistance < 1000 && mTimeDistance >= 0) {
                mIsUserTouchAdv = false;

                mBannerHandler.post(mAdvAutoSlideShowTask);
            }
        }
    };

    private void initTabLayout(TabLayout tabLayout, PagerAdapter pagerAdapter) {
        // The count includes both padding pages, e.g. 5 for 3 banners.
        int count = pagerAdapter.getCount();//获取viewpager的页面数量
        for (int i = 0; i < count; i++) {
            View v = View.inflate(context, R.layout.view_tab_home_adv, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab ends the method before the selection listener is added.
            if (tab == null) {
                return;
            }
            if (i == 0 || i == count - 1) {//去掉首尾,也就是2个空孩子
                tab.setCustomView(null);
            } else {
                tab.setCustomView(v);
            }

            // Tab 1, the first real page, starts selected with its radio button checked.
            if (i == 1) {
                tab.select();
                refreshTabCheck(v, true);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //此方法是在选中之后回调
                View customView = tab.getCustomView();
                // With 5 tabs, selecting tab 4 checks tab 1's view and selecting tab 0 checks tab
                // 3's view, the real pages those copies show.
                if (tabLayout.getSelectedTabPosition() == count - 1) {//首尾占位页映射到对应的真实页
                    TabLayout.Tab checkTab = tabLayout.getTabAt(1);
                    if (checkTab != null) {
                        customView = checkTab.getCustomView();
                    } else {
                        customView = null;
                    }
                } else if (tabLayout.getSelectedTabPosition() == 0) {
                    TabLayout.Tab checkTab = tabLayout.getTabAt(count - 2);
                    if (checkTab != null) {
                        customView = checkTab.getCustomView();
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
                // Padding tabs have no custom view and are skipped.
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

    /**
     * Finds the tab's radio button by id on each call and sets its checked state.
     */
    private void refreshTabCheck(View customView, boolean check) {
        HomeTabViewHolder holder = new HomeTabViewHolder(customView);
        holder.mTabRB.setChecked(check);
    }

    /**
     * Holds the radio button found in a tab's custom view.
     */
    static class HomeTabViewHolder {
        private final RadioButton mTabRB;

        HomeTabViewHolder(View v) {
            mTabRB = v.findViewById(R.id.tab_home);
        }
    }

}
