/*
 * Hosts the news section: a title bar, a bottom navigation bar, a frame that swaps between
 * fragments, and a "more modules" panel toggled by a checkbox. onCreate reads the title and home
 * flag from the intent. initView then builds the views and adds the news home fragment, and
 * initData fills the rest of the page list and requests the module list from the server.
 * Bottom-nav clicks go through refreshCurrentPage, which hides the current fragment and shows the
 * one for that position; the first two positions both show the news home fragment, each on a
 * different tab. When this screen is the app's home, back calls exit() instead of the default back
 * handling.
 */
package com.taldevio.uikit.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.taldevio.uikit.ui.widget.MoreModuleLayout;
import com.taldevio.uikit.ui.widget.NewsBottomNavBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新闻首页
 */
public class NewsHomeActivity extends BaseActivity {

    private Context context;
    private NewsBottomNavBar bottomNavBar;

    /**
     * Static, so it is shared by every instance in the process; it is cleared on the first resume
     * that finds the news home fragment on screen.
     */
    private static boolean isFirstOpen = true;

    private static final String EXTRA_IS_HOME = "isHome";
    // 是否作为首页展示
    private boolean isHome = false;

    /**
     * Set to "article" in onCreate. The module-list entry with this code supplies the share fields
     * and the follow page URL.
     */
    private String moduleCode;

    private String title;

    /**
     * Fragment now shown in frameLayout_home; refreshCurrentPage hides it before showing the next
     * one.
     */
    private Fragment currentFragment;
    /**
     * Indexed by bottom-nav position: 0 is the news home fragment, 1 is a null placeholder
     * (position 1 reuses index 0), 2 is the publish page, 3 is the follow page once the module
     * list loads, and 4 is the my page.
     */
    private final List<LoadStatusFragment> pageList = new ArrayList<>();
    private int currentPosition = 0;
    /**
     * Previously selected nav position, kept so its item can be unselected on the next click.
     */
    private int lastPosition = 0;

    // 更多模块选择
    private MoreModuleLayout moreModuleLayout;
    private CheckBox moreCheck;

    /**
     * Share fields are filled from the module whose code matches moduleCode; they stay null until
     * the module-list request succeeds with that module.
     */
    private String shareLogo;
    private String shareDescription;
    private String shareTitle;
    private String moduleUrl;

    /**
     * Created from the cookie string that CookieUtils returns; used for the module-list request.
     */
    private HNClientFactory clientFactory;


    /**
     * Puts the title and home flag into the extras and starts this activity; does nothing if the
     * caller is null or already destroyed.
     */
    public static void open(Activity activity, String title, boolean isHome) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, NewsHomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean(EXTRA_IS_HOME, isHome);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus drops this instance when it is
        // destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_news_home);
        this.context = getApplicationContext();
        clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(context));
        if (null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            // Missing extras give a non-home screen with an empty title; moduleCode is set
            // whenever an intent exists.
            this.isHome = null != bundle && bundle.getBoolean(EXTRA_IS_HOME, false);
            this.title = null != bundle ? bundle.getString("title", "") : "";
            this.moduleCode = "article";
        }
        // initView must run before initData, because initData appends after the news home fragment
        // that initView puts at index 0 and uses bottomNavBar and moreCheck.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getSwipeBackLayout().setEnableGesture(true);
        // Stores are registered after creation completes, once the views and data requests are set
        // up.
        registerStores();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the flag is static, it changes at most once per process.
        if (isCurrentPageHome() && NewsHomeActivity.isFirstOpen) {
            NewsHomeActivity.isFirstOpen = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the video player handle back first, such as leaving full screen; if the player
        // consumed the press, nothing else happens.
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
        // Stops every playing video whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * 是否是首页那个页面
     *
     * @return true：是当前首页那个页面
     */
    private boolean isCurrentPageHome() {
        return this.currentFragment instanceof NewsHomeFragment;
    }

    /**
     * View初始化
     */
    private void initView() {

        // PaddingTop增加状态栏高度
        if (!isHome) {
            ((LinearLayout) getView(R.id.layout_root)).setPadding(0, super.getStatusBarHeight(), 0, 0);
        }

        ((RelativeLayout) getView(R.id.layout_title_bar)).setVisibility(isHome ? View.GONE : View.VISIBLE);

        ((ImageView) getView(R.id.iv_back)).setOnClickListener(view -> super.onBackPressed());
        ((TextView) getView(R.id.tv_title)).setText(title);

        this.moreModuleLayout = getView(R.id.layout_more_module);
        // Native module codes not flagged for H5 open ModuleHomeActivity; home-nav codes open
        // HomeActivity with the skin config; any other code opens its URL in a detail page.
        this.moreModuleLayout.setOnClickModuleListener(new MoreModuleLayout.OnClickModuleListener() {
            @Override
            public void onClickModule(@NonNull FuncResp funcResp) {
                // 菜单跳原生
                if (isNativeModuleCode(funcResp.getCode()) && !funcResp.isShowH5()) {
                    // 资讯跳转处理
                    if ("article".equals(funcResp.getCode())) {
                        // The article module is this screen, so the tap only unchecks the more
                        // button, and the checkbox listener then hides the panel.
                        moreCheck.setChecked(false);
                        return;
                    }
                    ModuleHomeActivity.open(NewsHomeActivity.this, funcResp.getName(), funcResp.getCode(), funcResp.getUrl());
                } else if (isHomeNavCode(funcResp.getCode())) {
                    HomeActivity.open(NewsHomeActivity.this, funcResp.getUrl(), SkinHelper.getSKinConfig(getApplicationContext()));
                } else {
                    // 其他菜单打开详情页
                    openDetailPage(funcResp.getUrl());
                }
            }

            @Override
            public void onOpenShare() {
                moreCheck.setChecked(false);
                // Shares the article module's data loaded in initData; the values are null if that
                // request failed or returned no such module.
                openShare(shareTitle, shareDescription, moduleUrl, shareLogo);
            }
        });

        // 更多频道按钮
        this.moreCheck = getView(R.id.check_more);
        // Flips the panel's visibility on every checked change regardless of isChecked, so the
        // checkbox and the panel stay paired only while they start in step.
        moreCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                moreModuleLayout.setVisibility((View.GONE == moreModuleLayout.getVisibility()) ? View.VISIBLE : View.GONE));


        this.bottomNavBar = getView(R.id.layout_bottom_nav_bar);
        // Ignores taps on the current item. Otherwise it moves the highlight from lastPosition to
        // the new position, swaps the page, and then records the position as the last one.
        this.bottomNavBar.setOnClickNavItemListener(position -> {
            if (currentPosition == position) {
                return;
            }
            NewsHomeActivity.this.currentPosition = position;
            bottomNavBar.refreshBottomNavigationUnSelected(lastPosition);
            bottomNavBar.refreshBottomNavigationSelected(currentPosition);
            refreshCurrentPage(currentPosition);
            NewsHomeActivity.this.lastPosition = currentPosition;
        });

        // 默认选中新闻首页
        NewsHomeFragment newsHomeFragment = NewsHomeFragment.newInstance(isHome);
        // This fragment is added right away below, so its first-load flag is never read; positions
        // 0 and 1 only show it.
        pageList.add(new LoadStatusFragment(newsHomeFragment, true));

        // 页面切换
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Removes fragments left in the frame by a restored state, so a recreated activity does
        // not stack a second news home fragment.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.frameLayout_home) {
                fragmentTransaction.remove(restored);
            }
        }
        currentFragment = newsHomeFragment;
        fragmentTransaction.add(R.id.frameLayout_home, currentFragment).show(currentFragment).commit();
    }

    /**
     * 跳转到详情页
     *
     * @param url
     */
    private void openDetailPage(String url) {
        // Null or empty URLs are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.open(this, url);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        AppConfigModel appConfigModel = AppInfoUtils.getAppConfigs(context);

        String baseURl;
        String userIndex = appConfigModel.getUserIndex();
        // A non-empty user index URL from the app config wins over the API base URL. It prefixes
        // the publish page and is itself the my page.
        if (TextUtils.isEmpty(userIndex)) {
            baseURl = API.getInstance().getBaseUrl();
        } else {
            baseURl = appConfigModel.getUserIndex();
        }

        // 默认给一个tab加占位
        pageList.add(null);

        // 发布
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(baseURl + "/fabu-article.html"), true));
        // 关注
        pageList.add(null);
        // 我的
        pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(baseURl), true));

        // Clears all nav items, then highlights currentPosition, which is 0 on a fresh start.
        this.bottomNavBar.resetAllBottomNavigation();
        this.bottomNavBar.refreshBottomNavigationSelected(currentPosition);

        clientFactory.getMoreModuleList(new HNCallback<List<MoreModuleResp>, HNError>() {
            @Override
            public void onFail(HNError error) {
                // If moreCheck is null, the view is left untouched. On failure the more button is
                // disabled and made INVISIBLE, so it keeps its layout space.
                if (null == moreCheck) {
                    return;
                }
                moreCheck.setEnabled(false);
                moreCheck.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleResps) {
                if (null == moreCheck) {
                    return;
                }
                moreCheck.setEnabled(true);
                moreCheck.setVisibility(View.VISIBLE);
                // Each module is copied field by field into a FuncResp for the panel.
                List<FuncResp> list = new ArrayList<>();
                for (MoreModuleResp moreModule : moreModuleResps) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(moreModule.getName());
                    funcResp.setCode(moreModule.getCode());
                    funcResp.setIconUrl(moreModule.getIconUrl());
                    funcResp.setUrl(moreModule.getUrl());
                    funcResp.setTitle(moreModule.getTitle());
                    funcResp.setDescription(moreModule.getDescription());
                    funcResp.setLogo(moreModule.getLogo());

                    list.add(funcResp);

                    // For the module matching moduleCode, stores its share data and replaces the
                    // null follow placeholder at index 3 with a page at moduleUrl plus
                    // "/follow.html". Until this runs, tapping position 3 leaves the current page
                    // showing.
                    if (moreModule.getCode().equals(moduleCode)) {
                        shareTitle = moreModule.getTitle();
                        shareDescription = moreModule.getDescription();
                        shareLogo = moreModule.getLogo();
                        moduleUrl = moreModule.getUrl();
                        pageList.set(3, new LoadStatusFragment(PageLoadFragment.newInstance(moduleUrl + "/follow.html"), true));
                    }
                }
                // Every module in the response is passed to the panel, including the article
                // module itself.
                moreModuleLayout.refreshModule(list);
            }
        });

    }

    /**
     * 注册需要的Store
     */
    @Override
    protected void registerStores() {
        // 注册APP配置
        registerStore("store_app_config", new AppStore());

        // 注册qq分享
        registerStore("store_qq", new QQStore());
        // 注册微信分享
        registerStore("store_wechat", new WeChatStore());
        // 注册微博分享
        registerStore("store_weibo", new WeiboStore());
        // 注册友盟
        registerStore("store_umeng", new UMengStore());
        // 注册支付宝支付
        registerStore("store_alipay", new AliPayStore());
        // 注册Facebook
        registerStore("store_facebook", new FacebookStore());
    }

    /**
     * 切换页面
     *
     * @param position
     */
    private void refreshCurrentPage(int position) {
        // The position is stored before the bounds check, so it is kept even when no page switch
        // follows.
        this.currentPosition = position;
        // Positions past the end of the list are ignored; with five entries, positions 0 to 4
        // pass.
        if (pageList.isEmpty() || pageList.size() < position + 1) {
            return;
        }

        // 第二个位置复用首页的fragment
        LoadStatusFragment loadingFragment;
        // Position 1 has no fragment of its own; it reuses the news home fragment at index 0 and
        // switches it to its media tab.
        if (position == 1) {
            loadingFragment = pageList.get(0);
        } else {
            loadingFragment = pageList.get(currentPosition);
        }

        // A null placeholder returns before anything is hidden, so the current page stays on
        // screen.
        if (null == loadingFragment) {
            return;
        }
        Fragment fragment = loadingFragment.getFragment();

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        if (null != this.currentFragment) {
            fragmentTransaction.hide(this.currentFragment);
        }

        // Positions 0 and 1 cast to NewsHomeFragment. It was already added in initView, so it is
        // only shown and then told which tab to select.
        if (position == 0) {
            // 两个特殊的页面：头条和媒体

            fragmentTransaction.show(fragment).commitAllowingStateLoss();
            currentFragment = fragment;
            ((NewsHomeFragment) fragment).checkoutTopNews();
        } else if (position == 1) {

            fragmentTransaction.show(fragment).commitAllowingStateLoss();
            currentFragment = fragment;
            ((NewsHomeFragment) fragment).checkoutMedia();
        } else {
            // Other pages are added to the frame on their first selection and their flag is
            // cleared, so later selections only show them. commitAllowingStateLoss lets the switch
            // happen even after state has been saved.
            if (loadingFragment.isFirstLoad()) {
                fragmentTransaction.add(R.id.frameLayout_home, fragment).show(fragment).commitAllowingStateLoss();
                loadingFragment.setFirstLoad(false);
                currentFragment = fragment;
            } else {
                fragmentTransaction.show(fragment).commitAllowingStateLoss();
                currentFragment = fragment;
            }
        }
    }
}
