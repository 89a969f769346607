/*
 * Checks that with the portal set to skin1, the first launch lands on HomeActivity and every home
 * section shows the records the portal server returns. The test waits for one known record, then
 * reads the visible text once and checks one record per section. It then taps the first
 * recommended shop's call button and the city label, and checks each tap through the next activity
 * the home started.
 */
package com.taldevio.uikit.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.city.CitySelectActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 门户配置为皮肤1时，App 的启动进入原生首页A，各栏目显示门户替身服务器的记录
 */
@RunWith(RobolectricTestRunner.class)
public class HomeATest {

    /**
     * The portal is built with skin1 for each test, and that skin decides which home layout the
     * checks below expect.
     */
    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal("skin1");

    @Test
    public void skin1StartShowsHomeAWithTheServersRecords() throws Exception {
        Activity home = AppRunner.openHome();
        assertTrue(home instanceof HomeActivity);
        // The checks that follow read the text once and do not wait, so they rely on this wait
        // having let the server records arrive.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("江边烧烤"), 10000));
        List<String> texts = AppRunner.visibleText(home);
        // 城市头条、生活资讯、本地便民、楼盘、企业招聘、最新企业、求职资讯
        assertTrue(texts.toString(), texts.contains("城市门户春季招商会本周六举行"));
        assertTrue(texts.toString(), texts.contains("城市地铁新线路年底开通"));
        assertTrue(texts.toString(), texts.contains("顺心开锁换锁"));
        assertTrue(texts.toString(), texts.contains("滨江壹号院"));
        assertTrue(texts.toString(), texts.contains("前端开发工程师"));
        assertTrue(texts.toString(), texts.contains("星辰网络科技有限公司"));
        assertTrue(texts.toString(), texts.contains("冬季招聘会12月中旬举办"));

        // 推荐商家的拨号按钮：拨这家店的电话
        RecyclerView shops = home.findViewById(R.id.recycler_recommend_business);
        AppRunner.tap(shops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_call_phone));
        // getNextStartedActivity removes the intent it returns, so the city tap below is checked
        // against its own intent and not this dial intent.
        assertEquals("tel:13700000001", shadowOf(home).getNextStartedActivity().getDataString());

        // 顶部一行在状态栏下面：点城市打开城市列表
        AppRunner.tap(home.findViewById(R.id.tv_city));
        assertEquals(CitySelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
