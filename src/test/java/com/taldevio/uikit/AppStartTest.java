/*
 * Runs the whole app through AppRunner against the portal server that the Portal rule provides.
 * The first test walks through the splash, then the guide shown on a first run, then home with
 * server data, then a second launch that skips the guide. The second test opens a portal page and
 * calls bridge handlers to read the push state saved at startup and to reveal the post button. The
 * third test stops the server before launch and expects the splash to stay on screen with its
 * retry message.
 */
package com.taldevio.uikit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.taldevio.AppRunner;
import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uikit.ui.splash.SplashActivity;
import com.taldevio.uikit.ui.splash.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App 的启动：启动页 → 首次的引导页 → 首页（门户替身服务器的数据），网页的桥调用，以及服务器不在时的失败状态
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void firstRunShowsTheGuideThenHomeWithTheServersRecords() throws Exception {
        Activity splash = AppRunner.launch();
        assertTrue(splash instanceof SplashActivity);

        // On a first run the splash is expected to hand over to the guide within the 10 s wait.
        Activity welcome = AppRunner.next(splash, 10000);
        assertTrue(welcome instanceof WelcomeActivity);
        // 引导图来自 App 配置，点击最后一张进入首页
        ViewPager guide = welcome.findViewById(R.id.pager_guide);
        // The guide's pages come from the App config, so the adapter is only filled after that
        // request returns, which is why the wait is needed.
        assertTrue(AppRunner.waitUntil(v -> guide.getAdapter().getCount() == 2, 10000));
        guide.setCurrentItem(1);
        // A predicate that is never true just lets the pager settle for 200 ms before its children
        // are read.
        AppRunner.waitUntil(v -> false, 200);
        // The last child is taken to be the page just scrolled to. Tapping its image is what
        // leaves the guide.
        View lastPage = guide.getChildAt(guide.getChildCount() - 1);
        AppRunner.tap(lastPage.findViewById(R.id.iv_guide));

        Activity home = AppRunner.next(welcome, 10000);
        assertTrue(home instanceof HomeActivity);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("新闻资讯"), 10000));
        assertTrue(AppRunner.visibleText(home).contains("资讯"));
        // 启动时载入的语言包：往下滑到互动交友栏目，它的标题来自语言包
        RecyclerView sections = home.findViewById(R.id.recycler_module);
        // Each check scrolls the section list another 200 px, so the loop keeps scrolling until
        // the member label shows or 10 s pass.
        assertTrue(AppRunner.waitUntil(v -> {
            sections.scrollBy(0, 200);
            return AppRunner.visibleText(home).contains("推荐会员");
        }, 10000));
        assertTrue(AppRunner.visibleText(home).contains("牵手成功"));

        // 之后的启动直接进入首页
        Activity again = AppRunner.next(AppRunner.launch(), 10000);
        assertTrue(again instanceof HomeActivity);
    }

    @Test
    public void aPageGetsThePushTokenOfTheStartAndShowsPostOnlyWhenAsked() throws Exception {
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/news.html");
        // 启动时推送注册得到的设备 id，保存的推送开关（默认开）
        String answer = AppRunner.callBridge(page, "getAppInfo", "");
        // The answer must contain the device id the push service holds after registering at
        // startup.
        assertTrue(answer, answer.contains(PushServiceFactory.getCloudPushService().getDeviceId()));
        answer = AppRunner.callBridge(page, "getAppPushStatus", "");
        assertTrue(answer, answer.contains("\"responseData\":\"on\""));

        // 发帖按钮在页面要求显示后才出现
        View post = page.findViewById(R.id.tv_post_circle);
        // The post button stays hidden until a page asks for it through toggleFabuCircleBtn.
        assertFalse(post.isShown());
        AppRunner.callBridge(page, "toggleFabuCircleBtn", "{\"value\":\"on\"}");
        assertTrue(post.isShown());
    }

    @Test
    public void withoutTheServerSplashShowsItsFailureState() throws Exception {
        // Stopping the server before launch makes the startup requests fail.
        portal.server().stop();
        Activity splash = AppRunner.launch();
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(splash).contains("加载失败，点击重试"), 10000));
        // No next activity was started and the splash is not finishing, so it stays to offer a
        // retry.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
