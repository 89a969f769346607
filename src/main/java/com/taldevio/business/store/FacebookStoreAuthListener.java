/*
 * Turns a Facebook authorization result into the reply for the page's facebookLogin call. Each
 * callback ends the store's status listener. Only completion sends data back, so on error or
 * cancel the page's callback is not invoked.
 */
package com.taldevio.business.store;

import com.alibaba.fastjson.JSONObject;
import com.taldevio.function.util.Logger;
import com.taldevio.uiplatform.webview.CallBackFunction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class FacebookStoreAuthListener implements UMAuthListener {

    final FacebookStore store;
    final CallBackFunction function;

    FacebookStoreAuthListener(FacebookStore facebookStore, CallBackFunction facebookFunction) {
        store = facebookStore;
        function = facebookFunction;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        store.statusListener.end();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        //将map数据转换成JSONObject
        JSONObject data = new JSONObject();
        // Every returned key and value is copied across, so the page gets the provider's whole map
        // as one JSON string. For example, a map holding uid=1 arrives as {"uid":"1"}.
        data.putAll(map);

        Logger.i("facebook login response : " + data.toJSONString());

        store.statusListener.end();

        function.onCallBack(data.toJSONString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        Logger.i("facebook login error : " + throwable.getMessage());

        store.statusListener.end();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        store.statusListener.end();
    }
}
