/*
 * Dispatches UMeng actions by type. Init runs a UMengInitCommand with WeChat, QQ and Weibo app
 * keys taken from the action data. The two share types register the web-view handlers "appShare"
 * and "appShareImage". Each one parses the page's JSON into a ShareInfoModel and passes it to the
 * ResultListener stored under "listener" in the action data. Unknown types fall through the switch
 * and are ignored.
 */
package com.taldevio.business.store;

import com.google.gson.Gson;
import com.taldevio.business.actions.UMengAction;
import com.taldevio.business.model.ShareInfoModel;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.command.UMengInitCommand;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.UMengInitReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟相关服务Store
 */

public class UMengStore extends Store<UMengAction> {

    private final String TAG = UMengStore.class.getSimpleName();

    @Override
    public void onAction(UMengAction umengAction) {
        super.onAction(umengAction);

        // The cast expects a HashMap or null. Init accepts null, while both share cases skip
        // registering their handler when the data is null.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) umengAction.getData();
        String type = umengAction.getType();

        switch (type) {
            case "type_umeng_init"://初始化
                init(hashMap);
                break;
            case "type_umeng_share"://分享
                if (hashMap != null) {
                    share((ResultListener<ShareInfoModel>) hashMap.get("listener"));
                }
                break;
            case "type_share_image"://分享图片
                if (hashMap != null) {
                    shareImage((ResultListener<ShareInfoModel>) hashMap.get("listener"));
                }
                break;
        }
    }

    private void init(Map<String, Object> hashMap) {
        Map<String, Object> map = new HashMap<>();
        map.put("com.taldevio.business.Constant.activity", activity);
        // With no data, every key gets an empty string. With data, a missing key gets null from
        // get. Each target key is filled from a differently named data key; for example, qqAppKey
        // supplies qqAppSecret.
        map.put("com.taldevio.business.Constant.wxAppId", hashMap == null ? "" : hashMap.get("wechatAppId"));
        map.put("com.taldevio.business.Constant.wxAppSecret", hashMap == null ? "" : hashMap.get("wechatSecret"));
        map.put("com.taldevio.business.Constant.qqAppId", hashMap == null ? "" : hashMap.get("qqAppId"));
        map.put("com.taldevio.business.Constant.qqAppSecret", hashMap == null ? "" : hashMap.get("qqAppKey"));
        map.put("com.taldevio.business.Constant.weiboAppId", hashMap == null ? "" : hashMap.get("weiboAkey"));
        map.put("com.taldevio.business.Constant.weiboAppSecret", hashMap == null ? "" : hashMap.get("weiboSkey"));

        UMengInitCommand command = new UMengInitCommand(new UMengInitReceiver());
        control.doCommand(command, map, null);
    }

    private void shareImage(ResultListener<ShareInfoModel> listener) {
        webView.registerHandler("appShareImage", (s, callBackFunction) -> {
            // The page is answered "success" before the JSON is parsed. So it gets that reply even
            // when parsing yields nothing and the listener is never called.
            if (callBackFunction != null) callBackFunction.onCallBack("success");

            ShareInfoModel shareInfoModel = new Gson().fromJson(s, ShareInfoModel.class);
            if (shareInfoModel == null) return;
            shareInfoModel.setDefaultImageRes(-1);
            if (listener != null) listener.onResult(shareInfoModel);
        });
    }

    private void share(ResultListener<ShareInfoModel> listener) {
        webView.registerHandler("appShare", (s, callBackFunction) -> {
            // Unlike the image handler, this one never answers the page's callback. A null payload
            // or a missing status listener drops the call before the status starts.
            if (statusListener == null || s == null) {
                return;
            }
            statusListener.start();

            ShareInfoModel shareInfoModel = new Gson().fromJson(s, ShareInfoModel.class);
            // Ending here keeps the status started just above from being left running when there
            // is nothing to share.
            if (shareInfoModel == null) {
                statusListener.end();
                return;
            }
            shareInfoModel.setDefaultImageRes(-1);
            if (listener != null) listener.onResult(shareInfoModel);
        });
    }

}
