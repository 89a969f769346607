/*
 * Hosts a group-buy home screen inside a larger app: a title bar with city picker, a collapsing
 * search box, a "more modules" panel and a paged, load-more list of recommended commodities.
 * onCreate restores the saved city and builds two network clients from the login cookie;
 * onCreateView wires the views, starts the module and first-page requests, and records layout
 * margins that the scroll-driven search animation needs. Module data fills the panel and sets the
 * module URL that search, sharing and the list adapter depend on. EventBus events re-apply
 * localized text or, on a new city, persist it and restart paging from page one.
 */
package com.taldevio.uikit.ui.tuan;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldevio.function.helper.KeyboardHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.TuanHomeClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.MoreModuleResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageRecTuanInfoResp;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.BaseHomeFragment;
import com.taldevio.uikit.common.helper.SkinHelper;
import com.taldevio.uikit.model.SiteCity;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uikit.ui.tuan.adapter.TuanModuleContentAdapter;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uikit.ui.widget.MoreModuleLayout;
import com.taldevio.uikit.ui.widget.footer.TuanFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TuanHomeFragment extends BaseHomeFragment {


    /**
     * Log prefix used when city-domain verification fails.
     */
    private final String TAG = TuanHomeFragment.class.getSimpleName();

    /**
     * Argument key that newInstance writes and onCreate reads; missing arguments leave the
     * fragment in non-home mode.
     */
    private static final String EXTRA_IS_HOME = "TuanHomeFragment.isHome";

    private Context mContext;

    private HNClientFactory clientFactory;
    private TuanHomeClientFactory tuanClientFactory;

    private TextView mTitleTV;
    private TextView mSearchTV;
    private TextView mSiteCityTV;
    private CheckBox mMoreCheck;
    private MoreModuleLayout mMoreModuleLayout;
    private EditText mSearchContentET;
    private RelativeLayout mSearchContentLayout;
    private RelativeLayout.LayoutParams mSearchContentLayoutParams;
    private RelativeLayout mWholeSearchLayout;
    private RelativeLayout.LayoutParams mWholeSearchLayoutParams;
    private HomeNestedScrollView mScrollView;
    private SmartRefreshLayout loadMoreLayout;

    private TuanModuleContentAdapter tuanModuleContentAdapter;

    private boolean mIsHome;
    /**
     * Last scroll offset passed to animateTopSearch, so repeated callbacks for the same offset do
     * no layout work.
     */
    private int previousAppBarOffset;
    /**
     * Last visible window height seen by the global layout listener; an unchanged height means the
     * keyboard state did not change.
     */
    private int previousVisibleHeight;
    /**
     * True while the search bar is expanded; the first touch on the search field collapses it and
     * sets this false, and animateTopSearch sets it back while the header is visible.
     */
    private boolean isClickSearch = true;
    /**
     * Guards against opening the city picker twice; cleared only when a city-selection event
     * arrives.
     */
    private boolean mIsOpenSelectCity = false;

    private SiteCity mCurrentSiteCity;
    private String mTitle;
    private String mModuleUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareLogo;

    /**
     * Next page to request; starts at 1 and is set from server page info after each successful
     * load.
     */
    private int currentPage = 1;
    /**
     * Whether the server reported more pages; the load-more listener requests nothing while this
     * is false.
     */
    private boolean isLoadMore = false;

    /**
     * Pixel limits the search layout margins shrink toward while scrolling; set in onCreateView.
     */
    private int FINAL_TOP_MARGIN,FINAL_START_MARGIN,FINAL_END_MARGIN;
    /**
     * Margins read from the inflated layout before any animation, used as the starting point of
     * the collapse effect.
     */
    private int ORIGINAL_TOP_MARGIN,ORIGINAL_START_MARGIN,ORIGINAL_END_MARGIN;


    /**
     * Creates the fragment with the home flag in its arguments so it survives recreation; true
     * hides and disables the back button.
     */
    public static TuanHomeFragment newInstance(boolean isHome) {
        TuanHomeFragment fragment = new TuanHomeFragment();

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_HOME, isHome);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribes to EventBus here and unsubscribes in onDestroy, so events arrive for the
        // whole fragment lifetime, even while its view is gone.
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        mContext = getActivity();

        // Both clients share the login cookie read at creation time; resetLoad rebuilds the list
        // client later with a fresh cookie.
        String loginCookieStr = CookieUtils.getRealmCookieStr(mContext);

        clientFactory = new HNClientFactory(loginCookieStr);
        tuanClientFactory = new TuanHomeClientFactory(loginCookieStr);

        Bundle args = getArguments();
        if (args != null) {
            mIsHome = args.getBoolean(EXTRA_IS_HOME, false);
        }

        String siteCityName = SiteCityUtils.getAppCityName(mContext);

        // With no saved city, the in-memory city gets id "0" and empty domain and name, and the
        // picker opens once.
        if (TextUtils.isEmpty(siteCityName)) {
            updateCurrentSiteCity("0", "", "");

            if (!mIsOpenSelectCity) {
                mIsOpenSelectCity = true;
                if (getActivity() != null) {
                    CitySelectActivity.open(getActivity(), false);
                }
            }

        } else {
            String siteCityId = SiteCityUtils.getAppCityId(mContext);
            String siteCityDomain = SiteCityUtils.getAppCityDomain(mContext);

            // An empty saved id falls back to "0", so mCurrentSiteCity always has a non-null id
            // after onCreate, which onSelectCity relies on.
            updateCurrentSiteCity(TextUtils.isEmpty(siteCityId) ? "0" : siteCityId, siteCityDomain, SiteCityUtils.getAppCityName(mContext));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tuan_home, container, false);
        // PaddingTop增加状态栏高度
        view.setPadding(0, getStatusBarHeight(), 0, 0);

        // initView must run first: initData's callbacks and refreshText write into the views it
        // looks up.
        initView(view);

        initData();

        refreshText();

        // Margins are captured right after inflation, before any scroll or touch can call
        // animateTopSearch and change them.
        mWholeSearchLayoutParams = (RelativeLayout.LayoutParams) mWholeSearchLayout.getLayoutParams();
        mSearchContentLayoutParams = (RelativeLayout.LayoutParams) mSearchContentLayout.getLayoutParams();
        ORIGINAL_TOP_MARGIN = mWholeSearchLayoutParams.topMargin;
        FINAL_TOP_MARGIN = DensityUtil.dip2px(mContext, 53);

        ORIGINAL_START_MARGIN = mSearchContentLayoutParams.getMarginStart();
        FINAL_START_MARGIN = DensityUtil.dip2px(mContext, 45);
        ORIGINAL_END_MARGIN = mSearchContentLayoutParams.getMarginEnd();
        FINAL_END_MARGIN = DensityUtil.dip2px(mContext, 45);

        // Drop the search box focus once the soft keyboard has been hidden
        ViewTreeObserver vto = view.getViewTreeObserver();
        // Runs on every layout pass; it compares the visible window height with the root height to
        // detect the keyboard closing.
        vto.addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.bottom - r.top;
            int h = view.getHeight();

            // Layout passes that do not change the visible height are ignored.
            if (previousVisibleHeight == visibleHeight) {
                return;
            }

            // A hidden area under a quarter of the view counts as keyboard closed; for example
            // with a 2000 px view and 1900 px visible, 100 < 500, so the field loses focus.
            if (h - visibleHeight < (h / 4)) {
                mSearchContentET.setFocusableInTouchMode(true);
                mSearchContentET.setFocusable(false);
                mSearchContentET.clearFocus();
            }

            previousVisibleHeight = visibleHeight;
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the adapter's rolling content follows the fragment's visibility.
        pauseRoll();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoll();
    }

    private void initView(View view) {
        ImageView backIV = view.findViewById(R.id.iv_back);
        // In home mode there is nothing to go back to, so the button is hidden but keeps its
        // layout space.
        if (mIsHome) {
            backIV.setVisibility(View.INVISIBLE);
            backIV.setEnabled(false);
        } else {
            backIV.setVisibility(View.VISIBLE);
        }
        backIV.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        mTitleTV = view.findViewById(R.id.tv_title);

        mMoreCheck = view.findViewById(R.id.check_more);
        // Each check change flips the panel between GONE and VISIBLE regardless of the new checked
        // state; the panel field is assigned below but is only read when the listener fires.
        mMoreCheck.setOnCheckedChangeListener((buttonView, isChecked) -> mMoreModuleLayout.setVisibility(View.GONE == mMoreModuleLayout.getVisibility() ? View.VISIBLE : View.GONE));

        mMoreModuleLayout = view.findViewById(R.id.layout_more_module);
        mMoreModuleLayout.setOnClickModuleListener(new MoreModuleLayout.OnClickModuleListener() {
            @Override
            public void onClickModule(@NonNull FuncResp func) {
                // Native codes not flagged for H5 open native screens, except "tuan", which only
                // closes the panel because this screen already shows it; home navigation codes
                // open the home activity with the current skin; everything else opens its URL as a
                // web page.
                if (isNativeModuleCode(func.getCode()) && !func.isShowH5()) {
                    if ("tuan".equals(func.getCode())) {
                        mMoreCheck.setChecked(false);
                    } else {
                        ModuleHomeActivity.open(getActivity(), func.getName(), func.getCode(), func.getUrl());
                    }
                } else if(isHomeNavCode(func.getCode())) {
                    HomeActivity.open(getActivity(), func.getUrl(), SkinHelper.getSKinConfig(mContext));
                }else {
                    openDetailPage(func.getUrl());
                }
            }

            @Override
            public void onOpenShare() {
                // Unchecking the box hides the panel before the share sheet opens.
                mMoreCheck.setChecked(false);
                BaseActivity activity = (BaseActivity) getActivity();
                if(activity != null && !activity.isDestroyed()) {
                    // Shares the title, description and logo captured from the "tuan" module entry
                    // together with the module URL.
                    activity.openShare(shareTitle,shareDescription,mModuleUrl,shareLogo);
                }

            }
        });

        mSiteCityTV = view.findViewById(R.id.tv_city);
        // Only a non-empty city name replaces the label's layout text.
        String siteCityName = null == mCurrentSiteCity ? "" : mCurrentSiteCity.getChineseName();
        if (!TextUtils.isEmpty(siteCityName)) {
            mSiteCityTV.setText(siteCityName);
        }
        mSiteCityTV.setOnClickListener(v -> CitySelectActivity.open(getActivity(), false));

        mSearchTV = view.findViewById(R.id.tv_search);
        // Reads the query before clearing the field; an empty query is dropped in openSearchPage.
        mSearchTV.setOnClickListener(v -> {
            String searchContentStr = mSearchContentET.getText().toString();
            KeyboardHelper.closeSoftKeyboard(mSearchContentET);
            mSearchContentET.setText("");

            openSearchPage(searchContentStr);
        });

        mSearchContentET = view.findViewById(R.id.et_search);
        mSearchContentET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returns false so the editor still performs its default action handling after the search
        // starts.
        mSearchContentET.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                String searchContentStr = mSearchContentET.getText().toString();
                KeyboardHelper.closeSoftKeyboard(mSearchContentET);
                mSearchContentET.setText("");

                openSearchPage(searchContentStr);
            }

            return false;
        });

        mSearchContentET.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On the first touch the loop collapses the header in 1 dp steps, calling
                // animateTopSearch with 0 to 99 dp and scrolling the content about 100 dp in
                // total.
                if (isClickSearch) {
                    for (int i = 0; i < 100; i++) {
                        animateTopSearch(DensityUtil.dip2px(mContext, i));
                        mScrollView.scrollBy(0, DensityUtil.dip2px(mContext, 1));
                    }
                    isClickSearch = false;
                }
                mSearchContentET.setFocusableInTouchMode(true);
                mSearchContentET.setFocusable(true);
                mSearchContentET.requestFocus();
                mSearchContentET.findFocus();

                // Widens the field to the parent's width and aligns it to the parent's start edge
                // so it fills the collapsed bar.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchContentET.getLayoutParams();
                layoutParams.alignWithParent = true;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

                mSearchContentET.setLayoutParams(layoutParams);
            }
            // Returning false lets the EditText process the touch itself, placing the cursor and
            // opening the keyboard.
            return false;
        });
        // The field starts unfocusable so it does not take focus or raise the keyboard until
        // touched.
        mSearchContentET.setFocusableInTouchMode(true);
        mSearchContentET.setFocusable(false);
        mSearchContentET.clearFocus();

        mSearchContentLayout = view.findViewById(R.id.layout_search);
        mSearchContentLayout.setOnClickListener(v -> {
            // Clicks on the surrounding layout fake an ACTION_DOWN at 0,0 so the field's touch
            // listener runs the same collapse and focus steps, then the keyboard is shown
            // explicitly.
            MotionEvent motionEvent = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
            mSearchContentET.dispatchTouchEvent(motionEvent);
            KeyboardHelper.showSoftKeyboard(mSearchContentET);
        });

        mWholeSearchLayout = view.findViewById(R.id.layout_whole_search);

        mScrollView = view.findViewById(R.id.scrollview);
        mScrollView.setScrollChangedListener(new HomeNestedScrollView.OnPageScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                // Scroll callbacks with an unchanged vertical offset are skipped; other offsets
                // drive the collapse animation.
                if (t == previousAppBarOffset) {
                    return;
                }
                animateTopSearch(t);
                previousAppBarOffset = t;
            }

            @Override
            public void onBottom() {
            }

            @Override
            public void onTop() {
            }
        });

        RecyclerView tuanContentRV = view.findViewById(R.id.recycler_tuan_content);
        // Nested scrolling is off so the outer scroll view alone scrolls, and its offsets feed the
        // search animation.
        tuanContentRV.setNestedScrollingEnabled(false);
        tuanContentRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        tuanModuleContentAdapter = new TuanModuleContentAdapter(mContext);
        tuanContentRV.setAdapter(tuanModuleContentAdapter);



        // Item clicks open the given URL through openDetailPage, which ignores empty URLs.
        tuanModuleContentAdapter.setOnClickModuleListener(this::openDetailPage);

        loadMoreLayout = view.findViewById(R.id.refreshLayout);
        loadMoreLayout.setRefreshFooter(new TuanFooter(mContext));
        // The footer fires on scroll to the end; a request is made only when the last page info
        // said more pages exist.
        loadMoreLayout.setOnLoadMoreListener(refreshLayout -> {
            if(isLoadMore) {
                loadRecTuanCommodityList();
            }
        });
    }

    private void initData() {
        // The module list and the first commodity page are requested independently; neither waits
        // for the other.
        refreshMoreModule();

        loadRecTuanCommodityList();
    }

    private void refreshText() {
        if(null == getActivity()) {
            return;
        }
        Context appContext = getActivity().getApplicationContext();
        String jsonStr = MultiLanguageUtils.getMultiLanguageJson(appContext);

        // Parses the stored multi-language JSON; missing JSON or a missing site config section
        // leaves the current texts unchanged.
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(jsonStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = null == multiLanguageTextResp ? null : multiLanguageTextResp.getSiteConfig();
        if(null == textSiteConfigResp) {
            return;
        }

        mSearchTV.setText(textSiteConfigResp.getTextSearch());
        mSearchContentET.setHint(textSiteConfigResp.getTextTypeCommodityKeywords());
    }

    private void openSearchPage(String searchContent) {
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }

        // The keyword is URL-encoded, so "red shoes" becomes "red%20shoes" in the search_keyword
        // parameter of the module's list page.
        String targetUrl = mModuleUrl + "/list.html" + "?search_keyword=" + Uri.encode(searchContent);
        openDetailPage(targetUrl);
    }

    private void openDetailPage(String url) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        // Opens the URL in a load activity started from this fragment.
        LoadActivity.openFromFragment(TuanHomeFragment.this, url);
    }

    //搜索框伸缩效果
    private void animateTopSearch(int t) {
        // Each margin shrinks by half the scroll offset and stops at its final value; all three
        // use the same rule.
        float top_margin = ORIGINAL_TOP_MARGIN - t * 0.5f;
        top_margin = top_margin < FINAL_TOP_MARGIN ? FINAL_TOP_MARGIN : top_margin;

        float start_margin = ORIGINAL_START_MARGIN - t * 0.5f;
        start_margin = start_margin < FINAL_START_MARGIN ? FINAL_START_MARGIN : start_margin;

        float end_Margin = ORIGINAL_END_MARGIN - t * 0.5f;
        end_Margin = end_Margin < FINAL_END_MARGIN ? FINAL_END_MARGIN : end_Margin;

        // Alpha is the remaining distance to the original top margin divided by the clamped
        // margin. For example, with an original top margin of 200 px, a final one of 150 px and t
        // = 60, top_margin is 170 and alpha is 140 / 170, about 0.82; at t = 200 top_margin clamps
        // to 150 and alpha reaches 0.
        float alpha = (ORIGINAL_TOP_MARGIN - t) / top_margin;
        mTitleTV.setAlpha(alpha);
        mSearchTV.setAlpha(alpha);
        mSiteCityTV.setAlpha(alpha);

        // Zero or negative alpha hides the title, search button and city label entirely, so they
        // stop taking touches.
        if (alpha <= 0f) {
            mSearchTV.setVisibility(View.GONE);
            mTitleTV.setVisibility(View.GONE);
            mSiteCityTV.setVisibility(View.GONE);
        } else {
            // While the header is still visible the bar counts as expanded again, so the next
            // touch on the field collapses it.
            isClickSearch = true;
            mSearchTV.setVisibility(View.VISIBLE);
            mTitleTV.setVisibility(View.VISIBLE);
            mSiteCityTV.setVisibility(View.VISIBLE);

            mSearchContentET.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(mContext, R.drawable.img_mall_search), null, null, null);
            mSearchContentET.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 2));
        }

        // The float margins are truncated to whole pixels and reapplied through the cached layout
        // params objects.
        mWholeSearchLayoutParams.topMargin = (int) top_margin;
        mWholeSearchLayout.setLayoutParams(mWholeSearchLayoutParams);

        mSearchContentLayoutParams.setMarginStart((int) start_margin);
        mSearchContentLayoutParams.setMarginEnd((int)end_Margin);
        mSearchContentLayout.setLayoutParams(mSearchContentLayoutParams);
    }

    private void updateCurrentSiteCity(String cityId, String domain, String chineseName) {
        // Creates the city holder on first use and overwrites all three fields on every call.
        if(null == mCurrentSiteCity) {
            mCurrentSiteCity = new SiteCity();
        }
        mCurrentSiteCity.setCityId(cityId);
        mCurrentSiteCity.setDomain(domain);
        mCurrentSiteCity.setChineseName(chineseName);
    }

    private void refreshMoreModule() {
        // On failure the panel toggle is hidden and disabled; on success it is shown and the panel
        // is refilled.
        clientFactory.getMoreModuleList(new HNCallback<List<MoreModuleResp>, HNError>() {
            @Override
            public void onFail(HNError e) {
                mMoreCheck.setEnabled(false);
                mMoreCheck.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> searchModuleRespList) {
                mMoreCheck.setEnabled(true);
                mMoreCheck.setVisibility(View.VISIBLE);

                List<FuncResp> moreFuncList = new ArrayList<>();
                // Copies each module response field by field into the type the panel displays,
                // keeping server order.
                for (MoreModuleResp moreModuleResp : searchModuleRespList) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(moreModuleResp.getName());
                    funcResp.setCode(moreModuleResp.getCode());
                    funcResp.setIconUrl(moreModuleResp.getIconUrl());
                    funcResp.setUrl(moreModuleResp.getUrl());
                    funcResp.setTitle(moreModuleResp.getTitle());
                    funcResp.setDescription(moreModuleResp.getDescription());
                    funcResp.setLogo(moreModuleResp.getLogo());
                    moreFuncList.add(funcResp);

                    // The entry whose code is "tuan" supplies this screen's title, share texts and
                    // module URL; if several match, the last one wins.
                    if(moreModuleResp.getCode().equals("tuan")){
                        shareTitle = moreModuleResp.getTitle();
                        shareDescription = moreModuleResp.getDescription();
                        shareLogo = moreModuleResp.getLogo();
                        mTitle = moreModuleResp.getName();
                        mModuleUrl = moreModuleResp.getUrl();
                    }
                }

                mMoreModuleLayout.refreshModule(moreFuncList);
                // Null checks cover a response that arrives before the views or adapter exist.
                if(null != mTitleTV) {
                    mTitleTV.setText(mTitle);
                }
                if(null != tuanModuleContentAdapter) {
                    tuanModuleContentAdapter.refreshModuleUrl(mModuleUrl);
                }
            }
        });
    }

    private void loadRecTuanCommodityList() {
        // Requests the page held in currentPage; doLoadMoreSuccess advances it for the following
        // request.
        tuanClientFactory.getRecTuanCommodityList(currentPage,new HNCallback<PageRecTuanInfoResp, HNError>() {
            @Override
            public void onFail(HNError e) {
                loadMoreLayout.finishLoadMore();
                // Any failure turns load-more off until resetLoad starts a new sequence.
                loadMoreLayout.setEnableLoadMore(false);
                doLoadNewsFail();
            }

            @Override
            public void onSuccess(PageRecTuanInfoResp result) {

                loadMoreLayout.finishLoadMore();
                doLoadMoreSuccess(result);
            }
        });
    }


    private void doLoadNewsFail() {
        // Tells the adapter whether the failure happened on the first page, passing no items.
        if (currentPage == 1) {
            tuanModuleContentAdapter.load(true, null);
        } else {
            tuanModuleContentAdapter.load(false, null);
        }
    }
    private void doLoadMoreSuccess(PageRecTuanInfoResp resp) {
        if (resp == null) return;


        PageInfoResp pageInfo = resp.getPageInfo();
        // Server page info overrides the local counter; without it the counter stays and no more
        // pages are assumed. For example, page 1 of 3 sets isLoadMore, passes true as first-page
        // flag to the adapter and advances the counter to 2; page 3 of 3 turns load-more off.
        currentPage = pageInfo == null ? currentPage : pageInfo.getCurrentPage();
        isLoadMore = pageInfo == null ? false : (currentPage < pageInfo.getTotalPage());
        tuanModuleContentAdapter.load(currentPage == 1, resp.getCommodityList());

        if (isLoadMore) {
            loadMoreLayout.setEnableLoadMore(true);
            currentPage++;
        } else {
            loadMoreLayout.setEnableLoadMore(false);
        }
    }

    private void resetLoad() {
        // Starts paging over from page 1 and clears the adapter before reloading.
        currentPage = 1;
        isLoadMore = false;
        tuanModuleContentAdapter.resetLoad();

        String cookieStr = CookieUtils.getRealmCookieStr(mContext);
        // Rebuilds the list client so the new request carries the current login cookie.
        tuanClientFactory = new TuanHomeClientFactory(cookieStr);

        loadRecTuanCommodityList();
    }

    @Override
    public void verifyCityDomain() {
        String currentCityDomain = null == mCurrentSiteCity ? "" : mCurrentSiteCity.getDomain();

        // With no saved domain there is nothing to check.
        if (TextUtils.isEmpty(currentCityDomain)) {
            return;
        }

        clientFactory.verifyCityDomain(currentCityDomain, new HNCallback<JsonObject, HNError>() {
            @Override
            public void onFail(HNError e) {
                Logger.i(TAG + ", verify current city domain failed, errCode:" + e.code() + "  errMsg:" + e.msg());
            }

            @Override
            public void onSuccess(JsonObject jsonObj) {
                int state = jsonObj.get("state").getAsInt();
                // A state of 100 keeps the current city; any other state clears it in memory, in
                // saved settings and on the label, then opens the picker once.
                if (state == 100) {
                    return;
                }

                updateCurrentSiteCity("0", "", "");
                SiteCityUtils.updateAppCityName(mContext, "");
                SiteCityUtils.updateAppCityId(mContext, "");
                SiteCityUtils.updateAppCityDomain(mContext, "");

                if (null != mSiteCityTV) {
                    mSiteCityTV.setText("");
                }

                if (!mIsOpenSelectCity) {
                    mIsOpenSelectCity = true;
                    if (getActivity() != null) {
                        CitySelectActivity.open(getActivity(), false);
                    }
                }
            }
        });
    }

    @Override
    public void resumeRoll() {
        if(null != tuanModuleContentAdapter) {
            tuanModuleContentAdapter.refreshPagePause(false);
        }
    }

    @Override
    public void pauseRoll() {
        if(null != tuanModuleContentAdapter) {
            tuanModuleContentAdapter.refreshPagePause(true);
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly; re-applies localized texts
     * after a forced reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        refreshText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity eventOnSelectCity) {
        // Selection events marked as from post are ignored by this screen.
        if (eventOnSelectCity.isFromPost()) {
            return;
        }

        // Clearing the flag lets later verification or an empty city open the picker again.
        mIsOpenSelectCity = false;

        SiteCityResp cityResp = eventOnSelectCity.getSiteCity();
        if (cityResp == null) {
            return;
        }

        String siteCityId = cityResp.getCityId();

        // Selecting the city already shown does nothing, avoiding a needless list reload.
        if (null == mCurrentSiteCity || mCurrentSiteCity.getCityId().equals(siteCityId)) {
            return;
        }

        updateCurrentSiteCity(cityResp.getCityId(), cityResp.getDomain(), cityResp.getChineseName());

        // Saves the new city so onCreate restores it next time, then updates the label and reloads
        // the list from the first page.
        SiteCityUtils.updateAppCityName(mContext, cityResp.getChineseName());
        SiteCityUtils.updateAppCityId(mContext, cityResp.getCityId());
        SiteCityUtils.updateAppCityDomain(mContext, cityResp.getDomain());

        if(null != mSiteCityTV) {
            mSiteCityTV.setText(cityResp.getChineseName());
        }

        resetLoad();
    }
}
