/*
 * Opens the news module home and checks its headline page. It covers the server's news, the last
 * special-topic cell, the channel dialog, keyword search, pulling up for the second page and
 * opening a story. It then checks the media page filtered by a category. Each started page is read
 * from the next-started intent and its LoadUrl extra; mediaText reads the media page, and
 * refreshLayoutAround finds the refresh layout to pull.
 */
package com.taldevio.uikit.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.LoadUrl;
import com.taldevio.uikit.ui.LoadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 从首页 C 的模块导航打开新闻资讯：头条页的幻灯、置顶、专题（最后一格打开专题）和推荐新闻，上拉加载第二页（推荐媒体和流媒体广告），
 * 点开一条新闻；媒体页按分类列出头条号
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void newsHomeShowsTheServersNewsAndMedia() throws Exception {
        Activity news = AppRunner.openModule("新闻资讯");
        assertTrue(news instanceof NewsHomeActivity);
        assertTrue(AppRunner.visibleText(news).toString(), AppRunner.waitUntil(v -> AppRunner.visibleText(news).containsAll(Arrays.asList(
                "城市头条：新年灯会即将亮灯", "城市地铁新线路年底开通", "老街巷的新面孔", "中小学寒假时间公布")), 10000));
        // This story belongs to the second page, so it must not show until the pull-up.
        assertFalse(AppRunner.visibleText(news).contains("地铁站周边共享单车停放点增加"));

        // 专题的最后一格（查看更多）打开这个专题
        RecyclerView specific = news.findViewById(R.id.layout_news_specific).findViewById(R.id.recycler_specific);
        // The last adapter position is the see-more cell, and findViewByPosition returns its
        // laid-out view to tap.
        AppRunner.tap(specific.getLayoutManager().findViewByPosition(specific.getAdapter().getItemCount() - 1));
        assertEquals(portal.server().baseUrl() + "/index.html?module=article&zhuanti=1",
                ((LoadUrl) shadowOf(news).getNextStartedActivity().getParcelableExtra("com.taldevio.uikit.ui.loadUrl")).getUrl());

        // 更多打开频道框，点关闭收起；搜索框写上关键词，点搜索打开搜索结果
        AppRunner.tap(news.findViewById(R.id.iv_more));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the channel dialog show, so getLatestDialog returns it.
        Dialog channels = ShadowDialog.getLatestDialog();
        AppRunner.tap(channels.findViewById(R.id.iv_close));
        assertFalse(channels.isShowing());
        ((EditText) news.findViewById(R.id.et_search)).setText("灯会");
        AppRunner.tap(news.findViewById(R.id.iv_search));
        Intent search = shadowOf(news).getNextStartedActivity();
        // The keyword is UTF-8 percent-encoded into the keywords parameter; each Chinese character
        // becomes three %XX groups.
        assertEquals(portal.server().baseUrl() + "/index.html?module=article/searchlist.html?keywords=%E7%81%AF%E4%BC%9A",
                ((LoadUrl) search.getParcelableExtra("com.taldevio.uikit.ui.loadUrl")).getUrl());

        // 推荐新闻滚到底再上拉：第二页、流媒体广告和大家都在关注的头条号
        AppRunner.pullUp(refreshLayoutAround(news.findViewById(R.id.layout_recommend_news)));
        // The second page, the stream ad and the followed media must all appear together after the
        // pull-up.
        assertTrue(AppRunner.visibleText(news).toString(), AppRunner.waitUntil(v -> AppRunner.visibleText(news).containsAll(Arrays.asList(
                "地铁站周边共享单车停放点增加", "家电以旧换新补贴开始申领", "交通广播")), 10000));
        AppRunner.tap(news, "地铁站周边共享单车停放点增加");
        // The next started intent is the one opened by tapping the story.
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(portal.server().baseUrl() + "/index.html?module=article&id=13",
                ((LoadUrl) opened.getParcelableExtra("com.taldevio.uikit.ui.loadUrl")).getUrl());

        // 媒体页：全部头条号，点一个分类只列这个分类的
        AppRunner.tap(news, "媒体");
        // The media container exists only after the tab tap, so the test waits for it and its list
        // together.
        assertTrue(AppRunner.waitUntil(v -> news.findViewById(R.id.frameLayout_media) != null
                && mediaText(news).containsAll(Arrays.asList("城市发布", "老街美食记")), 10000));
        AppRunner.tap(news, "美食");
        // After picking the category, only that category's accounts may remain.
        assertTrue(AppRunner.waitUntil(v -> mediaText(news).contains("老街美食记") && !mediaText(news).contains("城市发布"), 10000));
    }

    private static List<String> mediaText(Activity news) {
        // Only text inside frameLayout_media is read, so text on the news tabs does not count.
        return AppRunner.visibleText(news.findViewById(R.id.frameLayout_media));
    }

    /** 推荐新闻所在页面的刷新布局（每个新闻分类页各有一个） */
    private static SmartRefreshLayout refreshLayoutAround(View list) {
        // Climbs from the list to its nearest SmartRefreshLayout ancestor, which belongs to the
        // list's own category page.
        View view = list;
        while (!(view instanceof SmartRefreshLayout)) {
            view = (View) view.getParent();
        }
        return (SmartRefreshLayout) view;
    }
}
