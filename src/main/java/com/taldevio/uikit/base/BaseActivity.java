/*
 * Base for the app's screens. It pins the font scale at 1, gives most layouts a transparent
 * immersive status bar, and provides swipe-back through a helper. Each activity also gets its own
 * Realm and HTTP client factory. Static state is shared by all instances: a list of live
 * activities, a handler bound to the most recently resumed activity, and a single 30-second
 * schedule. Through that handler, the schedule asks the server whether the logged-in user is still
 * online and logs out locally if not. The class also offers logout, double-press exit, UMeng share
 * setup, nav-code helpers and push-token recording.
 */
package com.taldevio.uikit.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taldevio.business.actions.base.ActionsCreator;
import com.taldevio.business.dispatcher.HNDispatcher;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.business.model.AppInfoModel;
import com.taldevio.business.model.ShareInfoModel;
import com.taldevio.business.store.UMengStore;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.command.LogoutCommand;
import com.taldevio.function.command.PushUnBindCommand;
import com.taldevio.function.command.base.Control;
import com.taldevio.function.listener.StatusListener;
import com.taldevio.function.receiver.LogoutReceiver;
import com.taldevio.function.receiver.PushUnBindReceiver;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.concurrency.ScheduleThreadPoolManager;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnPageRefresh;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.HNUserInfoResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.event.EventOnGetPushToken;
import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uikit.ui.share.ShareDialogFragment;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SwipeBackActivityBase by delegating every call to mHelper.
 */
public abstract class BaseActivity extends FragmentActivity implements SwipeBackActivityBase {
    private final String TAG = BaseActivity.class.getSimpleName();
    private final HNDispatcher dispatcher = HNDispatcher.getDefault();
    /**
     * Static registry of live BaseActivity instances: entries are added in onCreate, removed in
     * onDestroy, and finished together by finishAll.
     */
    private static final List<Activity> activityList = new ArrayList<>();
    // 首页后退显示"再按一次退出程序"时记录的系统时间
    private static long lastClickTime = 0;

    private static final int MSG_CHECK_USER_STATUS = 100;
    /**
     * One schedule shared by all instances. It is created in the first onResume, and nothing in
     * this class cancels it, so checks continue as screens change.
     */
    private static ScheduledFuture mCheckUserStatusFuture;
    /**
     * Shared main-thread handler. onResume rebinds it to the screen being resumed, so status
     * checks run against that activity.
     */
    private static BaseHandler mHandler;
    private SwipeBackActivityHelper mHelper;
    private HNClientFactory clientFactory;
    public Realm realm;
    protected final AppInfoModel appInfo = AppInfoModel.INSTANCE;
    protected AppConfigModel appConfig = null;

    /**
     * 字体缩放非默认值时重置为默认值
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies its font-scale reset before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = (resources == null ? null : resources.getConfiguration());
        // Example: a system font scale of 1.3 is overwritten to 1 and written back with
        // updateConfiguration, so text sizes ignore the user's font setting.
        if (configuration != null && configuration.fontScale != 1){
            //非默认值
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Splash and welcome layouts keep their own window setup. Every other layout hides the
        // soft keyboard on entry and gets the immersive status bar.
        if (R.layout.activity_splash != layoutResID
                && R.layout.activity_welcome != layoutResID){
            Window window = getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            setImmersiveStatusBar(this);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension in pixels and returns 0 when the
     * identifier is not found.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private void setImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Below KitKat the window is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, content is laid out under the status bar, and the
                // translucent flag is swapped for drawing the bar background in transparent.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                //现在设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the flags set above, so from M on LAYOUT_STABLE
                // is dropped and dark status-bar icons are requested.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N on, reflection sets the hidden DecorView field for the semi-transparent
                // status bar colour to transparent. A lookup failure is only printed, and the
                // default tint stays.
                try {
                    Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt( window.getDecorView(), Color.TRANSPARENT );  //改为透明
                } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                    e.printStackTrace();
                }
            } else {
                // Below N, FLAG_TRANSLUCENT_STATUS is added through the attributes, so on Lollipop
                // and M the flag cleared earlier is set again.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Delivers MSG_CHECK_USER_STATUS, posted from the scheduler thread, to handleUserStatus of its
     * activity on the main looper.
     */
    private static class BaseHandler extends HNWeakHandler<BaseActivity> {
        BaseHandler(Looper looper, BaseActivity reference) {
            super(looper, reference);
        }

        @Override
        protected void handleMessage(BaseActivity reference, Message msg) {
            switch (msg.what) {
                case MSG_CHECK_USER_STATUS:
                    reference.handleUserStatus();
                    break;
            }
        }
    }

    // 定时检测用户状态的任务
    private static final Runnable mCheckUserStatusTask = new Runnable() {
        // Runs on the scheduler's thread every 30 seconds. It only posts a message, leaving the
        // check itself to the handler on the main thread.
        public void run() {
            // 告诉主线程执行任务
            mHandler.sendEmptyMessage(MSG_CHECK_USER_STATUS);
        }
    };

    /**
     * Finishes every registered activity. The list is emptied right away instead of waiting for
     * each onDestroy to remove its own entry.
     */
    private void finishAll() {
        for (Activity activity : activityList) {
            if (null != activity) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * Unchecked cast: the caller's expected type must match the actual view, or a
     * ClassCastException occurs at the assignment.
     */
    protected final <E extends View> E getView(int id) {
        return (E) findViewById(id);
    }

    /**
     * Registers the store under the given id with the shared default HNDispatcher.
     */
    protected void registerStore(String id, Store store) {
        dispatcher.register(id, store);
    }

    protected void initData() {

    }

    protected void registerStores() {

    }

    /**
     * The swipe-back helper must exist before onPostCreate and findViewById use it. The client
     * factory captures the cookie string stored at this moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()));
        // Each activity opens its own Realm instance and closes it in onDestroy.
        realm = Realm.getDefaultInstance();
        activityList.add(this);

        // 添加全局Handler
        if (mHandler == null) {
            // Only the first activity creates the handler here; later activities take it over in
            // onResume.
            mHandler = new BaseHandler(Looper.getMainLooper(), this);
        }
    }

    @Override
    protected void onResume() {
        // Next, the shared handler is replaced with one bound to this activity. If no schedule
        // exists yet, the status check is then started with zero initial delay and a 30-second
        // period.
        super.onResume();
        // 定时检测交给当前显示的界面：最早的界面关闭后也继续检测
        mHandler = new BaseHandler(Looper.getMainLooper(), this);
        if (mCheckUserStatusFuture == null) {
            // 开启定时任务,检测用户状态
            mCheckUserStatusFuture =
                    ScheduleThreadPoolManager
                            .getInstance()
                            .scheduleWithFixedDelay(mCheckUserStatusTask, 0, 30, TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only queued messages are cleared. The schedule keeps posting to this handler until
        // another activity resumes and replaces it.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityList.remove(this);
        // realm is set to null after closing, so later code in this instance can tell it is gone.
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public void onBackPressed() {
        // On the home screen, back goes through the double-press exit. Elsewhere, an
        // IllegalStateException from the default back handling is logged instead of propagating.
        if (this instanceof HomeActivity) {
            exit();
        } else {
            try {
                super.onBackPressed();
            } catch (IllegalStateException ex) {
                Log.e(TAG, "onBackPressed exception:" + ex);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Falls back to the swipe-back helper's lookup when the content view lacks the id,
        // provided onCreate has already created the helper.
        T v = super.findViewById(id);
        if (v == null && mHelper != null)
            return (T) mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the scroll-to-finish animation runs.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * 处理用户状态
     */
    private void handleUserStatus() {
        // 获取当前登录用户信息
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        // With no logged-in user, the check makes no request.
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getUserId();
        // Asks the server for the user's online flag. A failure is ignored, and the next tick
        // tries again.
        clientFactory.getUserInfo(userId, new HNCallback<HNUserInfoResp, HNError>() {
            @Override
            public void onSuccess(HNUserInfoResp rsp) {
                Logger.i(TAG + ", handleUserStatus  online=" + rsp.isOnline());
                // Login is checked again because the user may have logged out while the request
                // was in flight. Logout, page refresh and the toast happen only when the user is
                // still logged in and the server reports them offline.
                if (AccountUtils.getHNUserInfo() != null && !rsp.isOnline()) {
                    logout();
                    EventBus.getDefault().post(new EventOnPageRefresh());

                    // 提示用户
                    String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
                    // The toast text comes from the cached multi-language site config. When the
                    // JSON or its site config is missing, the bundled toast_account_offline string
                    // is used instead.
                    MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);

                    TextSiteConfigResp siteConfig = (textResp == null ? null : textResp.getSiteConfig());
                    Toast.makeText(
                            getApplicationContext(),
                            siteConfig == null ? getString(R.string.toast_account_offline) : siteConfig.getTextToastAccountOffline(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * 用户退出
     */
    protected void logout() {
        // 友盟监听
        UMAuthListener authListener = new UMAuthListener() {
            // All four authorisation callbacks are empty; the listener is only passed to the
            // logout command through the map.
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };

        // Both commands receive this same map, keyed by constant names. It holds the activity, the
        // auth listener and the user id, which is "" when nobody is logged in.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("com.taldevio.business.Constant.activity", this);
        parameters.put("com.taldevio.business.Constant.umAuthListener", authListener);
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        parameters.put("com.taldevio.business.Constant.userId", userInfo != null ? userInfo.getUserId() : "");
        // 退出登录并推送解绑
        Control.INSTANCE.doCommand(new LogoutCommand(new LogoutReceiver()), parameters, null);
        // The stored user and both cookie stores are cleared only after the user id has been read
        // into the map.
        Control.INSTANCE.doCommand(new PushUnBindCommand(new PushUnBindReceiver()), parameters, null);
        AccountUtils.clearHNUserInfo();
        CookieRealmHelper.clearUserCookie(getApplicationContext());
        CookieUtils.removeCookie(getApplicationContext());
    }

    /**
     * Returns true for the eight listed module codes and false otherwise. Null also gives false,
     * because equals is called on the literals.
     */
    public boolean isNativeModuleCode(String navCode) {
        if ("house".equals(navCode)) {
            return true;
        } else if ("job".equals(navCode)) {
            return true;
        } else if ("info".equals(navCode)) {
            return true;
        } else if ("waimai".equals(navCode)) {
            return true;
        } else if ("article".equals(navCode)) {
            return true;
        } else if ("shop".equals(navCode)) {
            return true;
        } else if ("tuan".equals(navCode)) {
            return true;
        } else {
            return "tieba".equals(navCode);
        }
    }

    /**
     * True only for "index" or "member"; null gives false.
     */
    public boolean isHomeNavCode(String navCode) {
        if ("index".equals(navCode)) {
            return true;
        } else {
            return "member".equals(navCode);
        }
    }

    /**
     * Returns the url of the first entry whose code equals navCode, or "" when none matches or the
     * list is empty. Neither navCode nor funcList may be null.
     */
    protected String getSatisfiedModuleUrl(List<FuncResp> funcList, String navCode) {
        String moduleUrl = "";
        for (FuncResp module : funcList) {
            if (navCode.equals(module.getCode())) {
                moduleUrl = module.getUrl();
                break;
            }
        }
        return moduleUrl;
    }

    protected void exit() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a press at 10,000 ms shows the toast and is recorded. A second press at 11,500
        // ms (1,500 ≤ 2,000) finishes all activities, while one at 12,500 ms shows the toast
        // again. Because the static start value is 0, the first press always shows the toast.
        if ((currentTimeMillis - lastClickTime) > 2000) {
            lastClickTime = currentTimeMillis;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finishAll();
        }
    }

    /**
     * 通过友盟进行分享
     */
    /** 登录平台的配置（JSON）里的一项；门户没配这个平台或配了空串时为 "" */
    public static String configValue(String json, String key) {
        // A null parse result gives "". An object without the key gives null from getString.
        JSONObject object = JSON.parseObject(json);
        return object == null ? "" : object.getString(key);
    }

    public void openShare(String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        // The UMeng store is registered again on every call, before the share SDK is initialised.
        registerStore("store_umeng", new UMengStore());
        // The listener's start and end do nothing. Without loginInfo, every QQ, WeChat and Weibo
        // id and key passed below is "".
        StatusListener shareListener = new StatusListener() {

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        };
        // QQ / 微信 / 微博 -- init
        new ActionsCreator(this, null, shareListener)
                .withQQAppId(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getQQ(), "appid") : "")
                .withQQAppKey(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getQQ(), "appkey") : "")
                .withWechatAppId(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getWechat(), "appid") : "")
                .withWechatSecret(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getWechat(), "appsecret") : "")
                .withWeiboAkey(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getSina(), "akey") : "")
                .withWeiboSkey(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getSina(), "skey") : "")
                .init_umeng();
        // The share data carries R.mipmap.icon as its image resource alongside the given url.
        ShareInfoModel shareInfo = new ShareInfoModel(
                shareTitle, shareContent, shareUrl, shareImageUrl, R.mipmap.icon);
        // commitAllowingStateLoss lets the dialog be added even after state was saved, where
        // commit would throw. The cost is that the transaction is not restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(ShareDialogFragment.newInstance(shareInfo, shareUrl), "")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that login and share flows started from this
        // screen receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 推送token（注册回调常在启动页时到来，页面注册后仍收到）
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetPushToken(EventOnGetPushToken event) {
        // As a sticky MAIN-thread subscriber, this also receives the last token posted before
        // registration. The stored push switch is recorded as "on" or "off".
        appInfo.pushToken = event.getPushToken();
        if (AccountUtils.getPushStatus(getApplicationContext())) {
            appInfo.pushStatus = "on";
        } else {
            appInfo.pushStatus = "off";
        }
    }
}
