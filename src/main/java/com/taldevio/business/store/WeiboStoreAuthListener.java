/*
 * Turns a Weibo authorization result into the reply for the page's sinaLogin call. Every callback
 * except a completion with a null map ends the status listener. Only a completion with data
 * replies to the page.
 */
package com.taldevio.business.store;

import com.alibaba.fastjson.JSONObject;
import com.taldevio.function.util.Logger;
import com.taldevio.uiplatform.webview.CallBackFunction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class WeiboStoreAuthListener implements UMAuthListener {

    final WeiboStore store;
    final CallBackFunction function;

    WeiboStoreAuthListener(WeiboStore weiboStore, CallBackFunction weiboFunction) {
        store = weiboStore;
        function = weiboFunction;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        store.statusListener.end();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // A null map returns before ending the status. The status stays started and the page gets
        // no reply.
        if (map == null) {
            return;
        }

        //将map数据转换成JSONObject
        JSONObject data = new JSONObject();
        data.put("access_token", map.get("access_token"));
        // The provider's uid is sent under openid. The page receives exactly two keys, for example
        // {"access_token":"t","openid":"42"}, and any other returned entries are dropped.
        data.put("openid", map.get("uid"));

        Logger.i("weibo login response : " + data.toJSONString());

        store.statusListener.end();

        function.onCallBack(data.toJSONString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        store.statusListener.end();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        store.statusListener.end();
    }
}
