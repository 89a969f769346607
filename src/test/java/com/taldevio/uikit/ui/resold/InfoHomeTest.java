/*
 * Robolectric test that opens the classified-info module and checks the server's categories,
 * headline, new merchants, recommended items and shops. It also checks a dial link, paging on
 * scroll and opening an item. The opened page's URL is read from the LoadUrl parcelable in the
 * intent extras rather than from a WebView.
 */
package com.taldevio.uikit.ui.resold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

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
import java.util.Collections;

/**
 * 分类信息首页：从首页 C 的模块导航打开，显示服务器的分类、头条、最新入驻商家、推荐信息和推荐店铺，滑到底加载下一页，点开一条信息
 */
@RunWith(RobolectricTestRunner.class)
public class InfoHomeTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void infoHomeShowsTheServersRecordsPagesAndOpensAnItem() throws Exception {
        Activity info = AppRunner.openModule("分类信息");
        assertTrue(info instanceof ModuleHomeActivity);

        // 分类导航、头条、最新入驻商家、推荐信息与推荐店铺两页
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(info).containsAll(Arrays.asList(
                "车辆买卖", "便民家政", "推荐信息", "推荐店铺", "二手冰箱 双开门", "阳光搬家")), 10000));
        // 头条和推荐信息里各有一条
        assertEquals(2, Collections.frequency(AppRunner.visibleText(info), "九成新自行车转让"));
        // 最新入驻商家的拨号：拨这家店的电话
        AppRunner.tap(info.findViewById(R.id.layout_dial));
        // The dial tap must start an activity with a tel: URI. getNextStartedActivity takes it
        // from the shadow's record of started intents.
        assertEquals("tel:13800000101", shadowOf(info).getNextStartedActivity().getDataString());
        // 第二页的信息要滑到底才加载
        assertFalse(AppRunner.visibleText(info).contains("空调维修 清洗保养"));
        ViewGroup list = info.findViewById(R.id.nested_scrollview);
        // Scrolls to child height minus viewport height, the exact bottom. For example, 3000 px of
        // content in a 1200 px view scrolls to 1800.
        list.scrollTo(0, list.getChildAt(0).getHeight() - list.getHeight());
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(info).contains("空调维修 清洗保养"), 10000));

        AppRunner.tap(info, "二手冰箱 双开门");
        Activity page = AppRunner.next(info, 10000);
        assertTrue(page instanceof LoadActivity);
        // The URL is read back through the extra key under which LoadActivity's intent carries the
        // LoadUrl.
        LoadUrl url = page.getIntent().getExtras().getParcelable("com.taldevio.uikit.ui.loadUrl");
        assertEquals(portal.server().baseUrl() + "/index.html?module=info&id=3", url.getUrl());
    }
}
