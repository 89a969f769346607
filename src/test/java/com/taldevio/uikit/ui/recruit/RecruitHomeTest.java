/*
 * Robolectric test that opens the jobs module and checks its sections against the portal server's
 * data. It loads a second page with a pull-up, opens a position's web page, and posts a city
 * selection event to see the home reload for that city. The steps form one ordered scenario: each
 * depends on the screen state the previous one left.
 */
package com.taldevio.uikit.ui.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.taldevio.AppRunner;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;
import com.taldevio.uiplatform.webview.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 首页C的模块导航打开招聘求职：最新推荐企业、小时工招聘报名、最新职位来自门户替身服务器，上拉加载第二页，
 * 点开职位，换城市后重新加载
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitHomeTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void jobsHomeShowsTheServersRecordsPagesOpensAPositionAndSwitchesCity() throws Exception {
        Activity job = AppRunner.openModule("招聘求职");
        assertTrue(job instanceof ModuleHomeActivity);

        // 最新推荐企业、短期招聘与短期求职、最新职位（第一页）
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(job).containsAll(Arrays.asList(
                "最新推荐企业", "星辰网络科技有限公司", "正在招聘6个热招职位", "短期招聘", "周末展会礼仪 日结", "会员周年庆派单员",
                "最新招聘职位", "前端开发工程师", "门店店长")), 10000));
        // A job from the second page must not show before the pull-up.
        assertFalse(AppRunner.visibleText(job).contains("后厨帮工"));

        // 滚到底部后上拉，加载第二页
        AppRunner.pullUp(job.findViewById(R.id.refreshLayout));
        // 前端开发工程师 is still present, so page two is appended and does not replace page one.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(job).containsAll(Arrays.asList("后厨帮工", "前端开发工程师")), 10000));

        AppRunner.tap(job, "门店店长");
        Activity detail = AppRunner.next(job, 5000);
        assertTrue(detail instanceof LoadActivity);
        BridgeWebView page = detail.findViewById(R.id.bwv_content);
        // 门店店长 is expected to open as job id 2.
        assertEquals(portal.server().baseUrl() + "/index.html?module=job&id=2", shadowOf((WebView) page.getView()).getLastLoadedUrl());

        // 在城市列表里选了上海：招聘首页按上海重新加载
        SiteCityResp shanghai = new SiteCityResp();
        shanghai.setCityId("2");
        shanghai.setDomain("sh");
        shanghai.setChineseName("上海");
        EventBus.getDefault().post(new EventOnSelectCity(shanghai, false));
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(job).containsAll(Arrays.asList(
                "外滩酒店前台", "浦江酒店管理有限公司", "展会搭建临时工")), 10000));
        // A first-city job disappearing shows the list was replaced for the new city, not merged
        // with it.
        assertFalse(AppRunner.visibleText(job).contains("前端开发工程师"));
    }
}
