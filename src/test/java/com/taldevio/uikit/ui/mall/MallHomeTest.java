/*
 * Opens the mall module home from the home's module nav and walks its sections in order. It checks
 * the server records on the first page, collapses and re-expands the app bar, opens the banner ad,
 * and scrolls to load the second goods page. It then opens a goods page, favourites the
 * recommended shops, and follows the more menu into the house module. Every step uses the one mall
 * activity, and each opened page is checked through AppRunner.next or its web view's last loaded
 * URL.
 */
package com.taldevio.uikit.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;
import com.taldevio.uikit.ui.house.HouseHomeFragment;
import com.taldevio.uikit.ui.widget.HomeNestedScrollView;
import com.taldevio.uiplatform.webview.BridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;

/**
 * 在线商城首页：从首页 C 的模块导航打开，各栏目显示服务器的记录，精选商品滑到底加载第二页，点商品打开它的页面
 */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void mallHomeShowsTheServersSectionsAndGoods() throws Exception {
        Activity mall = AppRunner.openModule("在线商城");
        assertTrue(mall instanceof MallHomeActivity);

        // 热搜词、四格广告、分类、快讯、限时抢购、推荐店铺、精选商品
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(mall).containsAll(Arrays.asList(
                "手机", "新人专享", "积分商城", "数码", "家居", "本地好物包邮到家", "抢购·保温杯",
                "数码优选旗舰店", "田园食品专营店", "华为 Mate 手机", "手工饺子")), 10000));
        // Neither text is on screen yet; the second one is expected only after the scroll to the
        // bottom below.
        assertFalse(AppRunner.visibleText(mall).contains("居家生活馆"));
        assertFalse(AppRunner.visibleText(mall).contains("本地土鸡蛋 30 枚"));

        // 顶栏收起再展开：标题、分类和“搜索”又整个显示在顶部
        AppBarLayout bar = mall.findViewById(R.id.layout_appBar);
        // The bar is collapsed and expanded without animation, idling after each step so the views
        // settle before the checks.
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        bar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_title, R.id.tv_category, R.id.tv_search}) {
            View top = mall.findViewById(id);
            // An alpha of exactly 1f shows that the collapse fade was fully undone.
            assertTrue(AppRunner.shows(top) && top.getAlpha() == 1f);
        }

        // 顶部幻灯：广告图整个看得见，点它打开广告的页面
        ViewPager banner = mall.findViewById(R.id.pager_banner);
        // A one-element array lets the lambda store the ad view it found so the tap can use it
        // after the wait.
        View[] ad = new View[1];
        // The pager also holds pages that are not shown, so the first iv_adv that AppRunner.shows
        // accepts is taken.
        assertTrue(AppRunner.waitUntil(v -> (ad[0] = IntStream.range(0, banner.getChildCount())
                .<View>mapToObj(i -> banner.getChildAt(i).findViewById(R.id.iv_adv)).filter(AppRunner::shows).findFirst().orElse(null)) != null, 10000));
        // The tap goes to the image's parent, the banner item view.
        AppRunner.tap((View) ad[0].getParent());
        Activity adPage = AppRunner.next(mall, 10000);
        assertTrue(shadowOf((WebView) ((BridgeWebView) adPage.findViewById(R.id.bwv_content)).getView()).getLastLoadedUrl()
                .startsWith(portal.server().baseUrl() + "/index.html?module=shop&ad=slide"));

        // 精选商品滑到底：第二页
        HomeNestedScrollView list = mall.findViewById(R.id.nested_scrollview);
        // Scrolling to the content height minus the view height reaches the bottom. For example,
        // 3000px of content in a 1000px view scrolls to y=2000, and the second page is expected
        // after that.
        list.scrollTo(0, list.getChildAt(0).getMeasuredHeight() - list.getHeight());
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(mall).contains("本地土鸡蛋 30 枚"), 10000));

        AppRunner.tap(mall, "华为 Mate 手机");
        Activity page = AppRunner.next(mall, 10000);
        assertTrue(page instanceof LoadActivity);
        BridgeWebView web = page.findViewById(R.id.bwv_content);
        assertEquals(portal.server().baseUrl() + "/index.html?module=shop&id=1", shadowOf((WebView) web.getView()).getLastLoadedUrl());

        // 收藏推荐店铺：服务器记下两家店，收藏后出现的“更多”打开店铺列表
        View favorite = mall.findViewById(R.id.layout_favorite);
        AppRunner.tap(favorite);
        // Favouriting sends one member action per recommended shop, so exactly two records with
        // module shop are expected.
        assertTrue(AppRunner.waitUntil(v -> portal.server().records("member_action.json").stream()
                .filter(action -> "shop".equals(action.get("module").getAsString())).count() == 2, 5000));
        // The main looper runs one second ahead before the more button inside the favourite layout
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.tap(favorite.findViewById(R.id.iv_more));
        assertEquals(portal.server().baseUrl() + "/index.html?module=shop/store.html", AppRunner.lastLoadedUrl(AppRunner.next(mall, 10000)));

        // 更多菜单在顶栏下、顶栏之上打开：关闭和模块都看得见，“房产”打开房产首页
        View menu = mall.findViewById(R.id.layout_more_module);
        // Tapping check_more opens the module menu; the test then waits for the server's module
        // list to fill it.
        AppRunner.tap(mall.findViewById(R.id.check_more));
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(menu).contains("房产"), 10000));
        assertTrue(AppRunner.shows(menu.findViewById(R.id.iv_close)));
        AppRunner.tap(menu, "房产");
        Activity house = AppRunner.next(mall, 10000);
        assertTrue(house instanceof ModuleHomeActivity);
        // Choosing the house module opens a ModuleHomeActivity whose container holds
        // HouseHomeFragment.
        assertTrue(((FragmentActivity) house).getSupportFragmentManager().findFragmentById(R.id.frameLayout_home) instanceof HouseHomeFragment);
    }
}
