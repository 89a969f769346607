/*
 * Builds the take-out home screen: a scrolling page with a banner, an address and search bar,
 * function shortcuts, two ad areas and a paged list of nearby businesses, each filled by its own
 * request through the client factories. When the view is created, the fragment either reads a
 * saved take-out address from realm or asks for location permission and locates. Both paths set
 * the shared latitude and longitude, reset the business list to page 1 and load it. Later pages
 * load when the scroll view reports the bottom, and a result with request code 90 re-reads the
 * saved address and restarts paging. Location results reach the views through a handler on the
 * main looper, and a forced page reload event re-applies the multi-language texts.
 */
package com.taldevio.uikit.ui.takeout;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.realm.HNTakeOutLocal;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.TakeOutHomeClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.NavFuncResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageTakeOutBusinessResp;
import com.taldevio.nativeui.server.resp.TakeOutBusinessResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseHomeFragment;
import com.taldevio.uikit.common.helper.LocationHelper;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.model.LocationInfo;
import com.taldevio.uikit.model.TakeOutBusiness;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.widget.AutoBannerLayout;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uikit.ui.widget.TakeOutBusinessLayout;
import com.taldevio.uikit.ui.widget.TakeOutGoodChoiceAdsLayout;
import com.taldevio.uikit.ui.widget.TakeOutSpecialAdsLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher uses the three annotated location methods below to build
 * TakeOutHomeFragmentPermissionsDispatcher, and requestLocationPermission is only reached through
 * that class.
 */
@RuntimePermissions
public class TakeOutHomeFragment extends BaseHomeFragment {

    private final String TAG = TakeOutHomeFragment.class.getSimpleName();
    /**
     * Set to the hosting activity in onCreate and used for cookies, app config and density
     * conversion, so it is null before onCreate runs.
     */
    private Context mContext;
    /**
     * Serves the banner, navigation, ad and business list requests; it is created once in onCreate
     * with the realm cookie string.
     */
    private TakeOutHomeClientFactory takeOutHomeClientFactory;
    /**
     * Base URL for the local and search pages. It starts from the moduleUrl argument and is
     * replaced when refreshModuleUrl gets the function list back; the click listeners read it at
     * click time, so they pick up the newer value.
     */
    private String mModuleUrl;
    private HomeNestedScrollView mNestedScrollView;
    private FloatingActionButton mTopFAB;
    private AutoBannerLayout mBannerLayout;// banner
    private TextView mTakeOutAddressTV, mSearchTV, mSearchET;// address, search
    private FuncModuleLayout mFuncModuleLayout;// func
    private TakeOutSpecialAdsLayout mSpecialAdsLayout;// special ads
    private TakeOutGoodChoiceAdsLayout mGoodChoiceAdsLayout;// good choice
    private TakeOutBusinessLayout mBusinessLayout;// business
    /**
     * Coordinates sent with every business page request. They are set from the saved take-out
     * record, from a located fix or after a result with request code 90, and stay null until one
     * of those runs.
     */
    private String currentLatitude, currentLongitude;
    private TakeOutHomeWeakHandler mHandler;// 弱引用消息
    /**
     * Both start as string resources in onCreate and may be replaced by site config texts in
     * refreshText; the first is shown when locating fails, the second in the permission dialog.
     */
    private String mInLocateModel, mLocationPermissionHintModel;// 定位中提示信息、定位权限提示信息


    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void requestLocationPermission() {
        // The map type defaults to "baidu" and is replaced only by a non-empty value from the app
        // config.
        AppConfigModel appConfigModel = AppInfoUtils.getAppConfigs(mContext);
        String currentMapType = "baidu";// default baidu
        if (!TextUtils.isEmpty(appConfigModel.getCurrentMapType())) {
            currentMapType = appConfigModel.getCurrentMapType();
        }
        LocationHelper locationHelper = new LocationHelper(mContext);
        // Both callbacks post to mHandler instead of touching views, so address and list updates
        // run on the main looper whatever thread the locator calls back on.
        locationHelper.startLocate(false, currentMapType, new HNCallback<LocationInfo, HNError>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                mHandler.sendMessage(Message.obtain(mHandler, MSG_LOCATE_SUCCESS, locationInfo));
            }

            @Override
            public void onFail(HNError error) {
                mHandler.sendMessage(Message.obtain(mHandler, MSG_LOCATE_FAIL));
            }
        }, null);
    }

    /**
     * Denial and never-ask-again lead to the same dialog with the location hint text.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationDenied() {
        PermissionHelper.showPermissionDialog(getActivity(), mLocationPermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationNeverAskAgain() {
        PermissionHelper.showPermissionDialog(getActivity(), mLocationPermissionHintModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which calls requestLocationPermission when the
        // permission is granted and one of the two methods above otherwise.
        TakeOutHomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Message codes shared by the locate callbacks and TakeOutHomeWeakHandler.
     */
    private static final int MSG_LOCATE_SUCCESS = 1;// 定位成功
    private static final int MSG_LOCATE_FAIL = 2;// 定位失败

    /**
     * Runs locate results on the main looper against the fragment instance passed at construction.
     */
    static class TakeOutHomeWeakHandler extends HNWeakHandler<TakeOutHomeFragment> {

        TakeOutHomeWeakHandler(Looper mainLooper, TakeOutHomeFragment instance) {
            super(mainLooper, instance);
        }

        @Override
        protected void handleMessage(TakeOutHomeFragment instance, Message message) {
            switch (message.what) {
                case MSG_LOCATE_SUCCESS:
                    // 定位成功
                    LocationInfo locationInfo = (LocationInfo) message.obj;
                    if (locationInfo != null) {
                        instance.currentLatitude = locationInfo.getLatitude();
                        instance.currentLongitude = locationInfo.getLongitude();
                        // 设置地址
                        instance.mTakeOutAddressTV.setText(locationInfo.getLocationName());
                    }
                    // 关联商家
                    if (instance.mBusinessLayout != null) {
                        instance.mBusinessLayout.setCurrentPage(1);// 设置初始页码为1
                    }
                    // The list is restarted at page 1 even when locationInfo is null; in that case
                    // the coordinates held before are reused, and they may still be null.
                    instance.loadMoreTakeOutBusiness(instance.currentLatitude, instance.currentLongitude);// 通过定位信息去获取第一页数据
                    break;
                // On failure only the address text is reset to the locating hint; no business list
                // is requested and the coordinates stay as they were.
                case MSG_LOCATE_FAIL:
                    // 定位失败
                    instance.mTakeOutAddressTV.setText(instance.mInLocateModel);// 重新设置地址提示
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the URL under "moduleUrl", the key onCreate reads back with an empty-string default.
     */
    public static TakeOutHomeFragment newInstance(String url) {
        TakeOutHomeFragment fragment = new TakeOutHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("moduleUrl", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription spans the whole fragment
        // lifetime, not just its view.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        takeOutHomeClientFactory = new TakeOutHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        // Created before any location request can start, because onCreateView may begin locating
        // and the callbacks post to this handler.
        mHandler = new TakeOutHomeWeakHandler(Looper.getMainLooper(), this);
        mInLocateModel = getString(R.string.in_locate);
        mLocationPermissionHintModel = getString(com.taldevio.R.string.permission_hint_location);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mModuleUrl = bundle.getString("moduleUrl", "");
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
        View view = inflater.inflate(R.layout.fragment_takeout_home, container, false);
        // initView must run before refreshText, which writes to the search views and the three
        // content layouts.
        initView(view);
        refreshText();

        // Starts four independent requests, for the module URL, banner, shortcuts and ads; their
        // callbacks fill views as they arrive, in no fixed order.
        checkAndRefreshModuleData();

        // 获取预定地址
        HNTakeOutLocal takeOutLocal = null;
        // A saved take-out record takes priority over locating: when realm is open and holds one,
        // its coordinates and address are used and no permission is requested.
        if (!realm.isClosed()) {
            realm.beginTransaction();
            takeOutLocal = realm.where(HNTakeOutLocal.class).findFirst();
            realm.commitTransaction();
        }
        if (takeOutLocal != null) {
            currentLatitude = takeOutLocal.getLatitude();
            currentLongitude = takeOutLocal.getLongitude();
            mTakeOutAddressTV.setText(takeOutLocal.getAddress());
            if (mBusinessLayout != null) {
                // Page 1 is set before loading so doLoadPostSuccess passes true to load for this
                // result.
                mBusinessLayout.setCurrentPage(1);
            }
            // 加载数据
            loadMoreTakeOutBusiness(currentLatitude, currentLongitude);
        } else {
            // Without a saved record, or with realm closed, the permission check runs; a granted
            // permission leads to requestLocationPermission and then to a handler message that
            // loads page 1.
            TakeOutHomeFragmentPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(TakeOutHomeFragment.this);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner auto-sliding stops while paused and restarts in onResume, through pauseRoll and
        // resumeRoll.
        pauseRoll();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoll();
    }

    @Override
    public void verifyCityDomain() {
    }

    @Override
    public void pauseRoll() {
        if (mBannerLayout != null) {
            // Removing every callback and message from the banner's handler drops the pending
            // auto-slide steps.
            mBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resumeRoll() {
        if (mBannerLayout != null) {
            mBannerLayout.autoSlideShow();
        }
    }

    private void initView(View view) {
        mNestedScrollView = view.findViewById(R.id.nested_scrollview);
        mNestedScrollView.setScrollChangedListener(new HomeNestedScrollView.OnPageScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                // The back-to-top button shows once the vertical offset passes 300 dp converted to
                // pixels, and hides at or below that offset.
                if (t > DensityUtil.dip2px(mContext, 300)) {
                    mTopFAB.show();
                } else {
                    mTopFAB.hide();
                }
            }

            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {
                // The in-loading flag stops repeated bottom events from sending duplicate requests
                // for the same page, and isLoadMore stops requests after the last page. The
                // in-loading flag is cleared in both doLoadPostSuccess and doLoadPostFail, while
                // isLoadMore is set only in doLoadPostSuccess.
                if (!mBusinessLayout.isInLoading() && mBusinessLayout.isLoadMore()) {
                    mBusinessLayout.setInLoading(true);
                    mBusinessLayout.showLoading();
                    loadMoreTakeOutBusiness(currentLatitude, currentLongitude);
                }
            }
        });
        mTopFAB = view.findViewById(R.id.fab_top);
        mTopFAB.setOnClickListener(v -> {
            if (mNestedScrollView != null) {
                mNestedScrollView.scrollTo(0, 0);// 滚到顶部
            }
        });

        // banner
        mBannerLayout = view.findViewById(R.id.layout_banner);
        mBannerLayout.setOnClickBannerListener(this::openDetailPage);

        // site
        mTakeOutAddressTV = view.findViewById(R.id.tv_site_city);
        // The local and search URLs are built from mModuleUrl at click time; with an empty module
        // URL only the path is passed, which is non-empty and still opened.
        mTakeOutAddressTV.setOnClickListener(v -> openDetailPage(mModuleUrl + "/local.html"));
        mSearchTV = view.findViewById(R.id.tv_search);
        mSearchTV.setOnClickListener(v -> openDetailPage(mModuleUrl + "/search.html"));
        mSearchET = view.findViewById(R.id.et_search);
        mSearchET.setOnClickListener(v -> openDetailPage(mModuleUrl + "/search.html"));
        // Not focusable, so the field does not take input focus and a tap goes to the click
        // listener that opens the search page.
        mSearchET.setFocusable(false);

        // func
        mFuncModuleLayout = view.findViewById(R.id.layout_func);
        // The link of each shortcut is the one copied from its navigation entry in
        // refreshFuncModule.
        mFuncModuleLayout.setOnClickModuleListener(funcResp -> openDetailPage(funcResp.getUrl()));

        // specialAds
        mSpecialAdsLayout = view.findViewById(R.id.layout_special_ads);
        mSpecialAdsLayout.setOnClickSpecialAdsListener(this::openDetailPage);

        // goodChoice ads
        mGoodChoiceAdsLayout = view.findViewById(R.id.layout_good_choice_ads);
        mGoodChoiceAdsLayout.setOnClickGoodChoiceAdsListener(this::openDetailPage);

        // business
        mBusinessLayout = view.findViewById(R.id.layout_takeout_business);
        mBusinessLayout.setOnClickTakeOutBusinessListener(this::openDetailPage);
    }

    private void refreshText() {
        if (getActivity() == null) {
            return;
        }
        // Texts come from the cached multi-language JSON; when it parses to null or has no site
        // config, the method returns and every text keeps its current value.
        String jsonStr = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(jsonStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = null;
        if (multiLanguageTextResp != null) {
            textSiteConfigResp = multiLanguageTextResp.getSiteConfig();
        }
        if (textSiteConfigResp == null) {
            return;
        }
        // These replace the resource strings set in onCreate, so later locate failures and
        // permission dialogs use the site config texts.
        mInLocateModel = textSiteConfigResp.getTextInLocate();
        mLocationPermissionHintModel = textSiteConfigResp.getTextLocationPermission();
        mSearchTV.setText(textSiteConfigResp.getTextSearch());
        mSearchET.setText(textSiteConfigResp.getTextTakeOutSearchHint());
        mSpecialAdsLayout.refreshText(textSiteConfigResp.getTextSpecialArea());
        mGoodChoiceAdsLayout.refreshText(textSiteConfigResp.getTextGoodChoiceForYou());
        mBusinessLayout.refreshText(textSiteConfigResp.getTextRecommendBusiness(), textSiteConfigResp.getTextNoData(),
                textSiteConfigResp.getTextMonthSales(), textSiteConfigResp.getTextStartPrice(), textSiteConfigResp.getTextDeliveryPrice(),
                textSiteConfigResp.getTextDeliveryDuration(), textSiteConfigResp.getTextFullReduction(), textSiteConfigResp.getTextDiscountInfo(),
                textSiteConfigResp.getTextFirstDiscountInfo());
    }

    private void openDetailPage(String url) {
        // Empty or null URLs are ignored, so items without a link do nothing when tapped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    /**
     * Returns the saved take-out address, or "" when no record exists, reading inside a realm
     * transaction like the other reads here.
     */
    private String getTakeOutAddressCache() {
        String address = "";
        realm.beginTransaction();
        HNTakeOutLocal takeOutLocal = realm.where(HNTakeOutLocal.class).findFirst();
        if (takeOutLocal != null) {
            address = takeOutLocal.getAddress();
        }
        realm.commitTransaction();
        return address;
    }

    private void checkAndRefreshModuleData() {
        // func
        refreshModuleUrl();
        // banner
        refreshTopBanner();
        // func item
        refreshFuncModule();
        // special ads
        refreshSpecialAds();
        // good choice ads
        refreshGoodChoiceAds();
    }

    private void refreshModuleUrl() {
        new HNClientFactory(CookieUtils.getRealmCookieStr(mContext)).getAllFuncInfoList(new HNCallback<List<FuncResp>, HNError>() {
            @Override
            public void onSuccess(List<FuncResp> funcRespList) {
                // Keeps the URL of the function named "waimai" as the base for the local and
                // search pages.
                mModuleUrl = getSatisfiedFuncUrl(funcRespList, "waimai");
            }

            @Override
            public void onFail(HNError error) {
                // Only logs; mModuleUrl keeps its earlier value.
                Logger.i(TAG + ", getAllFunInfoList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void refreshTopBanner() {
        takeOutHomeClientFactory.getTopBannerList(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                // An empty or null banner list hides the banner, while a failed request leaves it
                // as it is.
                if (imageAdRespList != null && !imageAdRespList.isEmpty()) {
                    List<Banner> bannerList = new ArrayList<>();
                    Banner banner;
                    for (ImageAdResp imageAdResp : imageAdRespList) {
                        banner = new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
                        bannerList.add(banner);
                    }
                    mBannerLayout.refreshBannerWithFresh(bannerList, false, null);
                } else {
                    mBannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    private void refreshFuncModule() {
        takeOutHomeClientFactory.getFuncNavList(new HNCallback<List<NavFuncResp>, HNError>() {
            @Override
            public void onSuccess(List<NavFuncResp> navFuncRespList) {
                if (mFuncModuleLayout == null) {
                    return;
                }
                if ((navFuncRespList != null) && (!navFuncRespList.isEmpty())) {
                    List<FuncResp> funcRespList = new ArrayList<>();
                    FuncResp funcResp;
                    for (NavFuncResp navFuncResp : navFuncRespList) {
                        // Each navigation entry becomes a FuncResp with title, icon and link; the
                        // link is what the shortcut click listener opens.
                        funcResp = new FuncResp(navFuncResp.getTitle(), navFuncResp.getIconUrl(), navFuncResp.getLink());
                        funcRespList.add(funcResp);
                    }
                    mFuncModuleLayout.refreshFuncInfosWithFresh(funcRespList);
                } else {
                    mFuncModuleLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    private void refreshSpecialAds() {
        takeOutHomeClientFactory.getSpecialAreaAds(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                // Unlike the banner, an empty list here leaves the special area unchanged instead
                // of hiding it; the good choice ads below behave the same way.
                if (imageAdRespList != null && !imageAdRespList.isEmpty()) {
                    List<Banner> bannerList = new ArrayList<>();
                    Banner banner;
                    for (ImageAdResp imageAdResp : imageAdRespList) {
                        banner = new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
                        bannerList.add(banner);
                    }
                    mSpecialAdsLayout.refreshSpecialAds(bannerList);
                }
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    private void refreshGoodChoiceAds() {
        takeOutHomeClientFactory.getGoodChoiceAds(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                if (imageAdRespList != null && !imageAdRespList.isEmpty()) {
                    List<Banner> bannerList = new ArrayList<>();
                    Banner banner;
                    for (ImageAdResp imageAdResp : imageAdRespList) {
                        banner = new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
                        bannerList.add(banner);
                    }
                    mGoodChoiceAdsLayout.refreshGoodChoiceAds(bannerList);
                }
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    private void loadMoreTakeOutBusiness(String latitude, String longitude) {
        if (mBusinessLayout == null) {
            return;
        }
        // Requests whatever page the layout currently holds. Callers set it to 1 to restart, and
        // doLoadPostSuccess advances it after each successful page.
        takeOutHomeClientFactory.getTakeOutBusinessList(mBusinessLayout.getCurrentPage(), latitude, longitude, new HNCallback<PageTakeOutBusinessResp, HNError>() {
            @Override
            public void onSuccess(PageTakeOutBusinessResp pageTakeOutBusinessResp) {
                doLoadPostSuccess(pageTakeOutBusinessResp);
            }

            @Override
            public void onFail(HNError hnError) {
                doLoadPostFail();
            }
        });
    }

    private void doLoadPostFail() {
        if (mBusinessLayout == null) {
            return;
        }
        // The page number is left unchanged on failure, so the next bottom scroll asks for the
        // same page again; page 1 passes true to load and later pages pass false, both with no
        // data.
        mBusinessLayout.completeLoadMore();// 停止刷新
        mBusinessLayout.setInLoading(false);

        if (mBusinessLayout.getCurrentPage() == 1) {
            // 没数据
            mBusinessLayout.load(true, null);
        } else {
            mBusinessLayout.load(false, null);
        }
    }

    private void doLoadPostSuccess(PageTakeOutBusinessResp pageTakeOutBusinessResp) {
        if (mBusinessLayout == null) {
            return;
        }
        mBusinessLayout.completeLoadMore();// 停止刷新
        // 设置真的加载完毕
        mBusinessLayout.setInLoading(false);

        if (pageTakeOutBusinessResp == null) {
            return;
        }
        PageInfoResp pageInfoResp = pageTakeOutBusinessResp.getPageInfo();
        // The server's page number wins when page info is present. For example, page 1 of 3 gives
        // loadMore true, and after loading the page is advanced to 2; page 3 of 3 gives loadMore
        // false and the page stays 3. Without page info the page is kept and loadMore becomes
        // false.
        mBusinessLayout.setCurrentPage(pageInfoResp == null ? mBusinessLayout.getCurrentPage() : pageInfoResp.getCurrentPage());// 当前页码
        mBusinessLayout.setLoadMore(pageInfoResp != null && mBusinessLayout.getCurrentPage() < pageInfoResp.getTotalPage());// 是否可以加载更多

        // 转换数据
        List<TakeOutBusiness> takeOutBusinessList = new ArrayList<>();
        // Each response item is copied field by field into a TakeOutBusiness, the model the
        // business layout displays.
        for (TakeOutBusinessResp takeOutBusinessResp : pageTakeOutBusinessResp.getTakeOutBusinessList()) {
            TakeOutBusiness takeOutBusiness = new TakeOutBusiness();
            takeOutBusiness.setBusinessName(takeOutBusinessResp.getBusinessName());
            takeOutBusiness.setLogoUrl(takeOutBusinessResp.getImgUrl());
            takeOutBusiness.setRating(takeOutBusinessResp.getRating());
            takeOutBusiness.setSale(takeOutBusinessResp.getSale());
            takeOutBusiness.setStartPrice(takeOutBusinessResp.getStartPrice());
            takeOutBusiness.setDeliveryPrice(takeOutBusinessResp.getDeliveryPrice());
            takeOutBusiness.setDeliveryDuration(takeOutBusinessResp.getDeliveryDuration());
            takeOutBusiness.setDistance(takeOutBusinessResp.getDistance());
            takeOutBusiness.setHasNewUserSpecial(takeOutBusinessResp.isOpenFirstDiscount());
            takeOutBusiness.setHasFullReduction(takeOutBusinessResp.isOpenPromotion());
            takeOutBusiness.setHasDiscount(takeOutBusinessResp.isOpenDiscount());
            takeOutBusiness.setFirstDiscountDetail(takeOutBusinessResp.getFirstDiscountDetail());// 首单特价折扣详情
            takeOutBusiness.setDiscountValue(takeOutBusinessResp.getDiscountValue());
            takeOutBusiness.setPromotions(takeOutBusinessResp.getPromotions());
            takeOutBusiness.setLink(takeOutBusinessResp.getUrl());
            takeOutBusinessList.add(takeOutBusiness);
        }

        // The first page passes true to load and later pages pass false, matching the two calls in
        // doLoadPostFail.
        if (mBusinessLayout.getCurrentPage() == 1) {
            mBusinessLayout.load(true, takeOutBusinessList);// true, 第一页数据
        } else {
            mBusinessLayout.load(false, takeOutBusinessList);// false, 后续页数据
        }

        // 为了下次加载准备
        if (mBusinessLayout.isLoadMore()) {
            // Advancing only when more pages remain keeps the number on the last page, so
            // isLoadMore alone stops further requests.
            mBusinessLayout.setCurrentPage(mBusinessLayout.getCurrentPage() + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 90 triggers the refresh; other results are ignored after the
        // superclass call.
        if (90 == requestCode) {
            // 页面的地址
            String addressCache = getTakeOutAddressCache();// 缓存地址
            String address = mTakeOutAddressTV == null ? "" : mTakeOutAddressTV.getText().toString();
            // The label changes only when the saved address differs from the shown text.
            if ((mTakeOutAddressTV != null) && !addressCache.equals(address)) {
                mTakeOutAddressTV.setText(addressCache);
            }
            // 切换商家列表
            if (!realm.isClosed()) {
                realm.beginTransaction();
                HNTakeOutLocal takeOutLocal = realm.where(HNTakeOutLocal.class).findFirst();
                // With no saved record, the coordinates become empty strings and the list is still
                // reloaded from page 1 with them; with realm closed, the previous coordinates are
                // kept.
                currentLatitude = takeOutLocal == null ? "" : takeOutLocal.getLatitude();
                currentLongitude = takeOutLocal == null ? "" : takeOutLocal.getLongitude();
                realm.commitTransaction();
            }

            // 切换地址后，需要重新开始加载数据
            if (mBusinessLayout != null) {
                mBusinessLayout.setCurrentPage(1);// 设置初始页码为1
            }
            loadMoreTakeOutBusiness(currentLatitude, currentLongitude);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload rld) {
        // A forced reload only re-applies texts from the multi-language JSON; module data and the
        // business list are not requested again.
        refreshText();
    }

}
