package com.taldevio.uikit.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldevio.business.API;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.business.store.AliPayStore;
import com.taldevio.business.store.AppStore;
import com.taldevio.business.store.FacebookStore;
import com.taldevio.business.store.QQStore;
import com.taldevio.business.store.UMengStore;
import com.taldevio.business.store.WeChatStore;
import com.taldevio.business.store.WeiboStore;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnLoadHome;
import com.taldevio.nativeui.common.kumanIM.KMUserInfo;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.BottomNavigationResp;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.LoadStatusFragment;
import com.taldevio.uikit.common.helper.LocationHelper;
import com.taldevio.uikit.common.helper.SkinHelper;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.PageLoadFragment;
import com.taldevio.uikit.ui.chat.KumanChatActivity;
import com.taldevio.uikit.ui.widget.BottomNavBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App 首页：第一个底部导航为所选皮肤的首页，其余为门户网页
 */
public class HomeActivity extends BaseActivity {
    private final String TAG = HomeActivity.class.getSimpleName();
    private static final String EXTRA_URL = "HomeActivity.url";
    private static final String EXTRA_SKIN = "HomeActivity.skin";
    private static final String EXTRA_AD_URL = "HomeActivity.adUrl";
    private static final String EXTRA_IM_SENDER = "HomeActivity.imSender";
    private static final String EXTRA_IM_TARGET = "HomeActivity.imTarget";

    private BottomNavBar mBottomNavBar;
    private final List<LoadStatusFragment> mPageList = new ArrayList<>();
    private Fragment mCurrentFragment;
    private int mCurrentPosition = 0;
    // 皮肤的首页（第一个底部导航）
    private Fragment mHomeFragment;
    // 底部导航，取到前为 null
    private List<BottomNavigationResp> mNavList;
    // 底部导航取到前要求显示的网址
    private String mPendingUrl;

    public static void open(Activity activity, String url, String skin) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SKIN, skin);
        activity.startActivity(intent);
    }

    /**
     * 推送的广告：打开首页，再打开广告页
     */
    public static void openAd(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_AD_URL, url);
        activity.startActivity(intent);
    }

    /**
     * 聊天消息的通知：打开首页，再打开聊天页
     */
    public static void openIMNotification(Activity activity, KMUserInfo sender, KMUserInfo target) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_IM_SENDER, sender);
        intent.putExtra(EXTRA_IM_TARGET, target);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_home);
        if (savedInstanceState != null) {
            // 恢复的页面不在 mPageList 中：移除后重新建立
            FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.frameLayout_home) {
                    restoredTransaction.remove(fragment);
                }
            }
            restoredTransaction.commit();
        }
        initView();
        initData();
        showUrl(getIntent().getStringExtra(EXTRA_URL));
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        offerLocatedCity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showUrl(intent.getStringExtra(EXTRA_URL));
        handleIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        registerStores();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void initView() {
        mBottomNavBar = getView(R.id.layout_bottom_nav_bar);
        // 首页的底部导航总是回到皮肤的首页
        mBottomNavBar.setOnClickNavItemListener(position -> {
            if (position == 0) {
                showHomePage(mHomeFragment);
            } else {
                selectPage(position);
            }
        });

        // 皮肤1、2、3各有原生首页；其他皮肤显示门户首页
        String skin = getIntent().getStringExtra(EXTRA_SKIN);
        // 推送通知打开的首页不带皮肤：用保存的皮肤
        skin = TextUtils.isEmpty(skin) ? SkinHelper.getSKinConfig(getApplicationContext()) : skin;
        Fragment homeFragment;
        if ("skin1".equals(skin)) {
            homeFragment = HomeAFragment.newInstance();
        } else if ("skin2".equals(skin)) {
            homeFragment = HomeBFragment.newInstance();
        } else if ("skin3".equals(skin)) {
            homeFragment = HomeCFragment.newInstance();
        } else {
            AppConfigModel appConfig = AppInfoUtils.getAppConfigs(getApplicationContext());
            homeFragment = PageLoadFragment.newInstance(appConfig.getAndroidIndex());
        }
        mPageList.add(new LoadStatusFragment(homeFragment, false));
        mCurrentFragment = homeFragment;
        mHomeFragment = homeFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_home, homeFragment).commit();
    }

    @Override
    protected void initData() {
        HNClientFactory clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()));
        clientFactory.getAllBottomNavigationInfoList(new HNCallback<List<BottomNavigationResp>, HNError>() {
            @Override
            public void onSuccess(List<BottomNavigationResp> navList) {
                mBottomNavBar.refreshAllNav(getApplicationContext(), navList);
                for (int i = 1; i < navList.size(); i++) {
                    mPageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(navList.get(i).getUrl()), true));
                }
                mBottomNavBar.resetAllBottomNavigation();
                mBottomNavBar.refreshBottomNavigationSelected(mCurrentPosition);
                mNavList = navList;
                if (mPendingUrl != null) {
                    showUrl(mPendingUrl);
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getAllBottomNavigationInfoList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });

        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        clientFactory.getUnreadMessageNum(Integer.parseInt(userInfo.getUserId()), new HNCallback<Integer, HNError>() {
            @Override
            public void onSuccess(Integer count) {
                mBottomNavBar.showUnreadMsg(count);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getUnreadMessageNum failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    @Override
    protected void registerStores() {
        registerStore("store_app_config", new AppStore());
        registerStore("store_qq", new QQStore());
        registerStore("store_wechat", new WeChatStore());
        registerStore("store_weibo", new WeiboStore());
        registerStore("store_umeng", new UMengStore());
        registerStore("store_alipay", new AliPayStore());
        registerStore("store_facebook", new FacebookStore());
    }

    private void handleIntent(Intent intent) {
        String adUrl = intent.getStringExtra(EXTRA_AD_URL);
        if (!TextUtils.isEmpty(adUrl)) {
            LoadActivity.open(this, adUrl);
        }
        KMUserInfo sender = intent.getParcelableExtra(EXTRA_IM_SENDER);
        KMUserInfo target = intent.getParcelableExtra(EXTRA_IM_TARGET);
        if (sender != null && target != null) {
            KumanChatActivity.open(this, sender, target);
        }
    }

    /**
     * 启动时定位到的城市与所选城市不同时，询问是否切换到定位城市
     */
    private void offerLocatedCity() {
        SiteCityResp locatedCity = LocationHelper.takeLocatedCity(getApplicationContext());
        if (locatedCity != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ToggleCityDialogFragment.newInstance(locatedCity), "").commitAllowingStateLoss();
        }
    }

    /**
     * 显示网址所在的底部导航页；不是底部导航的网址在首页的位置打开网页；为空或是门户首页时回到皮肤的首页。
     * 底部导航还没取到时，取到后再显示
     */
    private void showUrl(String url) {
        mPendingUrl = null;
        if (TextUtils.isEmpty(url) || pageOf(url).equals(pageOf(API.getInstance().getBaseUrl()))) {
            showHomePage(mHomeFragment);
            return;
        }
        if (mNavList == null) {
            mPendingUrl = url;
            return;
        }
        for (int i = 0; i < mNavList.size(); i++) {
            if (pageOf(url).equals(pageOf(mNavList.get(i).getUrl()))) {
                if (i == 0) {
                    showHomePage(mHomeFragment);
                } else {
                    selectPage(i);
                }
                return;
            }
        }
        showHomePage(PageLoadFragment.newInstance(url));
    }

    /**
     * 在第一个底部导航的位置显示 homePage：皮肤的首页只隐藏，之前打开的网页关闭
     */
    private void showHomePage(Fragment homePage) {
        selectPage(0);
        LoadStatusFragment homeStatus = mPageList.get(0);
        Fragment oldPage = homeStatus.getFragment();
        if (oldPage == homePage) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (oldPage == mHomeFragment) {
            fragmentTransaction.hide(oldPage);
        } else {
            fragmentTransaction.remove(oldPage);
        }
        if (homePage.isAdded()) {
            fragmentTransaction.show(homePage);
        } else {
            fragmentTransaction.add(R.id.frameLayout_home, homePage);
        }
        fragmentTransaction.commitAllowingStateLoss();
        homeStatus.setFragment(homePage);
        mCurrentFragment = homePage;
    }

    /**
     * 同一页面的网址相同：不计 http/https、主机大小写、默认端口、路径末尾的 / 和 # 之后的部分
     */
    private static String pageOf(String url) {
        Uri uri = Uri.parse(url == null ? "" : url.trim());
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        int port = uri.getPort() == 80 || uri.getPort() == 443 ? -1 : uri.getPort();
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        return host + ":" + port + path + "?" + query;
    }

    private void selectPage(int position) {
        if (position == mCurrentPosition || position >= mPageList.size()) {
            return;
        }
        mBottomNavBar.refreshBottomNavigationUnSelected(mCurrentPosition);
        mBottomNavBar.refreshBottomNavigationSelected(position);
        mCurrentPosition = position;

        LoadStatusFragment statusFragment = mPageList.get(position);
        Fragment targetFragment = statusFragment.getFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().hide(mCurrentFragment);
        if (statusFragment.isFirstLoad()) {
            fragmentTransaction.add(R.id.frameLayout_home, targetFragment);
            statusFragment.setFirstLoad(false);
        }
        fragmentTransaction.show(targetFragment).commitAllowingStateLoss();
        mCurrentFragment = targetFragment;
    }

    /**
     * 网页要求回到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadHome(EventOnLoadHome event) {
        showUrl(event.getUrl());
    }
}
