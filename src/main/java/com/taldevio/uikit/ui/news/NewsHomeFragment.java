/*
 * Shows a horizontal category bar above a ViewPager of news pages, with both sharing one index
 * space. onCreate loads the fixed category names from a string array resource. onCreateView builds
 * the six fixed pages, reads the city ID, and requests extra categories, appending a name and an
 * OtherNewsTabFragment for each so the two lists stay aligned. A tap on the bar, on the channel
 * dialog or on the top-news view-more action goes through checkoutPage, which moves both the bar
 * and the pager. A pager swipe goes through checkoutPageTab, which moves only the bar. The hosting
 * activity selects the top-news or media page through checkoutTopNews and checkoutMedia.
 */
package com.taldevio.uikit.ui.news;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.NewsHomeClientFactory;
import com.taldevio.nativeui.server.resp.NewsCategoryResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseHomeFragment;
import com.taldevio.uikit.ui.news.adapter.NewsCategoryAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.pager.AutoFitFragmentPagerAdapter;
import com.taldevio.uikit.ui.widget.pager.AutoMaxHeightViewPager;
import com.taldevio.uikit.ui.widget.pager.PageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsHomeFragment extends BaseHomeFragment {

    private static final String EXTRA_IS_HOME_TAB = "isHomeTAB";

    /**
     * Set to the host activity in onCreate; used for layout, resources and system services.
     */
    private Context mContext;

    // 是否作为首页Tab，是则顶部增加状态栏高度的padding
    private boolean mIsHomeTab = false;

    // 顶部栏视图
    private RecyclerView mNewsCategoryRecycler;
    // 顶部栏适配器
    private NewsCategoryAdapter mNewsCategoryAdapter;
    // 下部分ViewPager
    private AutoMaxHeightViewPager mNewsPager;
    // 下部分ViewPager适配器
    private AutoFitFragmentPagerAdapter mPagerAdapter;
    // 下部分页面集合
    private final List<PageFragment> mPagerFragmentList = new ArrayList<>();
    // 顶部分类字符串
    private final List<String> mCategoryList = new ArrayList<>();

    // 当前城市ID
    private int mCurrentCityId;

    /**
     * The home-tab flag travels in the arguments, so it is available again when the fragment is
     * recreated.
     */
    public static NewsHomeFragment newInstance(boolean isHomeTab) {
        NewsHomeFragment fragment = new NewsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_HOME_TAB, isHomeTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mContext = this.getActivity();

        Bundle bundle = this.getArguments();
        mIsHomeTab = bundle != null && bundle.getBoolean(EXTRA_IS_HOME_TAB, false);
        // These names label the fixed pages that initView adds, by position.
        String[] array = getResources().getStringArray(R.array.news_category_tab_list);
        mCategoryList.addAll(Arrays.asList(array));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This order is needed: refreshNewsType fills the adapters that initView creates and sends
        // the city ID that initData sets.
        View view = inflater.inflate(R.layout.fragment_news_home, container, false);
        initView(view);
        initData();
        refreshNewsType();
        return view;
    }

    /**
     * 初始化视图
     *
     * @param view 视图
     */
    private void initView(View view) {
        if (mIsHomeTab) {
            // PaddingTop增加状态栏高度
            ((FrameLayout) view.findViewById(R.id.layout_root)).setPadding(
                    0, super.getStatusBarHeight(), 0, 0);
        }
        // 顶部分类
        mNewsCategoryRecycler = view.findViewById(R.id.recycler_news_category);
        mNewsCategoryRecycler.setNestedScrollingEnabled(false);
        mNewsCategoryRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Both paints are transparent, so the decoration only adds spacing: 23dp between
        // categories and 16dp at the edges, including after the last one.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 23));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        Paint paintEdge = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintEdge.setStrokeWidth(DensityUtil.dip2px(mContext, 16));
        paintEdge.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        VerticalDividerItemDecoration dividerItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(paint).edgePaint(paintEdge).showLastDivider(true).build();
        mNewsCategoryRecycler.addItemDecoration(dividerItemDecoration);
        mNewsCategoryAdapter = new NewsCategoryAdapter(mContext);
        mNewsCategoryRecycler.setAdapter(mNewsCategoryAdapter);
        mNewsCategoryAdapter.refresh(mCategoryList);
        // Tapping a category switches the pager to the same index.
        mNewsCategoryAdapter.setListener((position, view1, extra) -> checkoutPage(position));
        // 头条
        TopNewsTabFragment topNewsTabFragment = TopNewsTabFragment.newInstance();
        // The top-news view-more-media action jumps to index 2, the media page.
        topNewsTabFragment.setOnViewMoreMediaListener(() -> checkoutPage(2));
        mNewsPager = view.findViewById(R.id.pager_news);
        mNewsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes keep the category bar in step with the pager; unlike checkoutPage, this
                // path does not release videos.
                checkoutPageTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The child fragment manager is used because the pages are nested inside this fragment.
        mPagerAdapter = new AutoFitFragmentPagerAdapter(this.getChildFragmentManager());
        mNewsPager.setAdapter(mPagerAdapter);
        // 头条
        mPagerFragmentList.add(new PageFragment("", topNewsTabFragment));
        mPagerFragmentList.add(new PageFragment("", SpecificTabFragment.newInstance()));
        // 媒体
        mPagerFragmentList.add(new PageFragment("", MediaTabFragment.newInstance(false)));
        // 视频
        mPagerFragmentList.add(new PageFragment("", VideoTabFragment.newInstance()));
        // 图集
        mPagerFragmentList.add(new PageFragment("", AtlasTabFragment.newInstance()));
        // 短视频
        mPagerFragmentList.add(new PageFragment("", ShortVideoTabFragment.newInstance()));
        mPagerAdapter.refresh(mPagerFragmentList);
        ImageView ivMore = view.findViewById(R.id.iv_more);
        ivMore.setOnClickListener(v -> {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return;
            }
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The dialog's height is the screen height minus the status bar. It receives the
            // category list, which is declared as an ArrayList, so the cast holds, and picking a
            // channel switches to that index.
            NewsChannelDialogFragment newsChannelDialogFragment =
                    NewsChannelDialogFragment.newInstance(displayMetrics.heightPixels - super.getStatusBarHeight(),
                            (ArrayList<String>) mCategoryList);
            newsChannelDialogFragment.setListener((position, view2, extra) -> checkoutPage(position));
            // Added with an empty tag and allowing state loss, so a click after state has been
            // saved does not throw.
            this.getChildFragmentManager().beginTransaction().add(newsChannelDialogFragment, "").commitAllowingStateLoss();
        });
    }

    /**
     * 切换顶部分类选中项
     *
     * @param position 页面索引
     */
    private void checkoutPageTab(int position) {
        // The first and last categories scroll straight to themselves. Others use the partly
        // visible range: an item strictly inside it is scrolled to directly; one at or past the
        // last visible item scrolls one further so the next category shows; anything else scrolls
        // one back. With items 2 to 5 visible, selecting 5 scrolls to 6 and selecting 2 scrolls to
        // 1.
        if (position == 0 || position == mCategoryList.size() - 1) {
            mNewsCategoryRecycler.scrollToPosition(position);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mNewsCategoryRecycler.getLayoutManager();
            int firstCompletelyVisibleItemPosition;
            // Without a layout manager, both bounds fall back to 0.
            if (layoutManager != null) {
                firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            } else {
                firstCompletelyVisibleItemPosition = 0;
            }
            int lastCompletelyVisibleItemPosition;
            if (layoutManager != null) {
                lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            } else {
                lastCompletelyVisibleItemPosition = 0;
            }
            if (position < lastCompletelyVisibleItemPosition && position > firstCompletelyVisibleItemPosition) {
                mNewsCategoryRecycler.scrollToPosition(position);
            } else if (position >= lastCompletelyVisibleItemPosition) {
                mNewsCategoryRecycler.scrollToPosition(position + 1);
            } else {
                mNewsCategoryRecycler.scrollToPosition(position - 1);
            }
        }
        // The highlight is updated whichever scroll branch ran.
        mNewsCategoryAdapter.selectCategory(position);
    }

    /**
     * 切换页面
     *
     * @param position 页面索引
     */
    private void checkoutPage(int position) {
        // When the page actually changes, onPageSelected also calls checkoutPageTab, so the bar is
        // updated twice. Any playing video is then stopped.
        checkoutPageTab(position);
        mNewsPager.setCurrentItem(position, true);
        Jzvd.releaseAllVideos();
    }

    private void initData() {
        // The city ID is stored as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        this.mCurrentCityId = Integer.parseInt(SiteCityUtils.getAppCityId(mContext));
    }


    private void refreshNewsType() {
        NewsHomeClientFactory newsHomeClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        // Appends one name and one OtherNewsTabFragment for each non-null category after the fixed
        // pages, then refreshes both adapters. A null or empty result, or a failed request, leaves
        // only the fixed pages.
        newsHomeClientFactory.getNewsMoreCategoryList(mCurrentCityId, new HNCallback<List<NewsCategoryResp>, HNError>() {

            @Override
            public void onSuccess(List<NewsCategoryResp> newsCategoryResps) {
                if (null == newsCategoryResps || newsCategoryResps.isEmpty()) {
                    return;
                }
                for (NewsCategoryResp newsCategoryResp : newsCategoryResps) {
                    if (null == newsCategoryResp) {
                        continue;
                    }
                    NewsHomeFragment.this.mCategoryList.add(newsCategoryResp.getTypename());
                    NewsHomeFragment.this.mPagerFragmentList.add(new PageFragment("", OtherNewsTabFragment.newInstance(newsCategoryResp.getId())));
                }
                mNewsCategoryAdapter.refresh(mCategoryList);
                mPagerAdapter.refresh(mPagerFragmentList);
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    @Override
    public void pauseRoll() {

    }

    @Override
    public void resumeRoll() {

    }

    @Override
    public void verifyCityDomain() {

    }

    /**
     * Called by the hosting activity for bottom-nav position 1; index 2 is the media page.
     */
    void checkoutMedia() {
        checkoutPage(2);
    }

    /**
     * Called by the hosting activity for bottom-nav position 0; shows the first, top-news page.
     */
    void checkoutTopNews() {
        checkoutPage(0);
    }
}
