/*
 * Hosts the mall's main screen: a bottom navigation bar switches a single container between five
 * pages kept in pageList, where the index equals the nav position. Page 0 is a native
 * MallHomeFragment added in initView, and initData then appends four web pages: category, cart,
 * message and the user home. Each page is added to the container on its first selection and
 * afterwards only shown or hidden. refreshModuleUrl later fetches the function list and rebuilds
 * the category and cart entries with the returned shop URL.
 */
package com.taldevio.uikit.ui.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.LoadStatusFragment;
import com.taldevio.uikit.ui.PageLoadFragment;
import com.taldevio.uikit.ui.widget.MallBottomNavBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * mall 主页
 */
public class MallHomeActivity extends BaseActivity {

    /**
     * Prefix for the log line written when the function list request fails.
     */
    private final String TAG = MallHomeActivity.class.getSimpleName();

    /**
     * Application context, used for config and cookie lookups.
     */
    private Context context;

    private MallBottomNavBar bottomNavBar;

    private String title;
    /**
     * Read from the "moduleUrl" extra, which open does not set, so it is an empty string until
     * refreshModuleUrl succeeds.
     */
    private String moduleUrl;
    private static final String EXTRA_IS_HOME = "isHome";

    /**
     * The fragment now visible in the container; it is hidden before another one is shown.
     */
    private Fragment currentFragment;
    /**
     * Index matches the bottom nav position: 0 home, 1 category, 2 cart, 3 messages, 4 user home.
     */
    private final List<LoadStatusFragment> pageList = new ArrayList<>();
    private int currentPosition = 0;
    /**
     * Previously selected position, whose nav item is unselected on the next switch.
     */
    private int lastPosition = 0;

    /**
     * When true, back press calls exit() instead of the default back handling.
     */
    private boolean isHome = false;

    public static void open(Activity activity, String title, boolean isHome) {
        // Does nothing for a null or already destroyed activity.
        if (activity != null && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, MallHomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putBoolean(EXTRA_IS_HOME, isHome);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received only while the
        // activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_mall_home);
        context = getApplicationContext();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            isHome = bundle != null && bundle.getBoolean(EXTRA_IS_HOME, false);
            title = bundle == null ? "" : bundle.getString("title", "");
            moduleUrl = bundle != null ? bundle.getString("moduleUrl", "") : "";
        }
        // initView adds page 0 and initData appends pages 1–4. The order matters because pageList
        // positions must match the nav bar.
        initView();
        initData();
        refreshModuleUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Stores are registered here rather than in onCreate, after the swipe-back gesture is
        // enabled.
        getSwipeBackLayout().setEnableGesture(true);
        registerStores();
    }

    @Override
    public void onBackPressed() {
        if (isHome) {
            exit();
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        bottomNavBar = getView(R.id.layout_bottom_nav_bar);
        // Taps on the selected item are ignored. Otherwise the old item is unselected, the new one
        // selected, its page shown, and lastPosition updated for the next switch.
        bottomNavBar.setOnClickNavItemListener(position -> {
            if (currentPosition == position) {
                return;
            }
            currentPosition = position;
            bottomNavBar.refreshBottomNavigationUnSelected(lastPosition);
            bottomNavBar.refreshBottomNavigationSelected(currentPosition);
            refreshCurrentPage(currentPosition);
            lastPosition = currentPosition;
        });

        // add first page
        MallHomeFragment fragment = MallHomeFragment.newInstance(title, moduleUrl, isHome);
        // firstLoad is false because this fragment is added right below, unlike the later pages,
        // which are added on their first selection.
        pageList.add(new LoadStatusFragment(fragment, false));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Removes fragments the manager restored into the home container after recreation, so they
        // do not stay stacked under the new home fragment.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.frameLayout_home) {
                fragmentTransaction.remove(restored);
            }
        }
        currentFragment = fragment;
        fragmentTransaction.add(R.id.frameLayout_home, currentFragment).show(currentFragment).commit();
    }

    @Override
    protected void initData() {
        String webHost;
        AppConfigModel appConfigs = AppInfoUtils.getAppConfigs(context);
        // Example: with no user index configured, the message page is the API base URL plus
        // "/message.html", and the last page is the base URL itself.
        if (TextUtils.isEmpty(appConfigs.getUserIndex())) {
            // 未配置用户主页时使用默认地址
            webHost = API.getInstance().getBaseUrl();
        } else {
            webHost = appConfigs.getUserIndex();
        }
        // add other pages
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(moduleUrl + "/category.html", true), true));
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(moduleUrl + "/cart.html", true), true));
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(webHost + "/message.html", false), true));
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(webHost, false), true));

        // Clears every nav item and then highlights position 0, matching the page added in
        // initView.
        bottomNavBar.resetAllBottomNavigation();
        bottomNavBar.refreshBottomNavigationSelected(currentPosition);
    }

    @Override
    protected void registerStores() {
        // app
        registerStore("store_app_config", new AppStore());
        // share
        registerStore("store_qq", new QQStore());
        registerStore("store_wechat", new WeChatStore());
        registerStore("store_weibo", new WeiboStore());
        registerStore("store_umeng", new UMengStore());
        // pay
        registerStore("store_alipay", new AliPayStore());
        registerStore("store_facebook", new FacebookStore());

    }

    /**
     * 直接 切换到  商品分类页面
     */
    public void checkCategoryPage() {
        // Switches to the category page the same way a tap on nav position 1 would, and does
        // nothing if it is already selected.
        if (currentPosition == 1) {
            return;
        }
        currentPosition = 1;
        bottomNavBar.refreshBottomNavigationUnSelected(lastPosition);
        bottomNavBar.refreshBottomNavigationSelected(currentPosition);
        refreshCurrentPage(currentPosition);
        lastPosition = currentPosition;
    }


    private void refreshCurrentPage(int position) {
        currentPosition = position;
        // Positions without a page are ignored; for example, with 5 pages position 5 fails because
        // 5 < 6.
        if (pageList.isEmpty() || pageList.size() < position + 1) {
            return;
        }
        LoadStatusFragment statusFragment = pageList.get(position);
        if (statusFragment == null) {
            return;
        }
        Fragment targetFragment = statusFragment.getFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // A page not yet added is added and shown, then marked loaded; a loaded page is only
        // shown, so it keeps its state.
        if (statusFragment.isFirstLoad()) {
            // commitAllowingStateLoss lets a switch happen after state is saved without throwing,
            // at the cost of losing that transaction on restore.
            fragmentTransaction.add(R.id.frameLayout_home, targetFragment).show(targetFragment).commitAllowingStateLoss();
            statusFragment.setFirstLoad(false);
            currentFragment = targetFragment;
        } else {
            fragmentTransaction.show(targetFragment).commitAllowingStateLoss();
            currentFragment = targetFragment;
        }
    }

    private void refreshModuleUrl() {
        new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext())).getAllFuncInfoList(new HNCallback<List<FuncResp>, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                // Failure is only logged, and pages 1 and 2 keep the URLs built in initData.
                Logger.i(TAG + ", getAllFunInfoList failed, errCode:" + hnError.code() + "  errMsg:" + hnError.msg());
            }

            @Override
            public void onSuccess(List<FuncResp> funcRespList) {
                // The new entries start with firstLoad true, so the fresh fragment is added the
                // next time that position is selected. Size checks skip slots that do not exist
                // yet.
                moduleUrl = getSatisfiedModuleUrl(funcRespList, "shop");
                int size = pageList.size();
                if (size >= 2) {
                    pageList.set(1, new LoadStatusFragment(PageLoadFragment.newInstance(moduleUrl + "/category.html", true), true));
                }
                if (size >= 3) {
                    pageList.set(2, new LoadStatusFragment(PageLoadFragment.newInstance(moduleUrl + "/cart.html", true), true));
                }
            }
        });
    }


}
