package com.taldevio.business.store;

import com.alibaba.fastjson.JSONObject;
import com.taldevio.business.actions.WeChatAction;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.util.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeChatStore extends Store<WeChatAction> {

    @Override
    public void onAction(WeChatAction weChatAction) {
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
                    statusListener.end();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    statusListener.end();
                }
            });
        });
    }

    //App 未接入微信支付 SDK，网页发起的微信支付回调失败
    private void pay() {
        webView.registerHandler("wechatPay", (s, callBackFunction) -> {
            if (callBackFunction != null) {
                callBackFunction.onCallBack("fail");
            }
        });
    }
}
