/*
 * Robolectric tests that open the group-buy module through AppRunner and check the screen against
 * the records the Portal rule's local server returns. The first test waits for the first page's
 * text, scrolls away and back to confirm the top bar is fully shown again, pulls up for page two,
 * then taps a store and checks the web page the new LoadActivity loads. The second restarts the
 * server with altered responses, switches to the orders tab and recreates the activity, then
 * counts the visible pages in the home container.
 */
package com.taldevio.uikit.ui.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uiplatform.webview.BridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 团购秒杀首页：从首页 C 的模块导航打开，显示服务器的广告、分类、秒杀、好店、拼团和推荐团购，上拉加载第二页，点开一家店
 */
@RunWith(RobolectricTestRunner.class)
public class TuanHomeTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void groupBuyHomeShowsTheServersRecordsLoadsMoreAndOpensAStore() throws Exception {
        Activity tuan = AppRunner.openModule("团购秒杀");
        assertTrue(tuan instanceof TuanHomeActivity);

        // 导航广告、分类、本场秒杀、推荐店铺、热门拼团、推荐团购第一页，和底部的团购/订单/我的
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(tuan).containsAll(Arrays.asList(
                "今日秒杀", "美食", "休闲娱乐", "自助烤肉午市秒杀", "老城火锅总店", "三人拼团鲜果茶", "美甲基础款", "团购", "订单", "我的")), 10000));
        // The second-page record must be absent before the pull-up, so the later wait proves that
        // the pull-up loaded it and the first request did not.
        assertFalse(AppRunner.visibleText(tuan).contains("KTV 欢唱三小时"));

        // 滚下去再滚回顶部：标题、城市和“搜索”又整个显示在顶部
        NestedScrollView scroll = tuan.findViewById(R.id.scrollview);
        // Jumps by the content's full height, which the scroll view clamps at the bottom, and then
        // straight back to 0.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        scroll.scrollTo(0, 0);
        // Idling the main looper runs any scroll handling posted by the two jumps before the alpha
        // checks read the views.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_title, R.id.tv_city, R.id.tv_search}) {
            View top = tuan.findViewById(id);
            // Requiring alpha of exactly 1f also fails a top bar left part-faded by the scroll,
            // not only a hidden one.
            assertTrue(AppRunner.shows(top) && top.getAlpha() == 1f);
        }
        assertTrue(AppRunner.visibleText(tuan.findViewById(R.id.layout_whole_search)).contains("搜索"));

        // 滚到底再上拉：推荐团购的第二页
        AppRunner.pullUp(tuan.findViewById(R.id.refreshLayout));
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(tuan).contains("KTV 欢唱三小时"), 10000));

        AppRunner.tap(tuan, "老城火锅总店");
        Activity store = AppRunner.next(tuan, 10000);
        assertTrue(store instanceof LoadActivity);
        WebView web = (WebView) ((BridgeWebView) store.findViewById(R.id.bwv_content)).getView();
        // The URL is compared whole, so any change to the host, the path or the query string fails
        // here.
        assertEquals(portal.server().baseUrl() + "/index.html?module=tuan&store=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noFlashSaleSessionLeftAndARebuildKeepOneHomePage() throws Exception {
        // 今天没有下一场秒杀：服务器的场次列表是空的
        portal.restartWith("tuan_system_time.json", "\"list\": [{\"nowTime\": \"{now}\", \"nextHour\": \"{nextHour}\"}]", "\"list\": []");
        Activity tuan = AppRunner.openModule("团购秒杀");
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(tuan).containsAll(Arrays.asList(
                "今日秒杀", "老城火锅总店", "三人拼团鲜果茶")), 10000));

        // 打开“订单”后像旋转屏幕那样重建：只有一个页面显示
        AppRunner.tap(tuan, "订单");
        // The rebuild replaces the activity, so the fragment manager must be read from the
        // returned instance, not from the old one.
        Activity rebuilt = AppRunner.recreate(tuan);
        int shown = 0;
        for (Fragment page : ((FragmentActivity) rebuilt).getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the home container that are not hidden count; restored
            // fragments plus freshly added ones would give a count above 1.
            if (page.getId() == R.id.frameLayout_home && !page.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
