/*
 * Robolectric test that opens the forum module from the home navigation and checks it against the
 * portal server's records. It covers the banner, category links, stats, each tab's posts, a second
 * page loaded on scroll, and the pages opened by tapping a post and the sign-in entry. currentPage
 * picks the ViewPager child on screen, so pageText sees only the selected tab. loadedUrl reads the
 * URL last loaded by the WebView inside the LoadActivity that opened.
 */
package com.taldevio.uikit.ui.postHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;
import com.taldevio.uiplatform.webview.BridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * 贴吧社区首页：从首页 C 的模块导航打开，显示服务器的幻灯、分类、统计和帖子（作者、阅读数），
 * 图片帖和视频帖只列各自的帖子，滑到底加载第二页，点帖子和签到打开它们的页面
 */
@RunWith(RobolectricTestRunner.class)
public class PostHomeTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void forumHomeShowsThePostsOfEachTabAndOpensOne() throws Exception {
        Activity forum = AppRunner.openModule("贴吧社区");
        assertTrue(forum instanceof ModuleHomeActivity);

        // 幻灯的两条广告（指示条首尾另有循环用的两格）、分类导航、推荐置顶的帖子和它的作者、阅读数；
        // 统计数自服务器的记录：2 位会员，本城今天的 3 个帖子和它们的 356 + 128 + 64 次阅读
        ViewPager pager = forum.findViewById(R.id.pager_post);
        TabLayout bannerDots = forum.findViewById(R.id.banner_tabLayout);
        assertTrue(AppRunner.waitUntil(v -> bannerDots.getTabCount() == 4
                && AppRunner.visibleText(forum).containsAll(Arrays.asList("美食", "闲聊"))
                && pageText(pager).containsAll(Arrays.asList("吃货小王", "356人阅读")), 10000));
        // 548 is 356 + 128 + 64, the sum of the reads of today's three posts.
        assertTrue(AppRunner.waitUntil(v -> "2".contentEquals(((TextView) forum.findViewById(R.id.tv_user_count)).getText())
                && "3".contentEquals(((TextView) forum.findViewById(R.id.tv_today_count)).getText())
                && "548".contentEquals(((TextView) forum.findViewById(R.id.tv_view_count)).getText()), 10000));

        // 图片帖只有图片帖子，视频帖只有视频帖子
        AppRunner.tap(forum, "图片帖");
        assertTrue(AppRunner.waitUntil(v -> pageText(pager).containsAll(Arrays.asList("摄影老周", "3图", "厨房小白")), 10000));
        // Absence is checked only after the positive wait, so the tab is known to be loaded and
        // not just empty.
        assertFalse(pageText(pager).contains("山野"));
        AppRunner.tap(forum, "视频帖");
        assertTrue(AppRunner.waitUntil(v -> pageText(pager).containsAll(Arrays.asList("骑行者", "老北京")), 10000));
        assertFalse(pageText(pager).contains("摄影老周"));

        // 推荐置顶滑到底，加载第二页
        AppRunner.tap(forum, "推荐置顶");
        // The recommended tab's page is cast to NestedScrollView. Any other page type fails the
        // test here.
        NestedScrollView scroll = (NestedScrollView) currentPage(pager);
        assertFalse(pageText(pager).contains("书虫"));
        // Scrolling to the full child height goes past the end, and the scroll view clamps the
        // target to its maximum. Reaching the bottom is what must load the second page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(AppRunner.waitUntil(v -> pageText(pager).contains("书虫"), 10000));

        // 点帖子打开它的页面，点签到打开签到页
        AppRunner.tap(forum, "书虫");
        // Post 书虫 is expected to open with id 12 in the forum module URL.
        assertEquals(portal.server().baseUrl() + "/index.html?module=tieba&id=12", loadedUrl(AppRunner.next(forum, 10000)));
        AppRunner.tap(forum, "签到");
        assertEquals(portal.server().baseUrl() + "/user.html?action=qiandao", loadedUrl(AppRunner.next(forum, 10000)));
    }

    private static String loadedUrl(Activity page) {
        assertTrue(page instanceof LoadActivity);
        BridgeWebView webView = page.findViewById(R.id.bwv_content);
        // getView returns the WebView inside the bridge view. Its shadow records the last URL
        // passed to it.
        return shadowOf((WebView) webView.getView()).getLastLoadedUrl();
    }

    // 帖子页中正显示的一页
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the selected page has left equal to currentItem × width. With width 720 and
            // item 2, that is the child at left 1440.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // No match fails the test at once instead of reading text from a hidden page.
        throw new AssertionError("no post page");
    }

    // 正显示的帖子页上的文字
    private static List<String> pageText(ViewPager pager) {
        return AppRunner.visibleText(currentPage(pager));
    }
}
