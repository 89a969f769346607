package com.taldevio.uikit.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.ModuleHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import portal.PortalServer;

/**
 * 首页的搜索（服务器的热门搜索词）和模块首页的“更多”菜单（服务器的模块列表，点开一个模块）
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndMoreTest {

    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startPortal(null);
        AppRunner.grantLocation();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchFromHomeShowsTheServersHotWords() throws Exception {
        Activity home = openHome();
        // 首页 C 顶部的搜索按钮
        assertTrue(AppRunner.waitUntil(v -> home.findViewById(R.id.iv_search) != null, 10000));
        home.findViewById(R.id.iv_search).performClick();
        Activity search = AppRunner.next(home, 10000);
        assertTrue(search instanceof SearchActivity);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(search).containsAll(Arrays.asList("火锅", "租房", "招聘")), 10000));
        // 商城的热词不在全站搜索里
        assertFalse(AppRunner.visibleText(search).contains("手机"));
    }

    @Test
    public void moreMenuListsTheModulesAndOpensOne() throws Exception {
        Activity home = openHome();
        // 首页模块导航：贴吧社区是原生模块首页
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("贴吧社区"), 10000));
        tap(home, "贴吧社区");
        Activity module = AppRunner.next(home, 10000);
        assertTrue(module instanceof ModuleHomeActivity);
        View more = module.findViewById(R.id.check_more);
        assertTrue(AppRunner.waitUntil(v -> more.isShown(), 10000));
        more.performClick();
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(module).containsAll(
                Arrays.asList("新闻资讯", "在线商城", "房产", "招聘求职", "同城活动")), 10000));

        tap(module, "招聘求职");
        Activity job = AppRunner.next(module, 10000);
        assertTrue(job instanceof ModuleHomeActivity);
        assertEquals("招聘求职", ((TextView) job.findViewById(R.id.tv_title)).getText().toString());
    }

    /** 首次启动：引导页点“跳过”进入首页 */
    private static Activity openHome() throws Exception {
        Activity welcome = AppRunner.next(AppRunner.launch(), 10000);
        assertTrue(AppRunner.waitUntil(v -> welcome.findViewById(R.id.tv_skip).isShown(), 10000));
        welcome.findViewById(R.id.tv_skip).performClick();
        Activity home = AppRunner.next(welcome, 10000);
        assertTrue(home instanceof HomeActivity);
        return home;
    }

    /** 点击显示这段文字的条目（文字所在的可点击的那一层） */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue(text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
