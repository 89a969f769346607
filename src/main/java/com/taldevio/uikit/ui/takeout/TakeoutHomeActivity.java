/*
 * Hosts the take-out module: a bottom navigation bar switches among four pages kept in pageList,
 * where the index equals the nav position. Page 0 is TakeOutHomeFragment, added at once in
 * initView. Pages 1 to 3 are PageLoadFragment web pages, added to the container the first time
 * they are picked and only hidden or shown after that. A "more" checkbox toggles a module panel,
 * which a server request fills; that same response sets the share fields and can replace moduleUrl
 * and page 1. initView must run before initData, which uses bottomNavBar and appends pages after
 * index 0.
 */
package com.taldevio.uikit.ui.takeout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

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
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.MoreModuleResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.LoadStatusFragment;
import com.taldevio.uikit.common.helper.SkinHelper;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;
import com.taldevio.uikit.ui.PageLoadFragment;
import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uikit.ui.news.NewsHomeFragment;
import com.taldevio.uikit.ui.widget.MoreModuleLayout;
import com.taldevio.uikit.ui.widget.TakeoutBottomNavBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 外卖
 */
public class TakeoutHomeActivity extends BaseActivity {
    /**
     * Extra key for the home flag, which hides the title bar, skips status-bar padding and makes
     * back call exit().
     */
    private static final String EXTRA_IS_HOME = "isHome";

    /**
     * Holds, by index, the home fragment, the paotui page, the take-out order page and the user
     * center. The flag passed in is isFirstLoad: false for the home fragment because it is added
     * immediately, true for pages still to be added.
     */
    private final List<LoadStatusFragment> pageList = new ArrayList<>();

    private int currentPosition = 0;
    /**
     * Previously selected nav index, used to clear that item's selected look on the next tap.
     */
    private int lastPosition = 0;
    private TakeoutBottomNavBar bottomNavBar;
    private String title;
    private String moduleCode;
    /**
     * 是否是首页打开
     */
    private boolean isHome = false;
    /**
     * 分享描述
     */
    private String shareDescription;
    /**
     * 分享图标
     */
    private String shareLogo;
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享的url
     */
    private String moduleUrl;
    /**
     * 更多模块开关
     */
    private CheckBox moreCheck;
    /**
     * 更多模块UI
     */
    private MoreModuleLayout moreModuleLayout;

    /**
     * Application context, used to read the app config in initData.
     */
    private Context context;
    /**
     * Fragment now shown in the container; it is hidden when another page is shown.
     */
    private Fragment currentFragment;

    /**
     * Does nothing if the caller is null or already destroyed; the title travels under the key
     * "title".
     */
    public static void open(Activity activity, String title, boolean home) {
        if (null == activity || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, TakeoutHomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean(EXTRA_IS_HOME, home);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_takeout_home);
        context = getApplicationContext();
        if (getIntent() != null) {
            Bundle args = getIntent().getExtras();
            // With no extras, isHome is false and title and moduleUrl are empty. An empty
            // moduleUrl makes page 1 load just "/paotui.html" until the server response replaces
            // it.
            isHome = args != null && args.getBoolean(EXTRA_IS_HOME, false);
            title = args != null ? args.getString("title", "") : "";
            moduleUrl = args != null ? args.getString(ModuleHomeActivity.EXTRA_MODULE_URL, "") : "";
            // Fixed code matched against server module codes, both to pick the share data and to
            // recognise a tap on this module.
            moduleCode = "waimai";
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Store registration happens here, after creation, rather than in onCreate.
        getSwipeBackLayout().setEnableGesture(true);
        registerStores();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirstOpen is static, so it is shared by every instance and is cleared the first time a
        // resume finds a NewsHomeFragment as the current page.
        if (isCurrentPageHome() && isFirstOpen) {
            isFirstOpen = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, nothing else runs.
        if (Jzvd.backPress()) {
            return;
        }
        if (isHome) {
            exit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private static boolean isFirstOpen = true;


    private boolean isCurrentPageHome() {
        return currentFragment instanceof NewsHomeFragment;
    }

    private void initView() {
        // When not opened as home, the root is padded by the status bar height so its content
        // starts below the status bar.
        if (!isHome) {
            LinearLayout layout_root = getView(R.id.layout_root);
            layout_root.setPadding(0, super.getStatusBarHeight(), 0, 0);
        }
        RelativeLayout layout_title_bar = getView(R.id.layout_title_bar);
        layout_title_bar.setVisibility(isHome ? View.GONE : View.VISIBLE);
        // The back icon calls the base back handling directly, bypassing the video and isHome
        // checks in onBackPressed.
        getView(R.id.iv_back).setOnClickListener(v -> super.onBackPressed());
        ((TextView) getView(R.id.tv_title)).setText(title);
        moreModuleLayout = getView(R.id.layout_more_module);
        moreModuleLayout.setOnClickModuleListener(new MoreModuleLayout.OnClickModuleListener() {
            @Override
            public void onClickModule(@NonNull FuncResp funcResp) {
                // Modules that are not native, or are flagged to show as H5, open as web pages.
                // Home nav codes go to HomeActivity with the skin config, and the rest go to
                // LoadActivity; an empty URL is ignored.
                if (!isNativeModuleCode(funcResp.getCode()) || funcResp.isShowH5()) {
                    if (isHomeNavCode(funcResp.getCode())) {
                        HomeActivity.open(TakeoutHomeActivity.this, funcResp.getUrl(), SkinHelper.getSKinConfig(getApplicationContext()));
                    } else {
                        TakeoutHomeActivity.this.openDetailPage(funcResp.getUrl());
                    }
                    return;
                }
                //如果点击的是当前模块则不响应
                if ("waimai".equals(funcResp.getCode())) {
                    // Unchecking fires the checkbox listener, which closes the panel.
                    moreCheck.setChecked(false);
                    return;
                }
                ModuleHomeActivity.open(TakeoutHomeActivity.this, funcResp.getName(), funcResp.getCode(), funcResp.getUrl());
            }

            @Override
            public void onOpenShare() {
                // Closing the panel through the checkbox comes before the share sheet opens.
                moreCheck.setChecked(false);
                openShare(shareTitle, shareDescription, moduleUrl, shareLogo);
            }
        });
        moreCheck = getView(R.id.check_more);
        // This toggles the visibility rather than reading isChecked, so each checked change flips
        // the panel once.
        moreCheck.setOnCheckedChangeListener((buttonView, isChecked) -> moreModuleLayout.setVisibility(View.GONE == moreModuleLayout.getVisibility() ? View.VISIBLE : View.GONE));
        bottomNavBar = getView(R.id.layout_bottom_nav_bar);
        // The lambda parameter shadows the field. Re-tapping the selected item does nothing. From
        // 0, a tap on 2 clears item 0, selects item 2, shows pageList[2] and then sets
        // lastPosition to 2.
        bottomNavBar.setOnClickNavItemListener(currentPosition -> {
            if (TakeoutHomeActivity.this.currentPosition == currentPosition) {
                return;
            }
            TakeoutHomeActivity.this.currentPosition = currentPosition;
            bottomNavBar.refreshBottomNavigationUnSelected(lastPosition);
            bottomNavBar.refreshBottomNavigationSelected(TakeoutHomeActivity.this.currentPosition);
            refreshCurrentPage(TakeoutHomeActivity.this.currentPosition);
            lastPosition = TakeoutHomeActivity.this.currentPosition;
        });
        // The home fragment is built from whatever moduleUrl the intent supplied.
        Fragment fragment = TakeOutHomeFragment.newInstance(moduleUrl);
        pageList.add(new LoadStatusFragment(fragment, false));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments restored into the container after recreation are removed, so the new home
        // fragment is not stacked on top of old ones.
        for (Fragment restored : fragmentManager.getFragments()) {
            if (restored != null && restored.getId() == R.id.frameLayout_home) {
                transaction.remove(restored);
            }
        }
        currentFragment = fragment;
        transaction.add(R.id.frameLayout_home, currentFragment).show(currentFragment).commit();
    }

    private void openDetailPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.open(TakeoutHomeActivity.this, url);
    }

    @Override
    protected void initData() {
        AppConfigModel appConfigModel = AppInfoUtils.getAppConfigs(context);
        // The user center base is the configured user index, falling back to the API base URL when
        // that is empty.
        String userCenterUrl = TextUtils.isEmpty(appConfigModel.getUserIndex()) ? API.getInstance().getBaseUrl() : appConfigModel.getUserIndex();
        // Appended after index 0, so the order here fixes nav positions 1, 2 and 3.
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(moduleUrl + "/paotui.html"), true));
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(userCenterUrl + "/order-waimai.html"), true));
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(userCenterUrl), true));
        bottomNavBar.resetAllBottomNavigation();
        // currentPosition is 0 at this point, so the home item starts selected.
        bottomNavBar.refreshBottomNavigationSelected(currentPosition);
        // Module requests carry the realm cookie string.
        HNClientFactory clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()));
        clientFactory.getMoreModuleList(new HNCallback<List<MoreModuleResp>, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                // On failure the more button is disabled and hidden, leaving its space in the
                // layout.
                if (null == moreCheck) {
                    return;
                }
                moreCheck.setEnabled(false);
                moreCheck.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> result) {
                if (null == moreCheck) {
                    return;
                }
                moreCheck.setEnabled(true);
                moreCheck.setVisibility(View.VISIBLE);
                List<FuncResp> moreModuleRespList = new ArrayList<>();
                // Each server item is copied field by field into a FuncResp, the type the panel
                // consumes.
                for (MoreModuleResp item : result) {
                    FuncResp moreModuleResp = new FuncResp();
                    moreModuleResp.setName(item.getName());
                    moreModuleResp.setCode(item.getCode());
                    moreModuleResp.setIconUrl(item.getIconUrl());
                    moreModuleResp.setUrl(item.getUrl());
                    moreModuleResp.setTitle(item.getTitle());
                    moreModuleResp.setDescription(item.getDescription());
                    moreModuleResp.setLogo(item.getLogo());
                    moreModuleRespList.add(moreModuleResp);
                    // The entry whose code equals moduleCode supplies the share title, description
                    // and logo, and replaces moduleUrl.
                    if (item.getCode().equals(moduleCode)) {
                        //分享的标题
                        shareTitle = item.getTitle();
                        //分享的描述
                        shareDescription = item.getDescription();
                        //分享的图标
                        shareLogo = item.getLogo();
                        //分享的url
                        moduleUrl = item.getUrl();
                        // Page 1 is rebuilt from the server URL and marked first-load, so it is
                        // added to the container when next picked.
                        pageList.set(1, new LoadStatusFragment(PageLoadFragment.newInstance(moduleUrl + "/paotui.html"), true));
                    }
                }
                // The panel gets every module, including this one; tapping this one only closes
                // the panel.
                moreModuleLayout.refreshModule(moreModuleRespList);
            }
        });
    }

    @Override
    protected void registerStores() {
        // Each store is registered under its own string key.
        registerStore("store_app_config", new AppStore());
        registerStore("store_qq", new QQStore());
        registerStore("store_wechat", new WeChatStore());
        registerStore("store_weibo", new WeiboStore());
        registerStore("store_umeng", new UMengStore());
        registerStore("store_alipay", new AliPayStore());
        registerStore("store_facebook", new FacebookStore());
    }

    /**
     * The parameter is also written back into the field.
     */
    private void refreshCurrentPage(int currentPosition) {
        this.currentPosition = currentPosition;
        // Out-of-range positions are ignored: with 4 pages, position 4 fails because the size 4 is
        // less than 5.
        if (pageList.isEmpty() || pageList.size() < currentPosition + 1) {
            return;
        }
        LoadStatusFragment loadPage = pageList.get(currentPosition);
        if (null == loadPage) {
            return;
        }
        Fragment currentFragment = loadPage.getFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The old page is hidden in the same transaction that shows the new one.
        if (null != this.currentFragment) {
            transaction.hide(this.currentFragment);
        }
        // On the first pick the page is added and its flag cleared; later picks only show it.
        // commitAllowingStateLoss keeps a tap made after the state is saved from throwing.
        if (loadPage.isFirstLoad()) {
            transaction.add(R.id.frameLayout_home, currentFragment).show(currentFragment).commitAllowingStateLoss();
            loadPage.setFirstLoad(false);
            this.currentFragment = currentFragment;
        } else {
            transaction.show(currentFragment).commitAllowingStateLoss();
            this.currentFragment = currentFragment;
        }
    }
}
