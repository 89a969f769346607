/*
 * Answers WeChat actions by registering JavaScript handlers on the bridge WebView. The login
 * handler fetches the user's WeChat profile through the Umeng share SDK and returns it to the page
 * as JSON. The pay handler builds a WeChat SDK payment request from the order the page sends. The
 * payment result arrives later through onPayResult, so the page's callback waits in a static field
 * until then.
 */
package com.taldevio.business.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldevio.business.actions.WeChatAction;
import com.taldevio.business.model.AppInfoModel;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.util.Logger;
import com.taldevio.uiplatform.webview.CallBackFunction;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeChatStore extends Store<WeChatAction> {

    // 等待微信支付结果的网页回调，WXPayEntryActivity 收到结果后交回
    private static CallBackFunction sPayCallback;

    @Override
    public void onAction(WeChatAction weChatAction) {
        // Must run first so that activity, webView and statusListener point at this action's page
        // before any handler is registered.
        super.onAction(weChatAction);

        String type = weChatAction.getType();

        if ("type_wechat_login".equals(type)) {
            login();//登录
        } else if ("type_wechat_pay".equals(type)) {
            pay();//支付
        }
    }

    private void login() {
        webView.registerHandler("wechatLogin", (s, callBackFunction) -> {
            // The handler reads these fields when it is called, so it uses the page recorded by
            // the latest action. If either is missing, it returns without calling back.
            if (statusListener == null || activity == null) {
                return;
            }

            statusListener.start();

            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    //将map数据转换成JSONObject
                    JSONObject data = new JSONObject();
                    data.putAll(map);

                    Logger.i("wechat login response : " + data.toJSONString());

                    statusListener.end();

                    callBackFunction.onCallBack(data.toJSONString());
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    // Errors and cancellation only stop the status indicator. The page's callback
                    // is not invoked in either case.
                    statusListener.end();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    statusListener.end();
                }
            });
        });
    }

    //网页发起微信支付：用订单字段组成支付请求，经微信 SDK 发给微信；微信未安装或请求发不出时回调失败（未支付）
    private void pay() {
        webView.registerHandler("wechatPay", (s, callBackFunction) -> {
            if (activity == null || callBackFunction == null) {
                return;
            }
            // A null or unparsable order becomes an empty object, which leaves every PayReq field
            // except appId null.
            JSONObject order = s == null ? null : JSON.parseObject(s);
            order = order == null ? new JSONObject() : order;
            String appId = getAppId();
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");

            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            api.registerApp(appId);
            // Stored before sending, so both the immediate failure below and the later result
            // reach this page through onPayResult.
            sPayCallback = callBackFunction;
            // sendReq is skipped when WeChat is not installed. Either failure reports
            // ERR_SENT_FAILED, which onPayResult turns into "fail".
            if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                Logger.i("wechat pay not sent, order : " + order.toJSONString());
                onPayResult(BaseResp.ErrCode.ERR_SENT_FAILED);
            }
        });
    }

    /**
     * 配置里的微信 AppID（与友盟初始化所用的相同）
     */
    public static String getAppId() {
        AppInfoModel appInfo = AppInfoModel.INSTANCE;
        // Returns an empty string when there are no WeChat login settings or they parse to null.
        // Otherwise it returns the appid value, which may itself be null.
        if (appInfo.loginInfo == null || appInfo.loginInfo.getWechat() == null) {
            return "";
        }
        JSONObject wechat = JSON.parseObject(appInfo.loginInfo.getWechat());
        return wechat == null ? "" : wechat.getString("appid");
    }

    /**
     * 微信的支付结果交回网页：成功为 success，其他为 fail
     */
    public static void onPayResult(int errCode) {
        // Answers each stored callback at most once, because the callback is cleared after use. A
        // result that arrives with no pending payment is dropped.
        if (sPayCallback != null) {
            sPayCallback.onCallBack(errCode == BaseResp.ErrCode.ERR_OK ? "success" : "fail");
            sPayCallback = null;
        }
    }
}
