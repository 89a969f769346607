/*
 * Builds the mall home screen: a top search bar that shrinks as the app bar collapses, a "more
 * modules" panel, a hot-keyword row, an auto-sliding banner, a module content list, a four-entry
 * category grid and a child selection fragment. onCreate reads the arguments, builds three server
 * clients that share one realm cookie and loads default labels; onCreateView wires every view in
 * initView, starts four server loads, applies localized text, then records the margins that
 * animateTopSearch interpolates between. Text and image searches both end in openSearchDetail,
 * which builds a page URL from mModuleUrl and mSearchCategoryId and hands it to openDetailPage.
 * For an image search, the capture icon opens the picker, onActivityResult compresses the chosen
 * file, it is uploaded, and the uploaded URL is searched. EventBus registration runs from onCreate
 * to onDestroy so a forced reload event reapplies the localized text.
 */
package com.taldevio.uikit.ui.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.taldevio.function.helper.KeyboardHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.helper.FileKit;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.client.UploadFileClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.HotSearchResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MoreModuleResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.BaseHomeFragment;
import com.taldevio.uikit.common.helper.SkinHelper;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.model.MallSearchCategory;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;
import com.taldevio.uikit.ui.album.ChooseAlbumActivity;
import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uikit.ui.mall.adapter.MallBottomCommodityCategoryAdapter;
import com.taldevio.uikit.ui.mall.adapter.MallHotKeywordAdapter;
import com.taldevio.uikit.ui.mall.adapter.MallModuleContentAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.MallAutoBannerLayout;
import com.taldevio.uikit.ui.widget.MallCategoryPopupWindow;
import com.taldevio.uikit.ui.widget.MoreModuleLayout;
import com.taldevio.uikit.ui.widget.ShadowLayout;
import com.zxy.tiny.Tiny;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mall Module Fragment
 */
public class MallHomeFragment extends BaseHomeFragment {

    /**
     * Log prefix used by the failure and upload log lines below.
     */
    private final String TAG = MallHomeFragment.class.getSimpleName();

    private static final String EXTRA_MODULE_URL = "moduleUrl";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_IS_HOME = "MallHomeFragment.isHome";
    private static final String KEY_HOUR = "MallHomeFragment.keyHour";
    private static final String KEY_MINUTE = "MallHomeFragment.keyMinute";
    private static final String KEY_SECOND = "MallHomeFragment.keySecond";

    private static final int MSG_UPDATE_SALES_TIME = 110;

    /**
     * Access to Local Native Server
     */
    private HNClientFactory clientFactory;

    /**
     * Access to Local MallHome Server
     */
    private MallHomeClientFactory mallClientFactory;

    /**
     * Access Upload File Server
     */
    private UploadFileClientFactory uploadFileClientFactory;

    /**
     * Commodity Category PopupWindow
     */
    private MallCategoryPopupWindow mCommodityCategoryPW;

    /**
     * Bottom Commodity Category RecyclerView
     */
    private RecyclerView mCommodityCategoryRecycler;

    /**
     * Adapter behind the four-entry bottom category grid; its labels are set in initView and
     * replaced by refreshText when site text is present.
     */
    private MallBottomCommodityCategoryAdapter mCommodityCategoryAdapter;

    /**
     * Mall Module Url
     */
    private String mModuleUrl;

    /**
     * @see #onCreateView
     */
    private MallModuleContentAdapter mallModuleContentAdapter;

    /**
     * Activity Context
     */
    Context mContext;

    /**
     * True when this fragment is the app's first page: the back icon is then hidden and disabled,
     * and the server-supplied shop name replaces the title.
     */
    private boolean mIsHome;

    /**
     * Title Text View
     */
    private TextView mTitleTV;

    /**
     * Title shown in the top bar; starts from the arguments and is overwritten by the "shop"
     * function name in refreshModuleUrl.
     */
    private String mTitle;

    /**
     * More TAB Check Box
     */
    private CheckBox mMoreCheck;

    /**
     * Panel toggled by mMoreCheck; it lists the entries from refreshMoreModule and reports clicks
     * back through OnClickModuleListener.
     */
    private MoreModuleLayout mMoreModuleLayout;

    /**
     * Top Banner Hint Text View
     */
    private TextView mSearchTV;

    /**
     * Top Banner Category Text View
     */
    private TextView mSearchCategoryTV;

    /**
     * Top Banner Category Scroll Text View
     */
    private TextView mSearchCategoryScrollTV;

    /**
     * Top Banner Delete Content in Search Edit Text
     */
    private ImageView mDeleteSearchContentIV;

    /**
     * Search input. The listeners set before its assignment in initView read this field only when
     * they fire, so they see the assigned view.
     */
    private EditText mSearchContentET;

    /**
     * Top Banner Capture View
     */
    private ImageView mCaptureIV;

    /**
     * Horizontal hot-keyword row; it is hidden whenever the keyword load fails or returns nothing.
     */
    private RecyclerView mHotKeywordRecycler;

    /**
     * Auto-sliding banner; its handler is cleared in pauseRoll and restarted in resumeRoll.
     */
    private MallAutoBannerLayout mBannerLayout;

    /**
     * Top Banner Search Content Layout
     */
    private RelativeLayout mSearchContentLayout;

    /**
     * Layout params of mSearchContentLayout, captured once in onCreateView; animateTopSearch
     * changes their start and end margins and reapplies them.
     */
    private RelativeLayout.LayoutParams mSearchContentLayoutParams;
    /**
     * Top Banner Whole Layout, {@link #mSearchContentLayout}
     */
    private RelativeLayout mWholeSearchLayout;

    /**
     * Layout params of mWholeSearchLayout, captured once in onCreateView; animateTopSearch changes
     * their top margin and reapplies them.
     */
    private RelativeLayout.LayoutParams mWholeSearchLayoutParams;
    /**
     * Top Banner Title Layout Params for Scroll,
     * Contain {@link #ORIGINAL_TOP_MARGIN}, {@link #FINAL_TOP_MARGIN}, {@link #ORIGINAL_START_MARGIN},
     * {@link #FINAL_START_MARGIN}, {@link #ORIGINAL_END_MARGIN}, {@link #FINAL_END_MARGIN}
     */
    private int ORIGINAL_TOP_MARGIN, FINAL_TOP_MARGIN;
    private int ORIGINAL_START_MARGIN, FINAL_START_MARGIN;
    private int ORIGINAL_END_MARGIN, FINAL_END_MARGIN;

    /**
     * Share data taken from the "shop" entry of the more-module list and passed to openShare;
     * these stay null until that list loads with such an entry.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareLogo;

    /**
     * Mall Module TAB names: ["Selection Commodity", "Flash Sale", "Sec Kill", "Referral Business"]
     */
    private String mSelectionCommodityModel, mFlashSaleModel, mSecKillModel, mRecBusinessModel;

    /**
     * Mall Category ["Commodity", "Shop", "Image"] TAB Id
     */
    private int mSearchCategoryId = 1;
    /**
     * Labels offered by the category popup. Selecting commodity offers shop next, and selecting
     * shop offers commodity next; refreshText can replace both.
     */
    private String mShopModel, mCommodityModel;
    /**
     * More Category Model Text
     */
    private String mMoreCategoryModel;
    /**
     * Bottom Sticky Layout
     */
    private AppBarLayout mAppBarLayout;
    /**
     * Whether touching the search box should collapse the top layout
     */
    private boolean isClickSearch = true;
    /**
     * Bottom Sticky auxiliary shadow layout
     */
    private ShadowLayout mCommodityCategoryShadow;

    /**
     * Last visible window height seen by the global layout listener, so work is skipped while the
     * height is unchanged.
     */
    private int previousVisibleHeight;
    /**
     * Last app bar offset handled, so repeated callbacks with the same offset do not redo the
     * layout work.
     */
    private int previousAppBarOffset;

    /**
     * @param title    title
     * @param url      URL
     * @param isFirst  Is it the home page
     * @return Fragment
     */
    public static MallHomeFragment newInstance(String title, String url, boolean isFirst) {
        // Values travel in the arguments Bundle, which the framework restores when it recreates
        // the fragment; onCreate reads them back with defaults.
        MallHomeFragment fragment = new MallHomeFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MODULE_URL, url);
        args.putBoolean(EXTRA_IS_HOME, isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onPageReload receives events for the whole
        // life of the fragment.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        // One cookie string is shared by all three clients, so every request in this screen
        // carries the same session.
        String cookie = CookieUtils.getRealmCookieStr(mContext);

        clientFactory = new HNClientFactory(cookie);
        mallClientFactory = new MallHomeClientFactory(cookie);
        uploadFileClientFactory = new UploadFileClientFactory(cookie);

        Bundle bundle = getArguments();
        // A missing bundle or key gives an empty URL. refreshModuleUrl fills the URL from the
        // server only in that empty case, so a URL passed in always takes precedence.
        mModuleUrl = bundle == null ? "" : bundle.getString(EXTRA_MODULE_URL, "");
        mTitle = bundle == null ? "" : bundle.getString(EXTRA_TITLE, "");
        mIsHome = bundle != null && bundle.getBoolean(EXTRA_IS_HOME, false);

        // Resource defaults for the grid labels; refreshText overwrites them with site-configured
        // text when the multi-language JSON has a site config.
        mSelectionCommodityModel = ResourceUtils.getString(mContext, R.string.selection_commodity);
        mFlashSaleModel = ResourceUtils.getString(mContext, R.string.flash_sales);
        mSecKillModel = ResourceUtils.getString(mContext, R.string.sec_kill_on_time);
        mRecBusinessModel = ResourceUtils.getString(mContext, R.string.recommend_business);

        mShopModel = getString(R.string.shop);
        mCommodityModel = getString(R.string.commodity);

        mMoreCategoryModel = mContext.getString(R.string.more_category);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel EventBus registration
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Ordering matters here: initView must find the views before the loads, refreshText and
        // the layout-param casts below can touch them.
        View view = inflater.inflate(R.layout.fragment_mall_home, container, false);
        // PaddingTop增加状态栏高度
        view.setPadding(0, getStatusBarHeight(), 0, 0);
        initView(view);

        checkAndRefreshModuleData();
        refreshText();

        // The margins are read after initView, once the view fields are set; they become the start
        // and end points that animateTopSearch clamps between.
        mWholeSearchLayoutParams = (RelativeLayout.LayoutParams) mWholeSearchLayout.getLayoutParams();
        mSearchContentLayoutParams = (RelativeLayout.LayoutParams) mSearchContentLayout.getLayoutParams();

        ORIGINAL_TOP_MARGIN = mWholeSearchLayoutParams.topMargin;
        // These final values are lower bounds. For example, at density 3 the top margin stops at
        // 141 px however far the bar collapses, and the side margins stop at 135 px.
        FINAL_TOP_MARGIN = DensityUtil.dip2px(mContext, 47);
        ORIGINAL_START_MARGIN = mSearchContentLayoutParams.getMarginStart();
        FINAL_START_MARGIN = DensityUtil.dip2px(mContext, 45);
        ORIGINAL_END_MARGIN = mSearchContentLayoutParams.getMarginEnd();
        FINAL_END_MARGIN = DensityUtil.dip2px(mContext, 45);

        // Detects the keyboard closing from the visible window frame. For example, with a view
        // height of 2000 and a visible height of 1900, 100 is below 2000 / 4 = 500, so the input
        // loses focusability and stops drawing a cursor.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            int height = view.getHeight();
            // Skips layouts that did not change the visible height, such as ordinary redraws.
            if (previousVisibleHeight == visibleHeight) return;
            if (height - visibleHeight < height / 4) {
                mSearchContentET.setFocusable(false);
            }
            previousVisibleHeight = visibleHeight;
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner and the content adapter's timed updates while the page is hidden;
        // resumeRoll undoes this.
        pauseRoll();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoll();
    }

    @Override
    public void pauseRoll() {
        // Null checks cover calls that arrive before onCreateView has built the views.
        if (mBannerLayout != null) {
            // Passing null removes every pending callback and message on the banner handler, which
            // stops the automatic slide loop.
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }

        if (mallModuleContentAdapter != null) {
            mallModuleContentAdapter.refreshPagePause(true);
        }

    }

    @Override
    public void resumeRoll() {
        if (mBannerLayout != null) {
            // Restarts the slide loop that pauseRoll stopped and tells the adapter to resume its
            // own updates.
            mBannerLayout.autoSlideShow();
        }

        if (mallModuleContentAdapter != null) {
            mallModuleContentAdapter.refreshPagePause(false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        // Top Banner Back Icon
        ImageView img = view.findViewById(R.id.iv_back);
        // When the back icon is only hidden, it stays in the layout, so the title keeps its
        // position.
        if (mIsHome) {
            // The home page has no return button.
            img.setVisibility(View.INVISIBLE);
            img.setEnabled(false);
        } else {
            img.setVisibility(View.VISIBLE);
        }
        img.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        // Top Banner Title
        mTitleTV = view.findViewById(R.id.tv_title);
        mTitleTV.setText(mTitle);
        // Top Banner More Check Box
        mMoreCheck = view.findViewById(R.id.check_more);
        // Toggles the panel from its current visibility and ignores isChecked, so every check
        // change flips the panel, including changes made in code by setChecked(false).
        mMoreCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                mMoreModuleLayout.setVisibility(View.GONE == mMoreModuleLayout.getVisibility() ? View.VISIBLE : View.GONE));

        mMoreModuleLayout = view.findViewById(R.id.layout_more_module);
        mMoreModuleLayout.setOnClickModuleListener(new MoreModuleLayout.OnClickModuleListener() {
            @Override
            public void onClickModule(@NonNull FuncResp func) {
                // A native module shown natively either closes the panel (for "shop", which is
                // this screen) or opens ModuleHomeActivity; home navigation codes open
                // HomeActivity with the skin config; anything else opens as a web page.
                if (isNativeModuleCode(func.getCode()) && !func.isShowH5()) {
                    if ("shop".equals(func.getCode())) {
                        mMoreCheck.setChecked(false);
                    } else {
                        ModuleHomeActivity.open(getActivity(), func.getName(), func.getCode(),
                                func.getUrl());
                    }
                } else if (isHomeNavCode(func.getCode())) {
                    HomeActivity.open(getActivity(), func.getUrl(), SkinHelper.getSKinConfig(mContext));
                } else {
                    openDetailPage(func.getUrl());
                }
            }

            @Override
            public void onOpenShare() {
                mMoreCheck.setChecked(false);
                // The cast assumes the host is a BaseActivity; share opens only while that
                // activity is alive.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    activity.openShare(shareTitle, shareDescription,
                            mModuleUrl, shareLogo);
                }
            }
        });

        mSearchCategoryTV = view.findViewById(R.id.tv_category);
        mSearchCategoryScrollTV = view.findViewById(R.id.tv_category_scroll);
        // Both category labels open the same popup, shifted 18 dp left and anchored to whichever
        // label is visible in the current bar state.
        mSearchCategoryTV.setOnClickListener(v -> mCommodityCategoryPW.show(mSearchCategoryTV,
                DensityUtil.dip2px(mContext, -18.0F), 0));
        mSearchCategoryScrollTV.setOnClickListener(v -> mCommodityCategoryPW.show(mSearchCategoryScrollTV,
                DensityUtil.dip2px(mContext, -18.0F), 0));

        // The popup always offers the category that is not selected. Because mSearchCategoryId
        // starts at 1 (commodity), it first offers shop.
        mCommodityCategoryPW = new MallCategoryPopupWindow(mContext);
        mCommodityCategoryPW.setData(new MallSearchCategory(2, mShopModel));
        mCommodityCategoryPW.setOnSelectCategoryListener(category -> {
            // The chosen id decides the URL form in openSearchDetail, and both labels show the
            // name so the expanded and collapsed bars agree.
            mSearchCategoryId = category.getCategoryId();
            mSearchCategoryTV.setText(category.getName());
            mSearchCategoryScrollTV.setText(category.getName());
            mCommodityCategoryPW.dismiss();

            switch (category.getCategoryId()) {
                case 1: {
                    // Commodity
                    mCommodityCategoryPW.setData(new MallSearchCategory(2, mShopModel));
                    break;
                }
                case 2: {
                    // Shop
                    mCommodityCategoryPW.setData(new MallSearchCategory(1, mCommodityModel));
                    break;
                }
                // Image search (3) leaves the popup's offer unchanged.
                case 3:
                    // Image
                    break;
                default: {
                    break;
                }
            }

        });

        // Top Banner Search TV
        mSearchTV = view.findViewById(R.id.tv_search);
        // Search button sends the current input; openSearchDetail ignores empty text.
        mSearchTV.setOnClickListener(v -> openSearchDetail(mSearchContentET.getText().toString()));
        // Top Banner Delete Search Content View
        mDeleteSearchContentIV = view.findViewById(R.id.iv_delete);
        mDeleteSearchContentIV.setOnClickListener(v -> mSearchContentET.setText(""));
        // Top Banner Search Text View
        mSearchContentET = view.findViewById(R.id.et_search);
        mSearchContentET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input shows the capture icon for image search; any text swaps it for the
                // clear icon.
                if (s.length() > 0) {
                    mDeleteSearchContentIV.setVisibility(View.VISIBLE);
                    mCaptureIV.setVisibility(View.GONE);
                } else {
                    mDeleteSearchContentIV.setVisibility(View.GONE);
                    mCaptureIV.setVisibility(View.VISIBLE);
                }
            }
        });

        // The IME search key clears the input and hides the keyboard before opening results; empty
        // input is ignored. It returns false in every case, so the editor's default action
        // handling still runs.
        mSearchContentET.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                String content = mSearchContentET.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return false;
                }

                mSearchContentET.setText("");
                // Hide keyboard
                KeyboardHelper.closeSoftKeyboard(mSearchContentET);

                openSearchDetail(content);
            }

            return false;
        });

        //Click on the edit box in the search box to search and expand
        mSearchContentET.setOnTouchListener((v, event) -> {
            // On the first touch after the bar was expanded, the loop steps the bar 0 to 99 dp,
            // setting the header offset and search layout each step, leaving it collapsed by 99
            // dp. isClickSearch turns true again only when animateTopSearch sees a partly visible
            // bar.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isClickSearch) {
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
                    for (int i = 0; i < 100; i++) {
                        animateTopSearch(DensityUtil.dip2px(mContext, i));
                        behavior.setTopAndBottomOffset(-DensityUtil.dip2px(mContext, i));
                    }
                    isClickSearch = false;
                }

                // Focusability is restored here because the global layout listener turns it off
                // when the keyboard closes.
                mSearchContentET.setFocusableInTouchMode(true);
                mSearchContentET.setFocusable(true);
                mSearchContentET.requestFocus();
                mSearchContentET.findFocus();

                // While typing, the collapsed category label sits 2 dp from the edge and the
                // search icon is removed; animateTopSearch restores 24 dp and the icon when the
                // bar expands.
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mSearchCategoryScrollTV.getLayoutParams());
                params.setMarginEnd(DensityUtil.dip2px(mContext, 2));
                mSearchCategoryScrollTV.setLayoutParams(params);

                mSearchContentET.setCompoundDrawablePadding(0);
                mSearchContentET.setCompoundDrawablesRelative(null, null, null, null);
            }
            // Returning false lets the EditText handle the touch as usual, so the cursor and
            // keyboard still work.
            return false;
        });

        //Clear focus to prevent keyboard from being automatically popped up
        mSearchContentET.clearFocus();
        // Top Banner Capture View
        mCaptureIV = view.findViewById(R.id.iv_capture);
        // Starts image selection from this fragment so the result comes back to onActivityResult.
        mCaptureIV.setOnClickListener(v -> ChooseAlbumActivity.open(MallHomeFragment.this, ChooseAlbumActivity.TYPE_IMAGE, true));

        // Top Banner Layout
        mSearchContentLayout = view.findViewById(R.id.layout_search);
        // Top Banner Whole Layout
        mWholeSearchLayout = view.findViewById(R.id.layout_whole_search);
        mAppBarLayout = view.findViewById(R.id.layout_appBar);
        // verticalOffset is zero or negative as the bar collapses, so its absolute value is the
        // collapse distance in pixels.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)
                (appBarLayout, verticalOffset) -> {
                    if (verticalOffset == previousAppBarOffset) return;
                    animateTopSearch(Math.abs(verticalOffset));
                    previousAppBarOffset = verticalOffset;
                });

        mHotKeywordRecycler = view.findViewById(R.id.recycler_hot_keyword);
        // Nested scrolling is turned off on the lists inside the scrolling layout so the outer
        // layout handles the scroll.
        mHotKeywordRecycler.setNestedScrollingEnabled(false);
        mHotKeywordRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL, false));
        mHotKeywordAdapter = new MallHotKeywordAdapter(mContext);
        mHotKeywordRecycler.setAdapter(mHotKeywordAdapter);
        // The cast assumes the keyword adapter reports HotSearchResp models, as refreshHotKeyword
        // supplies.
        mHotKeywordAdapter.setOnClickHotKeywordListener((position, holder, model) ->
                openDetailPage(((HotSearchResp) model).getUrl()));

        mBannerLayout = view.findViewById(R.id.layout_banner);
        // Banner clicks pass their link to openDetailPage, which drops empty links.
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);

        RecyclerView moduleContentRecycler = view.findViewById(R.id.recycler_mall_module_content);
        moduleContentRecycler.setNestedScrollingEnabled(false);
        moduleContentRecycler.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false));
        mallModuleContentAdapter = new MallModuleContentAdapter(getActivity());
        moduleContentRecycler.setAdapter(mallModuleContentAdapter);
        // Starts with the argument URL; refreshModuleUrl may later replace an empty one with the
        // server's shop URL.
        mallModuleContentAdapter.refreshModuleUrl(mModuleUrl);
        mallModuleContentAdapter.setOnClickMallModuleListener(new MallModuleContentAdapter.OnClickMallModuleListener() {
            @Override
            public void onClickLink(String link) {
                openDetailPage(link);
            }

            @Override
            public void onClickCategoryMore() {
                // The cast assumes the host is MallHomeActivity; the category-more click does
                // nothing once the fragment is detached.
                MallHomeActivity activity = (MallHomeActivity) getActivity();
                if (activity == null) return;
                activity.checkCategoryPage();
            }
        });

        mCommodityCategoryShadow = view.findViewById(R.id.commodity_category_shadow);
        mCommodityCategoryRecycler = view.findViewById(R.id.recycler_bottom_commodity_category);
        mCommodityCategoryRecycler.setNestedScrollingEnabled(false);
        mCommodityCategoryRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        mCommodityCategoryAdapter = new MallBottomCommodityCategoryAdapter(mContext);
        mCommodityCategoryRecycler.setAdapter(mCommodityCategoryAdapter);
        // Positions follow the label order set below: 0 selection (handled here by nothing), 1
        // flash sale, 2 sec kill, 3 recommended business, each opening a page under mModuleUrl.
        mCommodityCategoryAdapter.setListener((position, holder, model) -> {
            switch (position) {
                case 1:
                    openDetailPage(mModuleUrl + "/qianggou.html");
                    break;
                case 2:
                    openDetailPage(mModuleUrl + "/secKill.html");
                    break;
                case 3:
                    openDetailPage(mModuleUrl + "/store.html");
                    break;
                default:
                    break;
            }
        });
        // This label order must match the positions in the listener above.
        mCommodityCategoryAdapter.refresh(Arrays.asList(
                mSelectionCommodityModel, mFlashSaleModel, mSecKillModel, mRecBusinessModel
        ));

        // The selection commodity list lives in a child fragment, added to its container each time
        // the view is created.
        SelectionCommodityTabFragment fragment = SelectionCommodityTabFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.frameLayout_selection_commodity,
                fragment).show(fragment).commit();
    }

    private void refreshText() {
        // The JSON is read through the activity's application context, so nothing happens while
        // detached.
        if (getActivity() == null) {
            return;
        }
        String jsonStr = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        // If the JSON parses to nothing or has no site config, the method returns early and the
        // resource defaults from onCreate remain.
        MultiLanguageTextResp languageTextResp = new Gson().fromJson(jsonStr, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = languageTextResp == null ? null : languageTextResp.getSiteConfig();

        if (siteConfigResp == null) {
            return;
        }

        mSecKillModel = siteConfigResp.getTextSecKill();
        mRecBusinessModel = siteConfigResp.getTextRecommendBusiness();
        mFlashSaleModel = siteConfigResp.getTextFlashSale();
        mSelectionCommodityModel = siteConfigResp.getTextSelectionCommodity();
        // The grid is redrawn with the new labels in the same order the click positions rely on.
        mCommodityCategoryAdapter.refresh(Arrays.asList(
                mSelectionCommodityModel, mFlashSaleModel, mSecKillModel, mRecBusinessModel
        ));

        mShopModel = siteConfigResp.getTextShop();
        mCommodityModel = siteConfigResp.getTextCommodity();
        // Both category labels are reset to commodity text, but mSearchCategoryId is left as it
        // is.
        mSearchCategoryTV.setText(siteConfigResp.getTextCommodity());
        mSearchCategoryScrollTV.setText(siteConfigResp.getTextCommodity());
        mSearchContentET.setHint(siteConfigResp.getTextTypeCommodityKeywords());
        mSearchTV.setText(siteConfigResp.getTextSearch());
    }

    /**
     * Every page opened from this screen goes through here; null or empty URLs are ignored.
     */
    private void openDetailPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoadActivity.openFromFragment(this, url);
    }

    /**
     * Maps a collapse distance in pixels to the search bar layout. Each margin shrinks at half the
     * scroll rate and is clamped at its final value.
     */
    private void animateTopSearch(int scrollDY) {
        float scrollRate = 0.5F;

        // Gradually expand the top search layout
        float topMargin = ORIGINAL_TOP_MARGIN -
                scrollDY * scrollRate;
        // Example: ORIGINAL 200, FINAL 141 and scrollDY 100 give 200 - 50 = 150, above 141, so 150
        // is kept; scrollDY 200 would give 100, clamped to 141.
        topMargin = topMargin < FINAL_TOP_MARGIN ? FINAL_TOP_MARGIN : topMargin;

        // Retract shortcut search text box
        float leftMargin = ORIGINAL_START_MARGIN -
                scrollDY * scrollRate;
        leftMargin = leftMargin < FINAL_START_MARGIN ? FINAL_START_MARGIN : leftMargin;

        // Retract shortcut search text box
        float rightMargin = ORIGINAL_END_MARGIN -
                scrollDY * scrollRate;
        rightMargin = rightMargin < FINAL_END_MARGIN ? FINAL_END_MARGIN : rightMargin;

        // The fade rate uses the full scroll distance over the clamped margin. With the numbers
        // above, scrollDY 100 gives 100 / 150 ≈ 0.67; scrollDY 200 gives 0, which switches to the
        // collapsed state.
        float rate =
                (ORIGINAL_TOP_MARGIN - scrollDY) / topMargin;
        mTitleTV.setAlpha(rate);
        mSearchTV.setAlpha(rate);
        mSearchCategoryTV.setAlpha(rate);
        // The collapsed category label fades in as the expanded labels fade out.
        mSearchCategoryScrollTV.setAlpha(1F - rate);

        // At rate zero or below, only the compact category label stays visible. Any positive rate
        // restores the full bar, its 24 dp label margin and the search icon, and re-arms the
        // touch-to-collapse step.
        if (rate <= 0) {
            mSearchTV.setVisibility(View.GONE);
            mTitleTV.setVisibility(View.GONE);
            mSearchCategoryTV.setVisibility(View.GONE);
            mSearchCategoryScrollTV.setVisibility(View.VISIBLE);
        } else {
            isClickSearch = true;
            mSearchTV.setVisibility(View.VISIBLE);
            mTitleTV.setVisibility(View.VISIBLE);
            mSearchCategoryTV.setVisibility(View.VISIBLE);
            mSearchCategoryScrollTV.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mSearchCategoryScrollTV.getLayoutParams());
            params.setMarginEnd(DensityUtil.dip2px(mContext, 24));
            mSearchCategoryScrollTV.setLayoutParams(params);

            mSearchContentET.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ResourceUtils.getDrawable(mContext, R.drawable.img_mall_search),
                    null, null, null);
            mSearchContentET.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 2));
        }

        // The float margins are truncated to whole pixels when applied.
        mWholeSearchLayoutParams.topMargin = (int)
                topMargin;
        mWholeSearchLayout.setLayoutParams(mWholeSearchLayoutParams);

        mSearchContentLayoutParams.setMarginStart((int)
                leftMargin);
        mSearchContentLayoutParams.setMarginEnd((int)
                rightMargin);

        mSearchContentLayout.setLayoutParams(mSearchContentLayoutParams);

        // Only an exact match with the total scroll range counts as fully collapsed: the grid then
        // drops its shadow and uses a plain white background.
        if (mAppBarLayout.getTotalScrollRange() == scrollDY) {
            mCommodityCategoryShadow.setVisibility(View.GONE);
            mCommodityCategoryRecycler.setBackgroundColor(ResourceUtils.getColor(mContext,
                    R.color.color_ffffff));
        } else {
            mCommodityCategoryShadow.setVisibility(View.VISIBLE);

            mCommodityCategoryRecycler.setBackground(ResourceUtils.getDrawable(mContext,
                    R.drawable.shape_mall_commodity_category_bg));
        }
    }

    /**
     * Open Search Detail Page, Through The Web Page
     *
     * @param searchContent Search Content
     */
    final void openSearchDetail(@Nullable String searchContent) {
        // Null or empty content opens nothing.
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }

        // The category id picks the page: 1 searches commodities in list.html, 2 searches shops in
        // store.html, and 3 passes the value as an image parameter to list.html. For example, "red
        // shoes" with id 1 gives mModuleUrl + "/list.html?keywords=red%20shoes".
        switch (mSearchCategoryId) {
            case 1: // Commodity
                String list = mModuleUrl + "/list.html";
                list = list + "?keywords=" + Uri.encode(searchContent);
                openDetailPage(list);
                break;
            case 2: // Shop
                String store = mModuleUrl + "/store.html";
                store = store + "?keywords=" + Uri.encode(searchContent);
                openDetailPage(store);
                break;
            case 3: // Image
                String image = mModuleUrl + "/list.html";
                image = image + "?image=" + Uri.encode(searchContent);
                openDetailPage(image);
                break;
            default:
                break;
        }
    }

    @Override
    public void verifyCityDomain() {
        // Ignore
    }

    /**
     * Starts four independent loads; each callback updates only its own views, so their order does
     * not matter.
     */
    private void checkAndRefreshModuleData() {
        refreshMoreModule();
        refreshModuleUrl();
        refreshHotKeyword();
        refreshTopBannerList();
    }

    /**
     * More Module
     */
    private void refreshMoreModule() {
        clientFactory.getMoreModuleList(new HNCallback<List<MoreModuleResp>, HNError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> data) {
                // Success makes the More toggle usable, and failure hides it while keeping its
                // space.
                mMoreCheck.setEnabled(true);
                mMoreCheck.setVisibility(View.VISIBLE);
                // Each server entry is copied field by field into a FuncResp, the type the more
                // panel displays.
                List<FuncResp> secondHands = new ArrayList<>();
                for (MoreModuleResp more : data) {
                    FuncResp secondHand = new FuncResp();
                    secondHand.setName(more.getName());
                    secondHand.setCode(more.getCode());
                    secondHand.setIconUrl(more.getIconUrl());
                    secondHand.setUrl(more.getUrl());
                    secondHand.setTitle(more.getTitle());
                    secondHand.setDescription(more.getDescription());
                    secondHand.setLogo(more.getLogo());
                    secondHands.add(secondHand);

                    // The "shop" entry also provides the share data; if several match, the last
                    // one wins.
                    if (more.getCode().equals("shop")) {
                        shareTitle = more.getTitle();
                        shareDescription = more.getDescription();
                        shareLogo = more.getLogo();
                    }

                }

                mMoreModuleLayout.refreshModule(secondHands);
            }

            @Override
            public void onFail(HNError err) {
                mMoreCheck.setEnabled(false);
                mMoreCheck.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void refreshModuleUrl() {
        clientFactory.getAllFuncInfoList(
                new HNCallback<List<FuncResp>, HNError>() {
                    @Override
                    public void onSuccess(List<FuncResp> allFuncs) {
                        // Only the "shop" function is used: it provides the title and, when no URL
                        // was passed in, the module URL.
                        FuncResp func = getSatisfiedFunc(allFuncs, "shop");
                        if (func == null) {
                            return;
                        }

                        mTitle = func.getName();
                        // The server name replaces the title on screen only on the home page;
                        // elsewhere mTitle changes but the view keeps the argument title.
                        if (mIsHome) {
                            if (mTitleTV != null) {
                                mTitleTV.setText(mTitle);
                            }
                        }
                        if (TextUtils.isEmpty(mModuleUrl)) {
                            mModuleUrl = func.getUrl();
                            // The content adapter gets the new URL too, so its links use the same
                            // base as the search pages.
                            mallModuleContentAdapter.refreshModuleUrl(mModuleUrl);
                        }
                    }

                    @Override
                    public void onFail(HNError error) {
                        Logger.i(TAG + ", getAllFunInfoList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                    }
                });
    }

    private void refreshHotKeyword() {
        mallClientFactory.getHotKeywordList(new HNCallback<List<HotSearchResp>, HNError>() {
            @Override
            public void onSuccess(List<HotSearchResp> hotKeywordList) {
                // A null or empty list hides the row, just as a failed request does.
                if (hotKeywordList == null || hotKeywordList.isEmpty()) {
                    mHotKeywordRecycler.setVisibility(View.GONE);
                    return;
                }

                mHotKeywordRecycler.setVisibility(View.VISIBLE);
                mHotKeywordAdapter.refresh(hotKeywordList);
            }

            @Override
            public void onFail(HNError error) {
                mHotKeywordRecycler.setVisibility(View.GONE);
            }
        });
    }

    private void refreshTopBannerList() {
        mallClientFactory.getTopBanner(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> banners) {
                // A null list leaves the current banner unchanged; an empty list is passed through
                // as an empty banner list.
                if (banners == null) {
                    return;
                }

                List<Banner> bannerList = new ArrayList<>();
                for (ImageAdResp ad : banners) {
                    // Each ad is mapped to a Banner with its image, link and advert tag settings.
                    bannerList.add(new Banner(ad.getImgUrl(), ad.getLink(), ad.isShowAdvTag(), ad.getAdvMarkPosition()));
                }
                mBannerLayout.refreshBannerWithFresh(bannerList);
            }

            @Override
            public void onFail(HNError error) {
                // Ignore
            }
        });
    }

    /**
     * Compress image and search by image from server
     *
     * @param compressFilePath Compressed Before Image Path
     */
    private void uploadThenSearchImage(String compressFilePath) {
        // Default compression options are used.
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance()
                .source(compressFilePath)
                .asFile()
                .withOptions(options)
                .compress((isSuccess, outPath, t) -> {
                    // If compression fails, the original file is read instead, so the search still
                    // goes ahead with an uncompressed image.
                    byte[] bytes = FileKit.fileToStream(isSuccess ? outPath : compressFilePath);
                    if (bytes == null) {
                        Logger.i(TAG + ", upload search image path is null");
                        return;
                    }

                    // Inside this lambda, "this" is still the fragment, which the callback needs
                    // for its context and for openSearchDetail.
                    uploadFileClientFactory.uploadMallImage(bytes, new ImageSearchUploadCallback(this));
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only results for request code 995 are handled, and only when they are OK and carry
            // data.
            case 995:
                if (Activity.RESULT_OK != resultCode) {
                    break;
                } else if (data == null) {
                    break;
                }

                // The first path in the returned list is the image that gets searched.
                List<String> list = data.getStringArrayListExtra("SelectMultiImageActivity.multiImagePath");
                String compressFilePath = list.get(0);
                uploadThenSearchImage(compressFilePath);
                break;
            default:
                break;
        }
    }

    /**
     * Hot keyword adapter, created in initView and refilled by refreshHotKeyword.
     */
    private MallHotKeywordAdapter mHotKeywordAdapter;

    /**
     * Delivered on the main thread, so refreshText can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        refreshText();
    }

    /**
     * Static nested class that holds the fragment in an explicit field instead of as an implicit
     * outer reference.
     */
    static class ImageSearchUploadCallback implements HNCallback<UploadResp, HNError> {

        final MallHomeFragment fragment;

        ImageSearchUploadCallback(MallHomeFragment mallHomeFragment) {
            this.fragment = mallHomeFragment;
        }

        @Override
        public void onFail(HNError hnError) {
            // The server's error message is shown as a short toast using the fragment's stored
            // activity context.
            Toast.makeText(fragment.mContext, hnError.msg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(UploadResp uploadResp) {
            // 用上传后的图片地址打开搜索详情
            fragment.openSearchDetail(uploadResp.getUrl());
        }
    }
}
