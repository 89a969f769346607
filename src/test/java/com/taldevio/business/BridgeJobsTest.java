/*
 * Robolectric tests that drive portal pages through the JS bridge and check the app's side
 * effects: saved account data, toasts, third-party SDK requests, opened screens and page reloads.
 * Each test opens a page from the portal rule's server, calls a bridge handler through AppRunner,
 * then polls or inspects the result. WeChat is replaced by a proxy-backed shadow whose static
 * fields the payment test sets and reads.
 */
package com.taldevio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.AppRunner;
import com.taldevio.R;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.nativeui.map.GaoDeMapActivity;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uiplatform.webview.BridgeWebView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * 门户网页经 JS 桥调用 App：登录后保存聊天 token、在别处登录的账号被定时检测登出、微信支付、分享、第三方登录、
 * 地图、选择城市与关闭页面
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {

    /**
     * Rule owning the local portal server; every test reads its base URL from it, and restartWith
     * can reconfigure it.
     */
    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    private Activity loggedInPage(String userId, String datingUserId) throws Exception {
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        AppRunner.signIn(page, userId, datingUserId);
        // Confirms that sign-in stored a user before a test relies on it.
        assertNotNull(AccountUtils.getHNUserInfo());
        return page;
    }

    /** 首次启动进入首页（取到门户的 App 配置）后打开的网页 */
    private Activity pageAfterStart(String path) throws Exception {
        AppRunner.openHome();
        return AppRunner.openPage(portal.server().baseUrl() + path);
    }

    @Test
    public void loginFinishSavesBothChatTokens() throws Exception {
        loggedInPage("7", "21");
        // Both expected tokens end in the dating user id 21 passed to signIn and may arrive after
        // sign-in, so the test polls for up to 10 seconds.
        assertTrue(AppRunner.waitUntil(v -> {
            HNUserInfo user = AccountUtils.getHNUserInfo();
            return "rc-token-21".equals(user.getChatToken()) && "km-token-21".equals(user.getImToken());
        }, 10000));
    }

    @Test
    public void memberOfflineOnTheServerIsLoggedOutByThePoll() throws Exception {
        // 服务器上会员 8 已下线（在别处登录）：定时检测（每 30 秒）把他登出并提示
        loggedInPage("8", "22");
        // The 35-second limit leaves room for one full 30-second poll plus a margin.
        assertTrue(AppRunner.waitUntil(v -> AccountUtils.getHNUserInfo() == null, 35000));
        // The offline text must be the latest toast, so no other toast may follow the logout.
        assertEquals(AppRunner.app().getString(R.string.toast_account_offline), ShadowToast.getTextOfLatestToast());
    }

    /** 设备上的微信：微信 SDK 交给它请求（没装时 SDK 答未安装、不发请求） */
    @Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
    public static class ShadowWeChatApp {
        /**
         * Static so that the shadow's proxy and the test share them; the payment test assigns both
         * before relying on them.
         */
        static boolean sInstalled;
        static BaseReq sRequest;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // Every IWXAPI method answers sInstalled if it returns boolean and null otherwise. So
            // with sInstalled false, isWXAppInstalled and sendReq both report false and no request
            // is kept.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
                    (api, method, args) -> {
                        if ("sendReq".equals(method.getName()) && sInstalled) {
                            sRequest = (BaseReq) args[0];
                        }
                        return method.getReturnType() == boolean.class ? sInstalled : null;
                    });
        }
    }

    @Test
    @Config(shadows = ShadowWeChatApp.class)
    public void wechatPayIsUnpaidWithoutWeChatAndSendsThePagesOrderToWeChat() throws Exception {
        Activity page = pageAfterStart("/user.html");
        String order = "{\"partnerid\":\"1900000109\",\"prepayid\":\"wx2017\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2\"}";
        // Cleared so that a request left by an earlier call can't satisfy the assertion below.
        ShadowWeChatApp.sInstalled = false;
        ShadowWeChatApp.sRequest = null;
        String answer = AppRunner.callBridge(page, "wechatPay", order);
        // Without WeChat the bridge answers fail, and no request reaches the shadow.
        assertTrue(answer, answer.contains("\"responseId\":\"cb_wechatPay\"") && answer.contains("\"responseData\":\"fail\""));
        assertNull(ShadowWeChatApp.sRequest);

        // 装了微信：支付请求由网页的订单和配置的微信 AppID 组成；微信交回的结果到达网页
        ShadowWeChatApp.sInstalled = true;
        AppRunner.callBridge(page, "wechatPay", order);
        PayReq request = (PayReq) ShadowWeChatApp.sRequest;
        assertEquals("wx5f2c8d1a0b3e4c67", request.appId);
        // Each order field maps to its PayReq field in this order: partnerid, prepayid, package to
        // packageValue, noncestr, timestamp to timeStamp, then sign.
        assertEquals(Arrays.asList("1900000109", "wx2017", "Sign=WXPay", "5K8264ILTKCH16CQ", "1412000000", "C380BEC2"),
                Arrays.asList(request.partnerId, request.prepayId, request.packageValue, request.nonceStr, request.timeStamp, request.sign));
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // 微信把结果交给 <App 的包名>.wxapi.WXPayEntryActivity
        Intent result = new Intent().setClassName(page, page.getPackageName() + ".wxapi.WXPayEntryActivity");
        // The entry may be declared as an activity alias; in that case targetActivity names the
        // real class, otherwise name does.
        ActivityInfo entry = page.getPackageManager().resolveActivity(result, 0).activityInfo;
        String entryClass = entry.targetActivity != null ? entry.targetActivity : entry.name;
        // setup drives the entry Activity through create, start and resume with the result Intent,
        // as if WeChat had launched it.
        Activity payEntry = Robolectric.buildActivity(Class.forName(entryClass).asSubclass(Activity.class), result).setup().get();
        ((IWXAPIEventHandler) payEntry).onResp(paid);
        // The javascript: URL built by BridgeWebView.sendToPage escapes only backslash, apostrophe
        // and percent, so the double-quoted JSON fields searched for here survive unchanged.
        answer = AppRunner.lastLoadedUrl(page);
        assertTrue(answer, answer.contains("\"responseId\":\"cb_wechatPay\"") && answer.contains("\"responseData\":\"success\""));
    }

    @Test
    public void shareToWeChatIsRecordedWithThePagesUrlAndTitle() throws Exception {
        Activity page = pageAfterStart("/news.html");
        String url = portal.server().baseUrl() + "/news.html?id=2";
        // The dialog may appear after the call returns, so the next line polls for it for up to 5
        // seconds.
        AppRunner.callBridge(page, "appShare", "{\"title\":\"城市地铁新线路年底开通\",\"summary\":\"年底开通\",\"url\":\"" + url + "\"}");
        assertTrue(AppRunner.waitUntil(v -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog share = ShadowDialog.getLatestDialog();
        // Tapping the option labelled 微信 starts the share that ShareAction records.
        AppRunner.tap(share.getWindow().getDecorView(), "微信");

        List<ShareAction> shared = ShareAction.getShared();
        // The newest recorded share is the one this tap made.
        ShareAction last = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, last.getPlatform());
        assertEquals(url, ((UMWeb) last.getMedia()).getUrl());
        assertEquals("城市地铁新线路年底开通", ((UMWeb) last.getMedia()).getTitle());
        // The chooser must close on its own after a platform is picked.
        assertTrue(AppRunner.waitUntil(v -> !share.isShowing(), 5000));
    }

    @Test
    public void aPortalWithoutWeiboSignInStillOpensPagesAndShares() throws Exception {
        // 门户没配微博登录：cfg_loginconnect 的 sina 是空串
        portal.restartWith("app_config.json", "\"sina\": \"{\\\"akey\\\":\\\"\\\",\\\"skey\\\":\\\"\\\"}\"", "\"sina\": \"\"");
        // With the emptied sina entry, the test only requires that the share dialog still appears.
        Activity page = pageAfterStart("/news.html");
        AppRunner.callBridge(page, "appShare", "{\"title\":\"城市地铁新线路年底开通\",\"url\":\"" + portal.server().baseUrl() + "/news.html?id=2\"}");
        assertTrue(AppRunner.waitUntil(v -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void qqSignInAnswersThePageWithTheSignedInProfile() throws Exception {
        // 设备上的 QQ 登着这个账号
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-10001", "qq_user", portal.server().baseUrl() + "/img/icon.png");
        Activity page = pageAfterStart("/user.html");
        // The reply must carry the id, name and icon path set as the device's QQ account above.
        String answer = AppRunner.callBridge(page, "qqLogin", "");
        assertTrue(answer, answer.contains("\"responseId\":\"cb_qqLogin\"") && answer.contains("qq-10001")
                && answer.contains("qq_user") && answer.contains("/img/icon.png"));
    }

    @Test
    public void mapHandlerOpensThePlaceAndPageCloseClosesThePage() throws Exception {
        Activity page = pageAfterStart("/user.html");
        // Coordinates and address are sent as strings in the payload; the map screen must show
        // both address texts.
        AppRunner.callBridge(page, "skipAppMap", "{\"lat\":\"39.9087\",\"lng\":\"116.3975\",\"addrTitle\":\"城市会展中心\",\"addrDetail\":\"会展路1号\"}");
        // 门户配置的是高德地图
        Activity map = AppRunner.next(page, 1000);
        // String.valueOf makes the failure message show null or the wrong Activity class.
        assertTrue(String.valueOf(map), map instanceof GaoDeMapActivity);
        assertTrue(AppRunner.visibleText(map).containsAll(Arrays.asList("城市会展中心", "会展路1号")));

        AppRunner.callBridge(page, "pageClose", "");
        // pageClose finishes the Activity that hosts the web page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void goToCityThenACitySearchedAndPickedIsSavedAndThePageReloads() throws Exception {
        Activity page = pageAfterStart("/index.html");
        AppRunner.callBridge(page, "goToCity", "");
        Activity cities = AppRunner.next(page, 1000);
        assertTrue(String.valueOf(cities), cities instanceof CitySelectActivity);
        RecyclerView all = cities.findViewById(R.id.recycler_city);
        // The full city list fills in later, so the search runs only after the list has entries.
        assertTrue(AppRunner.waitUntil(v -> all.getAdapter().getItemCount() > 0, 10000));
        ((EditText) cities.findViewById(R.id.et_city_search)).setText("上海");
        RecyclerView found = cities.findViewById(R.id.recycler_city_search_result);
        // A view holder at position 0 means at least one search result has been bound.
        assertTrue(AppRunner.waitUntil(v -> found.findViewHolderForAdapterPosition(0) != null, 5000));
        AppRunner.tap(found, "上海");

        // Picking a city closes the selector, saves the city where
        // CookieRealmHelper.getAppCityJson reads it, and makes the page reload.
        assertTrue(cities.isFinishing());
        assertTrue(CookieRealmHelper.getAppCityJson(AppRunner.app()).contains("上海"));
        // getView returns the WebView that the bridge view wraps; the cast expects the platform
        // WebView, whose Robolectric shadow counts reloads.
        android.webkit.WebView web = (android.webkit.WebView) ((BridgeWebView) page.findViewById(R.id.bwv_content)).getView();
        // Requires exactly one reload, so a second reload or a missing one fails the test.
        assertTrue(AppRunner.waitUntil(v -> shadowOf(web).getReloadInvocations() == 1, 5000));
    }
}
