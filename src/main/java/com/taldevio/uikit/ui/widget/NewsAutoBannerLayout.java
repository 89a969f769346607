/*
 * Shows a looping banner carousel on a ViewPager that advances by itself. refreshAdvPageData pads
 * the n banner pages with a copy of the last at index 0 and a copy of the first at index n+1, so
 * real pages sit at 1..n. The page-change listener jumps without animation from a padding page to
 * its real counterpart, which makes the loop look seamless. Auto-advance is a self-reposting
 * Runnable on a static Handler, started by autoSlideShow. A touch pauses it, and a check task
 * restarts it once DELAY_DURATION passes without another touch.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.ui.home.adapter.BannerPagerAdapter;
import com.taldevio.uikit.ui.news.NewsBannerPresenter;
import com.taldevio.uikit.ui.widget.pager.pageTransformer.ZoomOutPageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewsAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {

    private final Context context;
    private ViewPager mBannerPager;
    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * Used both as the interval between automatic slides and as the idle time after a touch before
     * sliding resumes.
     */
    private final long DELAY_DURATION = 2000;
    /**
     * Static, so one Handler is shared by every instance. Tasks are removed by Runnable identity,
     * and each instance owns its own Runnables.
     */
    private static final Handler mBannerHandler = new Handler();
    /**
     * Pager index, starting at 1, the first real page, because index 0 is padding. It is written
     * by onPageSelected and the advance task and read by refreshAdvPageData.
     */
    private int mCurrentPosition = 1;
    /**
     * Number of real banners, excluding the two padding pages.
     */
    private int mBannerCount;
    private OnClickBannerListener mListener;
    private long mBannerIdleTime;
    /**
     * True only when there are at least two banners; the advance task stops while it is false.
     */
    private boolean mIsSlideShow = false;
    private boolean mIsUserTouchAdv = false;
    private final List<Banner> mBannerList = new ArrayList<>();
    // 两侧露出的相邻页缩小
    private ZoomOutPageTransformer mZoomOutTransformer;

    public NewsAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewsAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_top_news_auto_banner, this);
        mBannerPager = view.findViewById(R.id.pager_banner);

        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);

        ViewGroup.LayoutParams layoutParams = mBannerPager.getLayoutParams();
        // The cast requires the pager's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams frameLayoutParams = (LayoutParams) layoutParams;
        frameLayoutParams.leftMargin = DensityUtil.dip2px(context, 14);
        frameLayoutParams.rightMargin = DensityUtil.dip2px(context, 14);
        mBannerPager.setLayoutParams(frameLayoutParams);
        mBannerPager.setPageMargin(DensityUtil.dip2px(context, 5));
        // Keeping three pages alive on each side keeps the neighbouring pages, visible through the
        // side margins, attached so the transformer can scale them.
        mBannerPager.setOffscreenPageLimit(3);

        mZoomOutTransformer = new ZoomOutPageTransformer(context);
        // This view is the transformer and delegates to mZoomOutTransformer; true draws pages in
        // reverse order.
        mBannerPager.setPageTransformer(true, this);
        // Swap in a scroller with a longer duration to slow down page transitions
        try {
            // Reflection replaces the pager's private scroller with a BannerScroller set to 600ms
            // per transition. If the field is missing or inaccessible, the stack trace is printed
            // and the default scroller stays.
            Field mScrollerField = mBannerPager.getClass().getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            BannerScroller mScroller = new BannerScroller(getContext());
            mScroller.setScrollDuration(600);
            mScrollerField.set(mBannerPager, mScroller);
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
                // With n=3 the pages are [3', 1, 2, 3, 1']. Landing on index 4 jumps silently to
                // 1, and landing on 0 jumps to 3. Because the check also runs when dragging
                // starts, a drag never begins on a padding copy.
                if (state == ViewPager.SCROLL_STATE_IDLE ||
                        state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mCurrentPosition == mBannerCount + 1) {
                        int lastPosition = 1;
                        mBannerPager.setCurrentItem(lastPosition, false);
                    } else if (mCurrentPosition == 0) {
                        int firstPosition = mBannerCount;
                        mBannerPager.setCurrentItem(firstPosition, false);
                    }
                }
            }
        });

        // Every touch event refreshes the timestamp and reschedules the single check task, so
        // auto-advance resumes only after DELAY_DURATION without touches. Returning false leaves
        // the pager's own touch handling intact.
        mBannerPager.setOnTouchListener((v, event) -> {
            if (mBannerHandler == null) {
                return false;
            }

            mIsUserTouchAdv = true;
            mBannerHandler.removeCallbacks(mAdvUserTouchCheckTask);
            mBannerIdleTime = System.currentTimeMillis();
            mBannerHandler.postDelayed(mAdvUserTouchCheckTask, DELAY_DURATION);
            return false;
        });
    }

    public Handler getBannerHandler() {
        return mBannerHandler;
    }

    public void autoSlideShow() {
        // Starts the chain after one delay; each run posts itself again, so one call keeps it
        // going.
        mBannerHandler.postDelayed(mAdvAutoSlideShowTask, DELAY_DURATION);
    }

    private final Runnable mAdvAutoSlideShowTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerHandler == null) {
                return;
            }
            if (mIsUserTouchAdv) {
                return;
            }
            if (!mIsSlideShow) {
                return;
            }

            // With n=3 the formula maps 1→2, 2→3, 3→4 and 4→1, and also 0→1. Moving to 4 animates
            // onto the padding copy, and the page listener then wraps to 1. When the result is 1,
            // the pager jumps there without animation and the task reruns at once, so the next
            // step animates to 2.
            mCurrentPosition = mCurrentPosition % (mBannerCount + 1) + 1;
            if (mCurrentPosition == 1) {
                mBannerPager.setCurrentItem(mCurrentPosition, false);
                mBannerHandler.post(this);
            } else {
                mBannerPager.setCurrentItem(mCurrentPosition, true);
                mBannerHandler.postDelayed(this, DELAY_DURATION);
            }
        }
    };

    private final Runnable mAdvUserTouchCheckTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerHandler == null) {
                return;
            }
            // Elapsed time since the last touch minus the delay. For a touch at t, the check
            // posted for t+2000 gives about 0 and resumes sliding. Only a result in [0, 1000)
            // resumes, so a check that runs more than a second late leaves the carousel paused.
            long checkTime = System.currentTimeMillis() - mBannerIdleTime - DELAY_DURATION;
            if (checkTime < 1000 && checkTime >= 0) {
                mIsUserTouchAdv = false;
                mBannerHandler.post(mAdvAutoSlideShowTask);
            }
        }
    };

    /**
     * An empty list hides the whole carousel. Otherwise the banners are copied into mBannerList
     * and the pages are rebuilt.
     */
    public void refreshBannerWithFresh(List<Banner> banners) {
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mBannerList.clear();
        mBannerList.addAll(banners);
        refreshAdvPageData(mBannerList);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        mZoomOutTransformer.transformPage(page, position);
    }

    public void setOnClickBannerListener(OnClickBannerListener listener) {
        mListener = listener;
    }

    /**
     * Builds one presenter per banner, and each presenter's click forwards its link to mListener.
     */
    private void refreshAdvPageData(List<Banner> advList) {
        List<View> advViews = new ArrayList<>();
        List<View> advContentViews = new ArrayList<>();
        for (int i = 0; i < advList.size(); i++) {
            NewsBannerPresenter presenter = new NewsBannerPresenter(context, advList.get(i));
            presenter.setOnClickAdvListener(link -> {
                if (mListener != null) {
                    mListener.onClickBanner(link);
                }
            });
            advContentViews.add(presenter.getView());
        }

        mBannerCount = advContentViews.size();
        // With a single banner the padding is still added, giving [a', a, a'], but the advance
        // task stops at its mIsSlideShow check.
        mIsSlideShow = mBannerCount > 1;

        // Pad both ends with copies of the opposite end so the pager can loop
        NewsBannerPresenter firstAdv = new NewsBannerPresenter(context, advList.get(0));
        NewsBannerPresenter lastAdv = new NewsBannerPresenter(context, advList.get(advList.size() - 1));
        View firstAdvView = firstAdv.getView();
        View lastAdvView = lastAdv.getView();
        advViews.add(lastAdvView);
        advViews.addAll(advContentViews);
        advViews.add(firstAdvView);

        mBannerPagerAdapter = null;
        // A fresh adapter is set on every refresh. The page index kept from before the refresh,
        // initially 1, is then restored.
        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);
        mBannerPagerAdapter.refresh(advViews);
        mBannerPager.setCurrentItem(mCurrentPosition);
    }

    public interface OnClickBannerListener {
        void onClickBanner(String link);
    }
}
