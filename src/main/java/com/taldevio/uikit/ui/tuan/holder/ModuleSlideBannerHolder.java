/*
 * Shows server-supplied banners as a looping card carousel inside a RecyclerView item. The
 * constructor sets up the ViewPager and requests banners through the factory. Each result is
 * turned into pages by refreshAdvPageData, which puts a copy of the last banner in front of the
 * real pages and a copy of the first banner behind them, so index 1 is the first real page and
 * index mBannerCount+1 mirrors it. Auto-play and touch pauses run as two Runnables on one static
 * Handler shared by every instance, and auto-play starts only when refreshPagePause(false) or a
 * finished touch posts it.
 */
package com.taldevio.uikit.ui.tuan.holder;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.TuanHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.ui.home.adapter.BannerPagerAdapter;
import com.taldevio.uikit.ui.tuan.TuanBannerPresenter;
import com.taldevio.uikit.ui.widget.BannerScroller;
import com.taldevio.uikit.ui.widget.pager.pageTransformer.CardScalePageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 顶部滑动banner位
 */

public class ModuleSlideBannerHolder extends RecyclerView.ViewHolder {
    /**
     * Static, so every holder posts to the same queue, and removeCallbacksAndMessages(null) on it
     * cancels the tasks of all instances.
     */
    private static final Handler mBannerHandler = new Handler();
    /**
     * Used both as the wait between auto-slides and as the quiet time after the last touch: 2000
     * ms.
     */
    private final long DELAY_DURATION = 4 * 500;//ms
    private Context context;
    private View view;
    private ViewPager mBannerPager;
    private BannerPagerAdapter mBannerPagerAdapter;
    private int mBannerCount;
    /**
     * Starts at 1 because index 0 holds the copy of the last banner.
     */
    private int mCurrentPosition = 1;
    /**
     * True only with more than one banner; otherwise the auto-slide task returns without doing
     * anything.
     */
    private boolean mIsSlideShow = false;
    /**
     * Set on any touch and cleared by the touch-check task; while it is set, the auto-slide task
     * stops without reposting itself.
     */
    private boolean mIsUserTouchAdv = false;
    private OnClickLinkListener mListener;
    /**
     * Time of the most recent touch event, read by the touch-check task.
     */
    private long mBannerIdleTime;
    private final List<Banner> mBannerList = new ArrayList<>();

    public ModuleSlideBannerHolder(Context context, final TuanHomeClientFactory factory, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        initView(itemView);
        refreshTopBanners(factory);
    }

    private void initView(View itemView) {
        mBannerPager = itemView.findViewById(R.id.pager_banner);

        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);

        ViewGroup.LayoutParams layoutParams1 = mBannerPager.getLayoutParams();
        // The cast requires the pager's parent to be a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutParams1;
        layoutParams.leftMargin = DensityUtil.dip2px(context, 13);
        layoutParams.rightMargin = DensityUtil.dip2px(context, 13);
        mBannerPager.setLayoutParams(layoutParams);

        // A negative 12dp margin pulls neighbouring pages under the current one, so the cards
        // beside it stay partly visible inside the 13dp side margins.
        mBannerPager.setPageMargin(DensityUtil.dip2px(context, -12));
        mBannerPager.setOffscreenPageLimit(3);
        mBannerPager.setPageTransformer(true, new CardScalePageTransformer());


        // 设置滑动时间
        try {
            // Replaces the ViewPager's private scroller with a BannerScroller so page changes take
            // 600 ms; if the field can't be found or set, the stack trace is printed and the
            // default scroller stays.
            Field mScroller = mBannerPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            BannerScroller scroller = new BannerScroller(context);
            scroller.setScrollDuration(600);
            mScroller.set(mBannerPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // 首尾各有一个衔接页，滑到衔接页时无动画跳回对应的真实页
        mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with three banners, at indices 0 to 4: settling on 4, the copy of banner
                // 1, jumps to 1, and settling on 0, the copy of banner 3, jumps to 3. Checking on
                // DRAGGING as well catches a drag that starts on a copy page.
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

        mBannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event restarts the countdown: the pending check is removed and
                // reposted 2000 ms after this event, so it runs only after that much idle time.
                // Returning false leaves the event to the pager, so swiping still works.
                mIsUserTouchAdv = true;
                mBannerHandler.removeCallbacks(mAdvUserTouchCheckTask);
                mBannerIdleTime = System.currentTimeMillis();
                mBannerHandler.postDelayed(mAdvUserTouchCheckTask, DELAY_DURATION);
                return false;
            }
        });
    }

    /**
     * 重置时重新加载banner
     */
    public void resetLoad(TuanHomeClientFactory factory) {
        refreshTopBanners(factory);
    }

    /**
     * 离开页面暂停轮播
     */
    public void refreshPagePause(boolean isPause) {
        // Also drops any pending touch check; when resuming, auto-play restarts after one full
        // delay.
        mBannerHandler.removeCallbacksAndMessages(null);
        if (!isPause) {
            mBannerHandler.postDelayed(mAdvAutoSlideShowTask, DELAY_DURATION);
        }
    }

    private void refreshTopBanners(final TuanHomeClientFactory factory) {
        factory.getTopBanners(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdResps) {
                // A null or empty list, like a failure, leaves the current banners and visibility
                // unchanged.
                if (imageAdResps != null) {
                    if (!imageAdResps.isEmpty()) {
                        List<Banner> list = new ArrayList<>();
                        for (ImageAdResp imageAdResp : imageAdResps) {
                            Banner banner = new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(),
                                    imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
                            list.add(banner);
                        }
                        refreshBannerWithFresh(list);
                    }
                }
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    public void refreshBannerWithFresh(List<Banner> banners) {
        // A null or empty list hides the whole item view; otherwise the elements are copied into
        // mBannerList before pages are built.
        if (banners == null || banners.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            mBannerList.clear();
            mBannerList.addAll(banners);
            refreshAdvPageData(mBannerList);
        }
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        mListener = listener;
    }

    /**
     * advList must be non-empty because its first and last entries are read for the copy pages;
     * refreshBannerWithFresh ensures this.
     */
    private void refreshAdvPageData(final List<Banner> advList) {
        List<View> headViews = new ArrayList<>();
        List<View> dataViews = new ArrayList<>();
        for (int index = 0; index < advList.size(); index++) {
            // mListener is read at click time, so a listener set after loading still receives the
            // links.
            TuanBannerPresenter headBannerItemPresenter = new TuanBannerPresenter(context, advList.get(index), 12);
            headBannerItemPresenter.setOnClickAdvListener(new TuanBannerPresenter.OnClickAdvListener() {
                @Override
                public void onClickAdv(String link) {
                    if (mListener != null) {
                        mListener.onClickLink(link);
                    }
                }
            });
            dataViews.add(headBannerItemPresenter.getView());
        }

        mBannerCount = dataViews.size();
        mIsSlideShow = mBannerCount > 1;

        // 只有一张图片仍然显示双框

        View viewFirst = new TuanBannerPresenter(context, advList.get(0), 12).getView();
        // Page order is copy of last, all real banners, copy of first; with one banner this gives
        // three identical pages, and auto-play stays off.
        headViews.add(new TuanBannerPresenter(context, advList.get(advList.size() - 1), 12).getView());
        headViews.addAll(dataViews);
        headViews.add(viewFirst);
        mBannerPagerAdapter = null;
        // A fresh adapter makes the pager rebuild every page, after which the previous
        // mCurrentPosition is selected again.
        mBannerPagerAdapter = new BannerPagerAdapter();
        mBannerPager.setAdapter(mBannerPagerAdapter);
        mBannerPagerAdapter.refresh(headViews);
        mBannerPager.setCurrentItem(mCurrentPosition);
    }

    //此task自动滑动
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
            // Cycles through 1..mBannerCount+1. With three banners: 1→2→3→4 animated, then 4 mod 4
            // + 1 = 1; a value of 0 also maps to 1. Landing on 1 snaps there without animation and
            // runs again at once, so the next visible step is animated without an extra wait.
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

    //此task用于判断用户手动滑动截止时间后再启动自动播放
    private final Runnable mAdvUserTouchCheckTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerHandler == null) {
                return;
            }

            // Milliseconds past the 2000 ms idle window. The task is posted 2000 ms after the last
            // touch, so it normally sees a value just above 0. Example: last touch at 10000 and
            // run at 12050 gives 50, so the touch flag is cleared and auto-play restarts
            // immediately. A value of 1000 or more leaves auto-play stopped.
            long time = System.currentTimeMillis() - mBannerIdleTime - DELAY_DURATION;
            if (time < 1000 && time >= 0) {
                mIsUserTouchAdv = false;
                mBannerHandler.post(mAdvAutoSlideShowTask);
            }
        }
    };
}
