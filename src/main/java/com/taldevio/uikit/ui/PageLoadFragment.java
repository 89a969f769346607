/*
 * Hosts one web page in a bridged X5 WebView and handles the native side of what that page asks
 * for. The view is built and the first load is started when the view is created. A new
 * ActionsCreator is built on every resume and registers the JavaScript bridge handlers. Login,
 * payment, sharing, camera, recording, SMS, city picking and module jumps either run directly or
 * go through runtime permission checks. A chain of boolean flags, shared by the touch listener,
 * the WebView client, the chrome client and the EventBus subscribers, decides when taps open a
 * separate page, when progress is drawn and when the error view replaces the page. Picker, scanner
 * and page-back results come back through onActivityResult.
 */
package com.taldevio.uikit.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taldevio.business.API;
import com.taldevio.business.actions.base.ActionsCreator;
import com.taldevio.business.model.AppInfoModel;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.listener.StatusListener;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.common.event.EventOnLoadHome;
import com.taldevio.nativeui.common.event.EventOnPageRefresh;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.common.kumanIM.KMUserInfo;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.BaseFragment;
import com.taldevio.uikit.common.event.EventOnTouchSwipeEdge;
import com.taldevio.uikit.common.helper.KeyboardResizeHelper;
import com.taldevio.uikit.ui.album.ChooseAlbumActivity;
import com.taldevio.uikit.ui.album.SaveAlbumActivity;
import com.taldevio.uikit.ui.chat.KumanChatActivity;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uikit.ui.dynamic.ShortVideoRecordActivity;
import com.taldevio.uikit.ui.friendcircle.ShortVideoActivity;
import com.taldevio.uikit.ui.live.model.LiveInfo;
import com.taldevio.uikit.ui.live.ui.KumanLiveActivity;
import com.taldevio.uikit.ui.post.PostActivity;
import com.taldevio.uikit.ui.post.RecordDialogFragment;
import com.taldevio.uikit.ui.scan.CaptureActivity;
import com.taldevio.uikit.ui.share.ShareDialogFragment;
import com.taldevio.uikit.ui.update.UpdateChecker;
import com.taldevio.uiplatform.webview.BridgeWebChromeClient;
import com.taldevio.uiplatform.webview.BridgeWebView;
import com.taldevio.uiplatform.webview.BridgeWebViewClient;
import com.taldevio.uiplatform.webview.CallBackFunction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission methods further down are reached through PageLoadFragmentPermissionsDispatcher,
 * which the PermissionsDispatcher library pairs with this annotation. That helper calls them
 * directly, which is why they are package-private and not private.
 */
@RuntimePermissions
public class PageLoadFragment extends BaseFragment {
    /**
     * Prefix for the page-back log message in onActivityResult.
     */
    private final String TAG = PageLoadFragment.class.getSimpleName();
    /**
     * Built in initView and fed by the WebView touch listener once touches stop being swallowed;
     * its listener only toggles mCanLoadNewPage.
     */
    private GestureDetector mGestureDetector;
    /**
     * Bundle key for the URL loaded first and reloaded from the error view; the title-bar key
     * below defaults to false when absent.
     */
    private static final String EXTRA_URL = "PageLoadFragment.LoadUrl";
    private static final String EXTRA_SHOW_TITLEBAR = "PageLoadFragment.showTitleBar";
    private RelativeLayout mTitleBarLayout;
    private TextView mTitleTV;
    private FrameLayout mWebviewLayout;
    private CheckBox mMoreCheck;
    private ImageView mNetworkErrorIV;
    private SmartRefreshLayout mRefreshLayout;
    private ProgressBar mLoadPB;
    /**
     * One-shot gate for onNewPage. It is armed by a finger-down on the WebView and cleared by
     * scroll, fling, long press, a finished page, a swipe-edge event, pause, refresh, or after one
     * page has been opened. So only a plain tap that leads to navigation opens a new screen.
     */
    private boolean mCanLoadNewPage = false;
    /**
     * While true, the touch listener consumes every touch so the page cannot be touched during
     * early loading. onProgressChanged clears it once progress passes 20, and nothing in this
     * class sets it back.
     */
    private boolean mIsInterceptTouch = true;
    /**
     * Lets onProgressChanged draw the progress bar. It turns itself off at 100 and is set again by
     * pull-to-refresh, the error-view retry and a city change, so only those loads show progress.
     */
    private boolean mIsShowProgress = true;
    private BridgeWebView bwvContent;
    /**
     * The full-screen view the chrome client has added over the WebView layout, or null; at most
     * one is shown at a time.
     */
    private View customView = null;
    private IX5WebChromeClient.CustomViewCallback viewCallback;
    // 网页文件输入的回调：选好附件后交给网页
    private ValueCallback<Uri[]> mUploadMessage = null;

    //是否限制加载网页到当前fragment，限制后将新开页面，不在当前fragment加载新url
    private boolean mIsLimitLoadInCurrentPage = false;
    /**
     * True between the first onPageError and the next retry or refresh. It keeps onPageFinished
     * from hiding the error image and stops repeated error callbacks from redoing the swap.
     */
    private boolean mIsShowErrorPage = false;
    //本页面是否被激活
    private boolean mIsPageActivated = true;
    //是否从后台页面返回
    private boolean mIsCalledPageBack = false;
    /**
     * Starts as the argument URL and is what the error-view retry reloads and what cookies are
     * synced for, even after the user has navigated elsewhere inside the page.
     */
    private String mUrl = "";
    /**
     * Set by onSendMsg just before the SMS permission request, so requestSendMsgPermission can
     * read the number once permission is granted.
     */
    private String mPhone = "";
    /**
     * Filled by the createLive handler before the permission request and passed to the live screen
     * when camera and microphone are granted.
     */
    private LiveInfo mLiveData;
    private boolean mIsShowTitleBar;
    /**
     * Poster data read from the page's localStorage and trimmed; it must be set before the storage
     * permission request that hands it to SaveAlbumActivity.
     */
    private String mImageData;

    /**
     * Permission hint texts start from string resources in onCreate and are overwritten by
     * refreshText when multi-language site config is available.
     */
    private String mSendMsgPermissionHintModel;
    private String mLivePermissionHintModel;
    private String mCameraPermissionHintModel;
    private String mWriteStoragePermissionHintModel;
    private String mRecordPermissionHintModel;

    /**
     * Restricts mPermissionCameraCode to the two request kinds below. The field's default 0
     * matches neither, so requestCameraPermission does nothing until a handler has set it.
     */
    @IntDef({PERMISSION_CAMERA_DATING, PERMISSION_CAMERA_AUTH_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    private @interface PermissionCameraCode {
    }

    // permission request code
    private static final int PERMISSION_CAMERA_DATING = 0x01;
    private static final int PERMISSION_CAMERA_AUTH_VIDEO = 0x02;

    // permission code
    private @PermissionCameraCode
    int mPermissionCameraCode;

    /**
     * Rebuilt in every onResume and null before the first one, which is why the menu, refresh and
     * page-back paths check it first.
     */
    private ActionsCreator actionsCreator = null;
    /**
     * Shared app info singleton; its loginInfo supplies the third-party login keys, and empty
     * strings are used when loginInfo is null.
     */
    private final AppInfoModel appInfo = AppInfoModel.INSTANCE;

    /**
     * The title bar is not requested here, so mIsShowTitleBar reads false and the bar stays hidden
     * even when the page has a title.
     */
    public static Fragment newInstance(String url) {
        PageLoadFragment fragment = new PageLoadFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory, plus the flag that allows the title bar to appear and
     * pushes it below the status bar.
     */
    public static Fragment newInstance(String url, boolean isShowTitleBar) {
        PageLoadFragment fragment = new PageLoadFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putBoolean(EXTRA_SHOW_TITLEBAR, isShowTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the @Subscribe handlers below receive
        // events for the whole life of the fragment, even while it is paused.
        EventBus.getDefault().register(this);
        // The client carries the cookie string read from the Realm store at creation and serves
        // the function-list lookup used by redirectNative.
        clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getContext()));
        mSendMsgPermissionHintModel = getString(R.string.permission_hint_send_msg);
        mLivePermissionHintModel = getString(R.string.permission_hint_record_and_camera);
        mCameraPermissionHintModel = getString(R.string.permission_hint_camera);
        mWriteStoragePermissionHintModel = getString(R.string.permission_hint_write_storage);
        mRecordPermissionHintModel = getString(R.string.permission_hint_record);

        Bundle bundle = getArguments();
        // Missing arguments give an empty URL, which is then loaded as is.
        mUrl = bundle == null ? "" : bundle.getString(EXTRA_URL, "");
        mIsShowTitleBar = bundle != null && bundle.getBoolean(EXTRA_SHOW_TITLEBAR, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPageActivated = true;
        // Handlers are registered again on a fresh ActionsCreator each time the fragment resumes,
        // bound to the current activity and WebView.
        initWebView();
        // keyboardResizeHelper is created in onCreateView, which runs before the first onResume.
        keyboardResizeHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page disarms the tap gate, so a navigation that finishes in the background
        // cannot open a new screen.
        mCanLoadNewPage = false;
        mIsPageActivated = false;
        keyboardResizeHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering comes before the null check so that it still happens when no view was ever
        // created.
        EventBus.getDefault().unregister(this);
        if (bwvContent == null) {
            return;
        }
        // Loading is stopped and child views are removed before destroy, and the field is nulled
        // so that later event handlers skip the WebView.
        bwvContent.stopLoading();
        bwvContent.clearCache(true);
        bwvContent.clearHistory();
        bwvContent.removeAllViews();
        bwvContent.destroy();
        bwvContent = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_page_load, container, false);
        // initView must run first because it assigns bwvContent, which the keyboard helper below
        // wraps.
        initView(rootView);
        refreshText();
        keyboardResizeHelper = new KeyboardResizeHelper(bwvContent);
        return rootView;
    }

    /**
     * Created in onCreate; used only by the redirectNative bridge handler.
     */
    private HNClientFactory clientFactory;

    /**
     * 刷新多语言文字
     */
    private void refreshText() {
        if (getActivity() == null) return;
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity());
        // The same JSON is parsed twice, once to test for null and once to read the site config; a
        // missing config leaves the resource-based hints unchanged.
        TextSiteConfigResp textSiteConfigResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class) == null ? null :
                new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class).getSiteConfig();
        if (textSiteConfigResp == null) return;
        mCameraPermissionHintModel = textSiteConfigResp.getTextCameraPermission();
        mLivePermissionHintModel = textSiteConfigResp.getTextRecordAndCameraPermission();
        mSendMsgPermissionHintModel = textSiteConfigResp.getTextSendMsgPermission();
        mWriteStoragePermissionHintModel = textSiteConfigResp.getTextWriteStoragePermission();
        mRecordPermissionHintModel = textSiteConfigResp.getTextRecordPermisson();
    }

    private KeyboardResizeHelper keyboardResizeHelper;

    private void initView(View parentView) {
        mTitleBarLayout = parentView.findViewById(R.id.layout_title_bar);
        // The bar stays hidden until onPageFinished finds a usable title and showing was
        // requested.
        mTitleBarLayout.setVisibility(View.GONE);
        if (mIsShowTitleBar) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleBarLayout.getLayoutParams();
            // With the title bar shown, its top margin is set to the status bar height so it sits
            // below the status bar; the cast assumes a LinearLayout parent.
            layoutParams.topMargin = getStatusBarHeight();
            mTitleBarLayout.setLayoutParams(layoutParams);
        }

        final ImageView backView = parentView.findViewById(R.id.iv_back);
        // The back arrow is kept invisible and disabled in this screen.
        backView.setVisibility(View.INVISIBLE);
        backView.setEnabled(false);
        mTitleTV = parentView.findViewById(R.id.tv_title);
        mWebviewLayout = parentView.findViewById(R.id.layout_webview);

        mMoreCheck = parentView.findViewById(R.id.check_more);
        // Any change of the checked state, on or off, toggles the app menu once through the
        // bridge.
        mMoreCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (actionsCreator != null) {
                actionsCreator.do_toggleAppMenu();
            }
        });

        mNetworkErrorIV = parentView.findViewById(R.id.iv_network_error);
        // Retry resets the error and limit flags, turns progress back on and reloads the original
        // mUrl, not the page that failed.
        mNetworkErrorIV.setOnClickListener(view -> {
            mIsShowErrorPage = false;
            mIsShowProgress = true;
            mIsLimitLoadInCurrentPage = false;
            bwvContent.setVisibility(View.VISIBLE);
            bwvContent.loadUrl(mUrl);
        });

        mRefreshLayout = parentView.findViewById(R.id.refreshLayout);
        // Pull-down reloads the page and hides the navigation bar, while pull-up only shows it
        // again.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                actionsCreator.do_showNavigationBar();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (actionsCreator == null) {
                    return;
                }
                // Progress is turned on so that reaching 100 calls finishRefresh, and the gate is
                // cleared so the reload cannot be taken for a tapped link.
                actionsCreator.do_hideNavigationBar();
                mIsShowProgress = true;
                mCanLoadNewPage = false;
                if (bwvContent != null) bwvContent.reload();
                mIsShowErrorPage = false;
            }
        });
        mLoadPB = parentView.findViewById(R.id.progress_load);
        bwvContent = parentView.findViewById(R.id.webView);
        mGestureDetector = new GestureDetector(getActivity(), new HomeGestureDetectorListener());
        // Returning true swallows the touch before the WebView sees it. After that, the detector's
        // result is returned, and since onDown returns false, normal touches still reach the page.
        bwvContent.setOnTouchListener((v, event) -> {
            if (mIsInterceptTouch) {
                return true;
            }
            return mGestureDetector.onTouchEvent(event);
        });
        // Bridge client callbacks turn URL and page events into native actions, or into a new
        // LoadActivity screen.
        bwvContent.setWebViewClient(new BridgeWebViewClient(bwvContent) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Any finished load disarms the tap gate, so a later redirect inside this page
                // cannot open a new screen.
                mCanLoadNewPage = false;
                if (!mIsShowErrorPage) {
                    //没有页面加载错误则取消错误页，并设置标题
                    mNetworkErrorIV.setVisibility(View.GONE);
                    String title = webView.getTitle();
                    // Titles that are empty or contain "http" count as raw URLs, so the title is
                    // cleared and the bar hidden; a title like "Shop" is shown only when
                    // mIsShowTitleBar is true.
                    if (TextUtils.isEmpty(title) || title.contains("http")) {
                        mTitleTV.setText("");
                        mTitleBarLayout.setVisibility(View.GONE);
                    } else {
                        mTitleTV.setText(title);
                        if (!mIsShowTitleBar) {
                            mTitleBarLayout.setVisibility(View.GONE);
                        } else {
                            mTitleBarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The load is intercepted only when the bridge client wants to take it and the
                // limit flag is set. For example, a super result of true with the flag false lets
                // the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url) && mIsLimitLoadInCurrentPage;
            }

            @Override
            public void onNewPage(String url) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                /* 单次有效 */
                if (mCanLoadNewPage) {
                    // The limit flag is set before the new screen opens, so the URL is not also
                    // loaded here.
                    mIsLimitLoadInCurrentPage = true;
                    LoadActivity.openFromFragment(PageLoadFragment.this, url);
                    mCanLoadNewPage = false;
                }
            }

            @Override
            public void onCurrentPageOpen(String url) {
                // Loading in place clears the limit so later links can load in this WebView again.
                mIsLimitLoadInCurrentPage = false;
                if (bwvContent != null) {
                    bwvContent.loadUrl(url);
                }
            }

            @Override
            public void onCallPhone(String title, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // Empty URLs are ignored; otherwise the dialer is opened and the limit flag
                    // keeps the URL out of this WebView.
                    mIsLimitLoadInCurrentPage = true;
                    CommonUtil.goToDial(getActivity(), url);
                }
            }

            @Override
            public void onSendMsg(String title, String url) {
                if (!TextUtils.isEmpty(url)) {
                    mIsLimitLoadInCurrentPage = true;
                    // The number must be stored before the permission check, because the granted
                    // callback reads mPhone.
                    mPhone = url;
                    PageLoadFragmentPermissionsDispatcher.requestSendMsgPermissionWithPermissionCheck(PageLoadFragment.this);
                }
            }

            @Override
            public void onPageError(String errorUrl) {
                // Only the first error of a load swaps the WebView for the error image; later
                // errors return until a retry or refresh clears the flag.
                if (mIsShowErrorPage) {
                    return;
                }
                mIsShowErrorPage = true;
                if (bwvContent != null) {
                    bwvContent.setVisibility(View.GONE);
                }
                if (mNetworkErrorIV != null) {
                    mNetworkErrorIV.setVisibility(View.VISIBLE);
                }
            }
        });
        bwvContent.setWebChromeClient(new BridgeWebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // While one custom view is shown, a second request is refused at once through its
                // own callback.
                if (customView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                mWebviewLayout.addView(view);
                customView = view;
                viewCallback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView == null) {
                    return;
                }
                // The view is removed and the field cleared before the callback, so a new custom
                // view can be accepted afterwards.
                mWebviewLayout.removeView(customView);
                customView = null;
                viewCallback.onCustomViewHidden();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Gson gson = new Gson();
                String param = gson.toJson(fileChooserParams.getAcceptTypes());
                // The callback is kept until the picker result arrives in onActivityResult, where
                // it is answered and cleared; returning true tells the WebView the chooser is
                // handled.
                mUploadMessage = valueCallback;
                if (param.contains("video")) {
                    ChooseAlbumActivity.open(PageLoadFragment.this, ChooseAlbumActivity.TYPE_VIDEO);
                } else {
                    ChooseAlbumActivity.open(PageLoadFragment.this, ChooseAlbumActivity.TYPE_IMAGE);
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Progress is drawn only for loads that turned it on. For example, 30 releases
                // touches, 70 just updates the bar, and 100 hides it, ends any pull-to-refresh and
                // turns progress off.
                if (!mIsShowProgress) {
                    return;
                }
                mLoadPB.setVisibility(View.VISIBLE);
                mLoadPB.setProgress(newProgress);
                if (newProgress > 20) {
                    mIsInterceptTouch = false;
                }
                if (newProgress == 100) {
                    mIsShowProgress = false;
                    mRefreshLayout.finishRefresh();
                    mLoadPB.setVisibility(View.GONE);
                } else {
                    super.onProgressChanged(webView, newProgress);
                }
            }
        });

        if (getActivity() != null) {
            // Cookies for mUrl are synced into the web engine before the first load, so the
            // request carries them.
            CookieUtils.syncCookie(getActivity().getApplicationContext(), mUrl);
        }
        bwvContent.loadUrl(mUrl);
    }

    private void enableRefresh() {
        // Refresh and over-scroll effects are switched together, so the page either gets full pull
        // behaviour or none.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
    }

    private void disableRefresh() {
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
    }

    private void hideAppMenu() {
        // The menu button is hidden only while this page is active, so a paused page ignores the
        // request.
        if (mIsPageActivated && mMoreCheck != null) {
            mMoreCheck.setEnabled(false);
            mMoreCheck.setClickable(false);
            mMoreCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化 WebView 特殊功能,触发 actionsCreator
     */
    private void initWebView() {
        // Without an activity no ActionsCreator is built, and handlers registered on an earlier
        // resume stay in place.
        if (getActivity() == null) {
            return;
        }
        final StatusListener listener = new StatusListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

        };
        // Each key is read from the matching login config through configValue, and an empty string
        // is used when loginInfo is null.
        actionsCreator = new ActionsCreator(getActivity(), bwvContent, listener)
                .withQQAppId(appInfo.loginInfo != null ? BaseActivity.configValue(appInfo.loginInfo.getQQ(), "appid") : "")
                .withQQAppKey(appInfo.loginInfo != null ? BaseActivity.configValue(appInfo.loginInfo.getQQ(), "appkey") : "")
                .withWechatAppId(appInfo.loginInfo != null ? BaseActivity.configValue(appInfo.loginInfo.getWechat(), "appid") : "")
                .withWechatSecret(appInfo.loginInfo != null ? BaseActivity.configValue(appInfo.loginInfo.getWechat(), "appsecret") : "")
                .withWeiboAkey(appInfo.loginInfo != null ? BaseActivity.configValue(appInfo.loginInfo.getSina(), "akey") : "")
                .withWeiboSkey(appInfo.loginInfo != null ? BaseActivity.configValue(appInfo.loginInfo.getSina(), "skey") : "");
        /* 友盟相关功能 */
        // Umeng 初始化
        actionsCreator.init_umeng();
        // App 基本信息
        actionsCreator.register_getAppInfo();
        // 角标
        actionsCreator.register_updateBadgeValue();
        // 推送设置
        actionsCreator.register_getPushStatus();
        actionsCreator.register_setPushStatus();
        // 缓存
        actionsCreator.register_getCacheSize();
        actionsCreator.register_clearCache();
        // 退出登录 & 登录后登录页面的关闭
        actionsCreator.register_appLogout();
        actionsCreator.register_appLoginFinish();
        // 友盟分享
        actionsCreator.register_umengShare(shareInfoModel -> {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(ShareDialogFragment.newInstance(shareInfoModel, shareInfoModel.getUrl()), "")
                        .commitAllowingStateLoss();
            }
        });
        actionsCreator.register_shareImage(shareInfoModel -> {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(ShareDialogFragment.newInstance(shareInfoModel, shareInfoModel.getUrl()), "")
                        .commitAllowingStateLoss();
            }
        });

        // 登录相关
        actionsCreator.register_qqLogin();
        actionsCreator.register_wechatLogin();
        actionsCreator.register_facebookLogin();
        actionsCreator.register_weiboLogin();
        actionsCreator.register_aliLogin();
        // Pay 相关
        actionsCreator.register_alipay();
        actionsCreator.register_wechatPay();
        // The scan bridge call only asks for the camera; CaptureActivity opens from
        // requestScanPermission once access is granted.
        actionsCreator.register_qr_scan(s -> PageLoadFragmentPermissionsDispatcher.requestScanPermissionWithPermissionCheck(this));
        // 刷新控制
        actionsCreator.register_setDragRefresh(mode -> {
            // Only the exact value "on" enables pull-to-refresh; any other string disables it.
            if (mode.equals("on")) {
                enableRefresh();
            } else {
                disableRefresh();
            }
        });
        actionsCreator.register_getGeocoder();
        // Web 刷新
        actionsCreator.register_pageReload();
        // 创建直播
        actionsCreator.register_createLive(liveInfoModel -> {
            // The model is copied into a LiveInfo first, so that the granted callback can open the
            // live screen with it.
            mLiveData = new LiveInfo(liveInfoModel.getPushUrl(), liveInfoModel.getPullUrl(), liveInfoModel.getWebUrl(), liveInfoModel.getCover(),
                    liveInfoModel.getTitle(), liveInfoModel.isPortrait(), liveInfoModel.getResolution(), liveInfoModel.getLiveId(), liveInfoModel.getDuration(),
                    liveInfoModel.getLimitDuration(), liveInfoModel.getStreamName()
            );
            PageLoadFragmentPermissionsDispatcher.requestLivePermissionWithPermissionCheck(this);
        });
        // 私聊
        actionsCreator.register_invokePrivateChat(chatInfoModel -> {
            // A null chat model is ignored; otherwise both sides are built from IDs only, with
            // empty remaining fields.
            if (chatInfoModel == null) {
                return;
            }
            // 用于发起私聊的用户信息
            KMUserInfo sendUserInfo = new KMUserInfo(chatInfoModel.getSendId(), "", "");
            // 私聊用户信息，即聊天对象
            KMUserInfo privateChatUserInfo = new KMUserInfo(chatInfoModel.getTargetId(), "", "");
            KumanChatActivity.open(getActivity(), sendUserInfo, privateChatUserInfo);
        });
        // 发帖
        actionsCreator.register_postTieBa(s -> PostActivity.open(getActivity()));
        // 检查 App 更新
        actionsCreator.register_checkAppUpdate(s -> new UpdateChecker(getActivity()).checkForUpdates());
        // 跳转手机外部的地图
        actionsCreator.register_skipAppMap();
        // 后退
        actionsCreator.register_back();
        actionsCreator.register_invokeRecord(s -> PageLoadFragmentPermissionsDispatcher.requestRecordPermissionWithPermissionCheck(this));
        actionsCreator.register_invokeVideo(s -> {
            // The request kind must be stored before the camera check, because
            // requestCameraPermission switches on it to pick the screen.
            mPermissionCameraCode = PERMISSION_CAMERA_AUTH_VIDEO;
            PageLoadFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this);
        });
        // 发动态
        actionsCreator.register_invokePostDateDynamic(s -> {
            mPermissionCameraCode = PERMISSION_CAMERA_DATING;
            PageLoadFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this);
        });
        // App 菜单消失
        actionsCreator.register_hideAppMenu(s -> hideAppMenu());
        // 发布信息，选择城市
        actionsCreator.register_invokeCity(s -> CitySelectActivity.open(getActivity(), false));
        // 首页
        actionsCreator.register_invokeHomepage();
        // 关闭页面
        actionsCreator.register_pageClose();
        // 刷新页面
        actionsCreator.register_pageRefresh();
        // 切换语言
        actionsCreator.register_changeLanguage();
        // The poster is read from the page's localStorage, and the JavaScript result arrives as a
        // quoted literal or as the text null.
        actionsCreator.register_saveImage(shareInfoModel -> bwvContent.evaluateJavascript("window.localStorage.getItem('huoniao_poster')", value -> {
            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                return;
            }
            // Backslashes are removed, then the first and last characters, the quotes, are cut.
            // For example, "a\/b" in quotes becomes a/b.
            String replace = value.replace("\\", "");
            mImageData = replace.substring(1, replace.length() - 1);
            PageLoadFragmentPermissionsDispatcher.requestWriteStoragePermissionWithPermissionCheck(this);
        }));
        // 圈子发短视频
        actionsCreator.register_invokeCircleVideo(s -> ShortVideoActivity.open(this, s));
        // 原生模块跳转
        actionsCreator.register_redirectNative(value -> {
            // Missing name, code or link fields become empty strings; the function list is then
            // fetched to decide where that code leads.
            JSONObject json = JSON.parseObject(value);
            String title = json.getString("name") == null ? "" : json.getString("name");
            String moduleCode = json.getString("code") == null ? "" : json.getString("code");
            String url = json.getString("link") == null ? "" : json.getString("link");
            clientFactory.getAllFuncInfoList(new RedirectNativeCallback(this, title, moduleCode, url));
        });
    }

    /**
     * 进入内部模块首页
     */
    final void redirectModuleHome(String name, String moduleCode, String url) {
        // Codes accepted by isNativeModuleCode open the native module home. Otherwise a home-nav
        // code is posted as an EventOnLoadHome, and anything else opens in a new LoadActivity.
        if (isNativeModuleCode(moduleCode)) {
            ModuleHomeActivity.open(getActivity(), name, moduleCode, url);
        } else {
            if (isHomeNavCode(moduleCode)) {
                //首页处理逻辑
                EventBus.getDefault().post(new EventOnLoadHome(url));
            } else {
                //外部的h5模块
                LoadActivity.openFromFragment(this, url);
            }
        }

        // The app menu is toggled after every redirect taken through this method; the callback's
        // own success branches do not do this.
        if (actionsCreator != null) {
            actionsCreator.do_toggleAppMenu();
        }
    }

    //----------------------For Permission Manage----------------------//

    @NeedsPermission("android.permission.SEND_SMS")
    void requestSendMsgPermission() {
        // Runs once SEND_SMS is granted and opens messaging with the number saved by onSendMsg.
        if (getActivity() != null) {
            CommonUtil.sendMsg(getActivity(), mPhone);
        }
    }

    /**
     * Denial and never-ask-again both show the same dialog with the current SMS hint text.
     */
    @OnPermissionDenied("android.permission.SEND_SMS")
    void showSendMsgPermissionDenied() {
        if (getActivity() != null) {
            PermissionHelper.showPermissionDialog(getActivity(), mSendMsgPermissionHintModel);
        }
    }

    @OnNeverAskAgain("android.permission.SEND_SMS")
    void showSendMsgPermissionNeverAskAgain() {
        if (getActivity() != null) {
            PermissionHelper.showPermissionDialog(getActivity(), mSendMsgPermissionHintModel);
        }
    }


    @NeedsPermission({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    void requestLivePermission() {
        // Opens live streaming with the data saved by the createLive handler once camera and audio
        // are granted.
        if (getActivity() != null) {
            KumanLiveActivity.open(getActivity(), mLiveData);
        }
    }

    @OnPermissionDenied({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    void showLivePermissionDenied() {
        if (getActivity() != null) {
            PermissionHelper.showPermissionDialog(getActivity(), mLivePermissionHintModel);
        }
    }

    @OnNeverAskAgain({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    void showLivePermissionNeverAskAgain() {
        if (getActivity() != null) {
            PermissionHelper.showPermissionDialog(getActivity(), mLivePermissionHintModel);
        }
    }

    @NeedsPermission({
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    void requestCameraPermission() {
        // The stored request kind picks the screen: dating opens the short-video recorder in
        // dating mode, auth-video opens the auth recorder, and any other value does nothing.
        switch (mPermissionCameraCode) {
            case PERMISSION_CAMERA_DATING: {
                ShortVideoRecordActivity.openDating(getActivity(), true, true);
                break;
            }
            case PERMISSION_CAMERA_AUTH_VIDEO: {
                ShortVideoRecordActivity.openAuthVideo(getActivity());
                break;
            }
            default:
                break;
        }
    }

    @OnPermissionDenied({
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    void showCameraPermissionDenied() {
        // Camera denial shows the record-and-camera hint text, the same one used by the live
        // permission dialogs.
        PermissionHelper.showPermissionDialog(getActivity(), mLivePermissionHintModel);
    }

    @OnNeverAskAgain({
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    void showCameraPermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(getActivity(), mLivePermissionHintModel);
    }

    @NeedsPermission({"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void requestRecordPermission() {
        // Returns early when the fragment is detached; otherwise the recording dialog is added to
        // the activity's fragment manager.
        if (getFragmentManager() == null) {
            return;
        }
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(RecordDialogFragment.newInstance(true), "")
                    .commitAllowingStateLoss();
        }
    }

    @OnPermissionDenied({"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void showRecordPermissionDenied() {
        PermissionHelper.showPermissionDialog(getActivity(), mRecordPermissionHintModel);
    }

    @OnNeverAskAgain({"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void showRecordPermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(getActivity(), mRecordPermissionHintModel);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void requestScanPermission() {
        // Opens the scanner from this fragment, so its result returns to onActivityResult here.
        CaptureActivity.open(PageLoadFragment.this);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void showScanPermissionDenied() {
        PermissionHelper.showPermissionDialog(getActivity(), mCameraPermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void showScanPermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(getActivity(), mCameraPermissionHintModel);
    }


    //保存图片
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestWriteStoragePermission() {
        // Passes the poster data read from localStorage to the save screen as a save-image
        // request.
        SaveAlbumActivity.open(PageLoadFragment.this, SaveAlbumActivity.SAVE_IMAGE, mImageData);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showWriteStoragePermissionDenied() {
        PermissionHelper.showPermissionDialog(getActivity(), mWriteStoragePermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showWriteStoragePermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(getActivity(), mWriteStoragePermissionHintModel);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so that PageLoadFragmentPermissionsDispatcher can call the
        // matching granted, denied or never-ask-again method.
        PageLoadFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //----------------------For Permission Manage----------------------//

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 网页文件输入选好的附件（没选时交给网页 null）
            case 995: {
                if (mUploadMessage == null) {
                    break;
                }
                // A cancelled picker or missing data gives null, so the page's file input is still
                // answered.
                List<Uri> uriList = Activity.RESULT_OK != resultCode || data == null ? null
                        : data.getParcelableArrayListExtra(ChooseAlbumActivity.EXTRA_MULTI_IMAGE_URI);
                mUploadMessage.onReceiveValue(uriList == null ? null : uriList.toArray(new Uri[0]));
                // The callback is dropped after one answer, so the next chooser stores a fresh
                // one.
                mUploadMessage = null;
                break;
            }
            // 扫码结果
            case 997: {
                // A missing intent, missing extras or an empty result ends handling without
                // opening anything.
                if (data == null) {
                    break;
                }
                if (data.getExtras() == null) {
                    break;
                }
                String result = data.getStringExtra("result");
                if (TextUtils.isEmpty(result)) {
                    break;
                }
                // 判断是否是条形码
                boolean isBarCode = data.getBooleanExtra("isBarCode", false);
                if (isBarCode) {
                    // For barcodes, the scanned value is appended as the code parameter of a shop
                    // search URL on the API base URL. For example, 123 gives the base URL followed
                    // by the path ending in code=123.
                    String url = API.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + result;
                    openDetailPage(url);
                } else {
                    // Non-barcode results open only when they contain "http"; plain text is
                    // ignored.
                    if (result.contains("http")) {
                        openDetailPage(result);
                    }
                }
                break;
            }
            case LoadActivity.CODE_PAGE_BACK: {
                // Returning from a child page with data triggers the page-back bridge action and
                // marks the page so that later EventOnPageRefresh events reload it.
                if (data == null) {
                    break;
                }
                Logger.i(TAG + ",onBack  title=" + bwvContent.getTitle());
                if (actionsCreator != null) {
                    actionsCreator.do_pageBack();
                    mIsCalledPageBack = true;
                }
            }
            default:
                break;
        }
    }

    private void openDetailPage(String url) {
        // Empty URLs are ignored; others open in a new LoadActivity started from this fragment.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(PageLoadFragment.this, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchSwipeEdge(EventOnTouchSwipeEdge eventOnTouchSwipeEdge) {
        // Edge-swipe touches disarm the tap gate, so a swipe is not treated as a tap on a link.
        mCanLoadNewPage = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload eventOnForcePageReload) {
        if (getActivity() != null) {
            // A plain reload re-syncs cookies for mUrl, while a language switch only writes the
            // stored app language into the cookies; both then reload if the WebView still exists.
            if (!eventOnForcePageReload.isSwitchLang()) {
                CookieUtils.syncCookie(getActivity(), mUrl);
            } else {
                String realCookieStr = CookieRealmHelper.getAppLanguage(getActivity());
                CookieUtils.syncCookieLanguage(getActivity(), realCookieStr);
            }
            if (bwvContent != null) {
                bwvContent.reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRefresh(EventOnPageRefresh eventOnPageRefresh) {
        // Reloads only while this page is active and after it has received a page-back result;
        // once set, that flag stays set in this class.
        if (mIsPageActivated && mIsCalledPageBack) {
            if (bwvContent != null) {
                bwvContent.reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity eventOnSelectCity) {
        // Picks made for posting are ignored; a chosen city reloads the page with the progress bar
        // shown.
        if (eventOnSelectCity.isFromPost()) {
            return;
        }
        if (eventOnSelectCity.getSiteCity() != null) {
            if (bwvContent != null) {
                mIsShowProgress = true;
                bwvContent.reload();
            }
        }
    }

    /**
     * Watches WebView touches to arm the tap gate on finger-down and disarm it for any scroll,
     * fling or long press. It returns false so the page still handles the events.
     */
    class HomeGestureDetectorListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            mCanLoadNewPage = true;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            mCanLoadNewPage = false;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            mCanLoadNewPage = false;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            mCanLoadNewPage = false;
            return false;
        }
    }

    /**
     * Decides where a redirectNative request goes once the function list arrives. It holds the
     * fragment and the parsed name, code and link.
     */
    static class RedirectNativeCallback implements HNCallback<List<FuncResp>, HNError> {

        final PageLoadFragment fragment;
        final String name;
        final String code;
        final String link;

        RedirectNativeCallback(PageLoadFragment fragment, String name, String code, String link) {
            this.fragment = fragment;
            this.name = name;
            this.code = code;
            this.link = link;
        }

        @Override
        public void onFail(HNError e) {
            // A failed lookup falls back to redirectModuleHome with the same values.
            fragment.redirectModuleHome(name, code, link);
        }

        @Override
        public void onSuccess(List<FuncResp> list) {
            FuncResp resp = null;
            // The first entry whose code equals the requested code is used; later duplicates are
            // skipped.
            for (FuncResp funcResp : list) {
                if (funcResp.getCode().equals(code)) {
                    resp = funcResp;
                    break;
                }
            }
            // An unknown code falls back to redirectModuleHome. A known native code opens natively
            // only when the entry does not ask for H5; otherwise it goes home or opens the link in
            // LoadActivity.
            if (resp == null) {
                fragment.redirectModuleHome(name, code, link);
            } else {
                if (fragment.isNativeModuleCode(resp.getCode()) && !resp.isShowH5()) {
                    ModuleHomeActivity.open(fragment.getActivity(), name, code, link);
                } else if (fragment.isHomeNavCode(code)) {
                    EventBus.getDefault().post(new EventOnLoadHome(link));
                } else {
                    LoadActivity.openFromFragment(fragment, link);
                }
            }
        }
    }
}
