package com.taldevio.uikit.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.LoadUrl;
import com.taldevio.uikit.ui.LoadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从首页 C 的模块导航打开新闻资讯：头条页的幻灯、置顶、专题和推荐新闻，上拉加载第二页（推荐媒体和流媒体广告），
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
        assertFalse(AppRunner.visibleText(news).contains("地铁站周边共享单车停放点增加"));

        // 推荐新闻滚到底再上拉：第二页、流媒体广告和大家都在关注的头条号
        pullUp(news.findViewById(R.id.layout_recommend_news));
        assertTrue(AppRunner.visibleText(news).toString(), AppRunner.waitUntil(v -> AppRunner.visibleText(news).containsAll(Arrays.asList(
                "地铁站周边共享单车停放点增加", "家电以旧换新补贴开始申领", "交通广播")), 10000));
        AppRunner.tap(news, "地铁站周边共享单车停放点增加");
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(portal.server().baseUrl() + "/index.html?module=article&id=13",
                ((LoadUrl) opened.getParcelableExtra("com.taldevio.uikit.ui.loadUrl")).getUrl());

        // 媒体页：全部头条号，点一个分类只列这个分类的
        AppRunner.tap(news, "媒体");
        assertTrue(AppRunner.waitUntil(v -> news.findViewById(R.id.frameLayout_media) != null
                && textsUnder(news.findViewById(R.id.frameLayout_media)).containsAll(Arrays.asList("城市发布", "老街美食记")), 10000));
        AppRunner.tap(news, "美食");
        assertTrue(AppRunner.waitUntil(v -> textsUnder(news.findViewById(R.id.frameLayout_media)).contains("老街美食记")
                && !textsUnder(news.findViewById(R.id.frameLayout_media)).contains("城市发布"), 10000));
    }

    private static List<String> textsUnder(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(textsUnder(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** 把推荐新闻所在的页面滚到底，再在它的刷新布局上向上拖 */
    private static void pullUp(View list) {
        View content = list;
        while (!(content.getParent() instanceof SmartRefreshLayout)) {
            content = (View) content.getParent();
        }
        content.scrollTo(0, Integer.MAX_VALUE / 2);
        View refresh = (View) content.getParent();
        long now = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 20; dy <= 400; dy += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
