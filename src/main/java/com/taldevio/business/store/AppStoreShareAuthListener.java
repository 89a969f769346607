/*
 * Reports an authorization flow back to an AppStore. Every callback ends the store's status
 * listener. Only a completed authorization answers the web side, and it sends an empty string
 * rather than the returned map.
 */
package com.taldevio.business.store;

import com.taldevio.uiplatform.webview.CallBackFunction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class AppStoreShareAuthListener implements UMAuthListener {

    final AppStore store;
    final CallBackFunction function;

    AppStoreShareAuthListener(AppStore appStore, CallBackFunction callBackFunction) {
        store = appStore;
        function = callBackFunction;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        store.statusListener.end();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        store.statusListener.end();

        // The platform, code and map are dropped. The page learns only that the flow completed.
        function.onCallBack("");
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
