/*
 * Covers two paths out of the skin's home. One is the search button, which opens SearchActivity
 * with the server's hot words. The other is the module home's more menu, which lists the server's
 * modules, opens one, and returns to the home. Both tests start with AppRunner.openHome and move
 * between activities with AppRunner.next, waiting for server data before each tap.
 */
package com.taldevio.uikit.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.ModuleHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 首页的搜索（服务器的热门搜索词）和模块首页的“更多”菜单（服务器的模块列表，点开一个模块）
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndMoreTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void searchFromHomeShowsTheServersHotWords() throws Exception {
        Activity home = AppRunner.openHome();
        // 首页 C 顶部的搜索按钮
        assertTrue(AppRunner.waitUntil(v -> home.findViewById(R.id.iv_search) != null, 10000));
        AppRunner.tap(home.findViewById(R.id.iv_search));
        Activity search = AppRunner.next(home, 10000);
        assertTrue(search instanceof SearchActivity);
        // All three site-wide hot words must be on screen together.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(search).containsAll(Arrays.asList("火锅", "租房", "招聘")), 10000));
        // 商城的热词不在全站搜索里
        assertFalse(AppRunner.visibleText(search).contains("手机"));
    }

    @Test
    public void moreMenuListsTheModulesAndOpensOneAndTheHome() throws Exception {
        Activity home = AppRunner.openHome();
        // 首页模块导航：贴吧社区是原生模块首页
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("贴吧社区"), 10000));
        // Tapping the module by its visible name opens its native module home.
        AppRunner.tap(home, "贴吧社区");
        Activity module = AppRunner.next(home, 10000);
        assertTrue(module instanceof ModuleHomeActivity);
        View more = module.findViewById(R.id.check_more);
        // The more toggle is tapped only after it is shown.
        assertTrue(AppRunner.waitUntil(v -> more.isShown(), 10000));
        AppRunner.tap(more);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(module).containsAll(
                Arrays.asList("新闻资讯", "在线商城", "房产", "招聘求职", "同城活动")), 10000));

        // The jobs module also opens as a ModuleHomeActivity, so it is told apart by its title
        // text.
        AppRunner.tap(module, "招聘求职");
        Activity job = AppRunner.next(module, 10000);
        assertTrue(job instanceof ModuleHomeActivity);
        assertEquals("招聘求职", ((TextView) job.findViewById(R.id.tv_title)).getText().toString());

        // 菜单的“首页”（门户首页的网址）回到皮肤的首页
        AppRunner.tap(job.findViewById(R.id.check_more));
        // The menu must be opened by the tap just before this one to reach its home entry.
        AppRunner.tap(job.findViewById(R.id.tv_homepage));
        Activity homeAgain = AppRunner.next(job, 10000);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(homeAgain).contains("资讯"), 10000));
        // The reopened home must hold HomeCFragment again, the same skin home as before.
        assertTrue(((FragmentActivity) homeAgain).getSupportFragmentManager().findFragmentById(R.id.frameLayout_home) instanceof HomeCFragment);
    }
}
