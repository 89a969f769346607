package com.taldevio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taldevio.AppRunner;
import com.taldevio.R;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.nativeui.realm.HNUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 门户网页经 JS 桥调用 App：登录后保存聊天 token、在别处登录的账号被定时检测登出、微信支付
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    private Activity loggedInPage(String userId, String datingUserId) throws Exception {
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        AppRunner.callBridge(page, "appLoginFinish", AppRunner.login(userId, datingUserId));
        assertNotNull(AccountUtils.getHNUserInfo());
        return page;
    }

    @Test
    public void loginFinishSavesBothChatTokens() throws Exception {
        loggedInPage("7", "21");
        assertTrue(AppRunner.waitUntil(v -> {
            HNUserInfo user = AccountUtils.getHNUserInfo();
            return "rc-token-21".equals(user.getChatToken()) && "km-token-21".equals(user.getImToken());
        }, 10000));
    }

    @Test
    public void memberOfflineOnTheServerIsLoggedOutByThePoll() throws Exception {
        // 服务器上会员 8 已下线（在别处登录）：定时检测（每 30 秒）把他登出并提示
        loggedInPage("8", "22");
        assertTrue(AppRunner.waitUntil(v -> AccountUtils.getHNUserInfo() == null, 35000));
        assertEquals(AppRunner.app().getString(R.string.toast_account_offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayWithoutWeChatInstalledAnswersUnpaid() throws Exception {
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        String answer = AppRunner.callBridge(page, "wechatPay", "{\"partnerid\":\"1900000109\",\"prepayid\":\"wx2017\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2\"}");
        assertTrue(answer, answer.contains("\"responseId\":\"cb_wechatPay\"") && answer.contains("\"responseData\":\"fail\""));
    }
}
