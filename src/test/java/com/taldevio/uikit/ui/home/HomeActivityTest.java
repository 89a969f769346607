/*
 * Exercises HomeActivity over one or more launches. It covers a push notice that opens the saved
 * skin's home and then the ad page, a bridge redirect from a web page that swaps the fragment in
 * the home container, and the prompt that appears when the located city differs from the chosen
 * one. The helpers work together: startToHome runs the first launch through to the home, open
 * asserts the activity is a HomeActivity and returns it, shownFragment finds the visible fragment
 * in frameLayout_home, and lastLoadedUrl reads the web view's last URL. Saved skin and chosen city
 * carry from one launch to the next inside a test, so the steps must run in the order written.
 */
package com.taldevio.uikit.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.AppRunner;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.platform.PopupPushActivity;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.PageLoadFragment;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uikit.ui.splash.WelcomeActivity;
import com.taldevio.uiplatform.webview.BridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.location.StandInPlaces;

/**
 * 首页：推送通知打开所选皮肤的首页，网页要求的会员页显示在底部导航“我的”，定位到的城市与所选城市不同时询问切换
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * No skin is given here, so the tests depend on the skin the server configures; the first test
     * expects that skin to put HomeCFragment in the home.
     */
    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void noticeOpensTheSavedSkinsHomeThenTheAdPage() throws Exception {
        // 启动过一次 App：启动页保存了服务器配置的皮肤 skin3
        assertTrue(AppRunner.next(AppRunner.launch(), 10000) instanceof WelcomeActivity);

        // The notice carries a title, a summary and a url on the portal server, and the ad page
        // must later load that url exactly.
        Intent notice = new Intent(AppRunner.app(), PopupPushActivity.class)
                .putExtra("title", "活动").putExtra("summary", "新活动").putExtra("url", portal.server().baseUrl() + "/news.html");
        // setup() takes the popup through create, start and resume, and the home it starts is then
        // picked up by AppRunner.next.
        Activity popup = Robolectric.buildActivity(PopupPushActivity.class, notice).setup().get();
        Activity home = open(AppRunner.next(popup, 1000));
        assertTrue(shownFragment(home) instanceof HomeCFragment);

        // The home is started first and the ad page second, so the next activity after the home
        // must be LoadActivity showing the notice url.
        Activity ad = AppRunner.next(home, 1000);
        assertTrue(ad instanceof LoadActivity);
        assertEquals(portal.server().baseUrl() + "/news.html", lastLoadedUrl(ad.findViewById(R.id.bwv_content)));
    }

    @Test
    public void redirectNativeMemberShowsTheMemberTabAndTheHomeTabBringsTheSkinsHomeBack() throws Exception {
        Activity home = startToHome();
        // 资讯页经桥要求打开会员中心
        AppRunner.tap(home.findViewById(R.id.layout_nav2));
        // The fragment for the second tab arrives later, and its view must exist before the bridge
        // web view can be looked up inside it.
        assertTrue(AppRunner.waitUntil(v -> shownFragment(home) instanceof PageLoadFragment
                && shownFragment(home).getView() != null, 5000));
        BridgeWebView newsPage = shownFragment(home).getView().findViewById(R.id.webView);
        // Bridge messages are fed through the inner WebView's client, and the same WebView is
        // reused for both redirects even after the fragment changes.
        WebView webView = (WebView) newsPage.getView();
        String member = portal.server().baseUrl() + "/user.html";
        redirectNativeMember(webView, member);

        // The member page the web asked for must end up in a PageLoadFragment whose web view
        // loaded exactly user.html.
        assertTrue(AppRunner.waitUntil(v -> shownFragment(home) instanceof PageLoadFragment
                && shownFragment(home).getView() != null
                && member.equals(lastLoadedUrl(shownFragment(home).getView().findViewById(R.id.webView))), 5000));

        // 不是底部导航的网址在首页的位置打开；点底部的“首页”回到皮肤的首页
        String orders = member + "?tab=order";
        // The added query makes the link differ from the plain member URL.
        redirectNativeMember(webView, orders);
        // The member page's fragment stays in place, but its web view must now have loaded the
        // orders URL.
        assertTrue(AppRunner.waitUntil(v -> shownFragment(home) instanceof PageLoadFragment
                && shownFragment(home).getView() != null
                && orders.equals(lastLoadedUrl(shownFragment(home).getView().findViewById(R.id.webView))), 5000));
        AppRunner.tap(home.findViewById(R.id.layout_nav_home));
        // Tapping the bottom home entry must put the skin's HomeCFragment back in the container.
        assertTrue(AppRunner.waitUntil(v -> shownFragment(home) instanceof HomeCFragment, 5000));
    }

    private static void redirectNativeMember(WebView webView, String link) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/" + Uri.encode(
                "[{\"handlerName\":\"redirectNative\",\"data\":\"{\\\"name\\\":\\\"会员中心\\\",\\\"code\\\":\\\"member\\\","
                        + "\\\"link\\\":\\\"" + link + "\\\"}\",\"callbackId\":\"cb_1\"}]"));
    }

    @Test
    public void differentLocatedCityIsOfferedAndAcceptingItSwitchesTheHome() throws Exception {
        // 用户在首页选了上海
        Activity home = startToHome();
        // The first launch shows Beijing before the user changes the city.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("北京"), 10000));
        AppRunner.tap(home.findViewById(R.id.tv_site_city));
        Activity citySelect = AppRunner.next(home, 1000);
        assertTrue(citySelect instanceof CitySelectActivity);
        RecyclerView cities = citySelect.findViewById(R.id.recycler_city);
        // Searching waits until the city list has items from the server.
        assertTrue(AppRunner.waitUntil(v -> cities.getAdapter().getItemCount() > 0, 10000));
        ((EditText) citySelect.findViewById(R.id.et_city_search)).setText("上海");
        RecyclerView found = citySelect.findViewById(R.id.recycler_city_search_result);
        // Setting the search text fills the result list later, so the test waits for its first row
        // before tapping it.
        assertTrue(AppRunner.waitUntil(v -> found.findViewHolderForAdapterPosition(0) != null, 5000));
        AppRunner.tap(found.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("上海"), 5000));

        // 再次启动：定位在北京，首页询问切换
        Activity again = open(AppRunner.next(AppRunner.launch(), 10000));
        // The relaunched home still shows the saved Shanghai, and that is what makes the located
        // Beijing differ from it.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(again).contains("上海"), 10000));
        // The prompt is looked up among the attached fragments. If none is attached, offer is null
        // and getDialog throws, which fails the test.
        ToggleCityDialogFragment offer = (ToggleCityDialogFragment) ((FragmentActivity) again)
                .getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ToggleCityDialogFragment).findFirst().orElse(null);
        Dialog dialog = offer.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("北京", ((android.widget.TextView) dialog.findViewById(R.id.tv_loc_city)).getText().toString());
        // Confirming the prompt switches the home to the located city.
        AppRunner.tap(dialog.findViewById(R.id.tv_confirm));

        // Beijing must replace Shanghai in the text, not just appear next to it.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(again).contains("北京"), 5000));
        assertFalse(AppRunner.visibleText(again).contains("上海"));
    }

    @Test
    public void startLocatedInShanghaiSavesShanghaiAndAPlaceOutsideEverySiteCityIsNotMatched() throws Exception {
        // 首次启动在上海：首页是上海
        StandInPlaces.setDevicePlace(new StandInPlaces.Place("外滩", "上海市黄浦区中山东一路", 31.2400, 121.4900,
                "上海市", "上海市", "黄浦区"));
        // The finally block clears the device place so this place does not carry into other tests.
        try {
            Activity home = startToHome();
            assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("上海"), 10000));

            // 再次启动在杭州：没有这个分站城市，首页不询问切换，仍是上海
            Activity again = restartInShanghaiAt(new StandInPlaces.Place("西湖", "浙江省杭州市西湖区", 30.2590, 120.1300,
                    "浙江省", "杭州市", "西湖区"));
            // The located city is Hangzhou, yet no site city matches it, so the offer check below
            // must be false.
            assertEquals("杭州市", LocationUtils.getCurrentCity(again));
            assertFalse(offersCity(again));

            // 门户改用谷歌地图，在成都启动：逆地理编码没有结果，不询问切换；在上海启动：定位到上海，城市列表里定位的也是上海
            portal.server().records("app_config.json").get(0).addProperty("cfg_map", "google");
            // The changed app_config record is read on the next launch, which restartInShanghaiAt
            // performs. Chengdu then gives no prompt.
            assertFalse(offersCity(restartInShanghaiAt(new StandInPlaces.Place("宽窄巷子", "四川省成都市青羊区", 30.663790, 104.053580,
                    "四川省", "成都市", "青羊区"))));
            Activity shanghai = restartInShanghaiAt(new StandInPlaces.Place("人民广场", "上海市黄浦区人民大道", 31.230416, 121.473701,
                    "上海市", "上海市", "黄浦区"));
            // The located Shanghai matches the chosen city, so there is nothing to offer.
            assertEquals("上海市", LocationUtils.getCurrentCity(shanghai));
            assertFalse(offersCity(shanghai));
            AppRunner.tap(shanghai.findViewById(R.id.tv_site_city));
            Activity citySelect = AppRunner.next(shanghai, 1000);
            // getCurrentCity gives the place's city with its suffix, 上海市, while the city list's
            // current-city label shows the site name 上海.
            assertTrue(AppRunner.waitUntil(v -> "上海".contentEquals(((android.widget.TextView) citySelect
                    .findViewById(R.id.tv_current_city)).getText()), 5000));
            // Going back closes the city list so the test ends on the home.
            AppRunner.tap(citySelect.findViewById(R.id.iv_back));
        } finally {
            StandInPlaces.setDevicePlace(null);
        }
    }

    /** 设备在这个地点时再次启动 App：首页仍是所选的上海 */
    private static Activity restartInShanghaiAt(StandInPlaces.Place place) throws Exception {
        // The place must be set before the launch so that this launch locates there.
        StandInPlaces.setDevicePlace(place);
        Activity home = open(AppRunner.next(AppRunner.launch(), 10000));
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("上海"), 10000));
        return home;
    }

    /** 首页询问切换到定位的城市 */
    private static boolean offersCity(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ToggleCityDialogFragment);
    }

    /** 首次启动：启动页 → 引导页点“跳过” → 首页 */
    private static Activity startToHome() throws Exception {
        // The comment above describes the path; AppRunner.openHome runs it and open checks where
        // it ends.
        return open(AppRunner.openHome());
    }

    private static Activity open(Activity activity) {
        // String.valueOf puts the actual activity, or null, into the failure message.
        assertTrue(String.valueOf(activity), activity instanceof HomeActivity);
        return activity;
    }

    private static Fragment shownFragment(Activity home) {
        // Several fragments can sit in the same container, so only the one with id
        // frameLayout_home that is not hidden counts; the first match wins.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.frameLayout_home && !fragment.isHidden()) {
                return fragment;
            }
        }
        // null means no fragment is shown yet, which the waits above treat as not ready.
        return null;
    }

    private static String lastLoadedUrl(BridgeWebView webView) {
        // Reads the Robolectric shadow of the WebView that BridgeWebView wraps.
        return shadowOf((WebView) webView.getView()).getLastLoadedUrl();
    }
}
