/*
 * Robolectric test that opens the takeout module and checks its search link, shop types and first
 * page of shops, the banner ad link, paging on scroll and opening a shop. loadedUrl waits up to
 * 5000 ms for the WebView in the opened LoadActivity to record a URL, because the URL may be
 * recorded after the activity appears.
 */
package com.taldevio.uikit.ui.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uiplatform.webview.BridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.IntStream;

/**
 * 外卖首页：从首页的模块导航打开，显示服务器的商家分类和附近商家，滑到底加载下一页，点商家和搜索打开对应页面
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutHomeTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void takeoutHomeShowsTypesAndShopsPagesAndOpensThem() throws Exception {
        Activity takeout = AppRunner.openModule("外卖");
        assertTrue(takeout instanceof TakeoutHomeActivity);

        // 一打开就点搜索：打开外卖模块（首页导航给的地址）的搜索页
        AppRunner.tap(takeout.findViewById(R.id.tv_search));
        // Search is tapped before the shop list loads, so its URL depends only on the module
        // address from the home navigation.
        assertEquals(portal.server().baseUrl() + "/index.html?module=waimai/search.html", loadedUrl(AppRunner.next(takeout, 5000)));

        // 商家分类和第一页商家（每页 10 家）
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(takeout).containsAll(
                Arrays.asList("美食", "甜品饮品", "老街牛肉面", "江边烧烤", "韩式炸鸡", "满30减5，满50减12")), 10000));
        // 东北饺子馆 is on the second page and must be absent until the scroll below.
        assertFalse(AppRunner.visibleText(takeout).contains("东北饺子馆"));

        // 顶部幻灯：广告图整个看得见，点它打开广告的页面
        ViewPager banner = takeout.findViewById(R.id.pager_banner);
        // The one-element array lets the lambda store the found ad view, since a captured local
        // must be effectively final.
        View[] ad = new View[1];
        // Searches every pager child, not only the current one, for an ad image that
        // AppRunner.shows accepts. findFirst keeps the first match in child order.
        assertTrue(AppRunner.waitUntil(v -> (ad[0] = IntStream.range(0, banner.getChildCount())
                .<View>mapToObj(i -> banner.getChildAt(i).findViewById(R.id.iv_adv)).filter(AppRunner::shows).findFirst().orElse(null)) != null, 10000));
        // The tap goes to the ad image's parent view.
        AppRunner.tap((View) ad[0].getParent());
        assertTrue(loadedUrl(AppRunner.next(takeout, 5000)).startsWith(portal.server().baseUrl() + "/index.html?module=waimai&ad=top"));

        // 滑到底：第二页
        NestedScrollView scroll = takeout.findViewById(R.id.nested_scrollview);
        // Uses the content's measured height. NestedScrollView clamps the target to its maximum
        // scroll, which is the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(takeout).containsAll(
                Arrays.asList("潮汕砂锅粥", "东北饺子馆")), 10000));

        // 点商家打开商家页
        AppRunner.tap(takeout, "江边烧烤");
        assertEquals(portal.server().baseUrl() + "/index.html?module=waimai&id=2", loadedUrl(AppRunner.next(takeout, 5000)));
    }

    private static String loadedUrl(Activity page) throws InterruptedException {
        assertTrue(page instanceof LoadActivity);
        BridgeWebView webView = page.findViewById(R.id.bwv_content);
        // The wait's result is ignored. If no URL appears in time, null is returned and the
        // caller's assertEquals reports the mismatch.
        AppRunner.waitUntil(v -> shadowOf((WebView) webView.getView()).getLastLoadedUrl() != null, 5000);
        return shadowOf((WebView) webView.getView()).getLastLoadedUrl();
    }
}
