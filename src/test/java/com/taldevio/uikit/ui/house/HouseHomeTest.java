/*
 * Opens the house module home from the home's module nav and checks each section's server records.
 * It also checks the new-house call button's dial URI, the rental tab's listings, and the store
 * link. The store tap must start LoadActivity with a LoadUrl extra whose URL names module house
 * and store 1.
 */
package com.taldevio.uikit.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.LoadUrl;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 房产首页：从首页 C 的模块导航打开，各栏目显示服务器的记录，切到租房标签页，点开中介门店的页面
 */
@RunWith(RobolectricTestRunner.class)
public class HouseHomeTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void houseHomeShowsEverySectionAndOpensAStore() throws Exception {
        Activity house = AppRunner.openModule("房产");
        // The house home is a ModuleHomeActivity, not an activity of its own.
        assertTrue(house instanceof ModuleHomeActivity);
        // 功能模块、房源类型、头条、区域/价格/户型、特价楼盘与新房、房产活动、经纪人、中介门店、房产资讯
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(house).containsAll(Arrays.asList(
                "看房团", "写字楼", "本月新房成交量环比上涨", "滨江区", "100-200万", "两居", "滨江壹号院", "城北雅苑", "价格待定",
                "周末滨江楼盘看房团", "王志远", "李晓梅", "安居房产", "买二手房要注意的五件事", "楼市动态")), 10000));

        // 新房的拨号按钮：拨楼盘的电话
        AppRunner.tap(house.findViewById(R.id.iv_call_phone));
        // findViewById returns the first iv_call_phone in the view tree, so this checks the number
        // of the first new house laid out.
        assertEquals("tel:4000000001", shadowOf(house).getNextStartedActivity().getDataString());

        // 租房标签页：二手房和出租房源
        AppRunner.tap(((TabLayout) house.findViewById(R.id.tabLayout_estate)).getTabAt(2).view);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(house).containsAll(Arrays.asList(
                "南北通透三居 近地铁", "地铁口精装一居 整租")), 10000));

        AppRunner.tap(house, "安居房产");
        Activity store = AppRunner.next(house, 10000);
        assertTrue(store instanceof LoadActivity);
        // LoadActivity gets its page through this parcelable extra key, not through the intent
        // data.
        LoadUrl loadUrl = store.getIntent().getExtras().getParcelable("com.taldevio.uikit.ui.loadUrl");
        assertEquals(portal.server().baseUrl() + "/index.html?module=house&store=1", loadUrl.getUrl());
    }
}
