/*
 * Handles the result of a multi-language text request for an AppStore. On success it saves the
 * response as a JSON string through MultiLanguageUtils for the store's activity. On success or
 * failure it posts a forced page reload on the default EventBus.
 */
package com.taldevio.business.store;

import com.google.gson.Gson;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;

import org.greenrobot.eventbus.EventBus;

class AppStoreLanguageCallback implements HNCallback<MultiLanguageTextResp, HNError> {

    final AppStore store;

    AppStoreLanguageCallback(AppStore appStore) {
        store = appStore;
    }

    @Override
    public void onFail(HNError error) {
        Logger.i(store.TAG + ", changeLanguage 本地多语言更新失败 error=" + error.msg());

        EventBus.getDefault().post(new EventOnForcePageReload(true));
    }

    @Override
    public void onSuccess(MultiLanguageTextResp multiLanguageTextResp) {
        // If the activity is gone or the response is null, this returns before both the save and
        // the reload. onFail, by contrast, always posts the reload.
        if (store.activity == null || multiLanguageTextResp == null) {
            return;
        }

        Logger.i(store.TAG + ", changeLanguage 本地多语言更新成功");

        //更新多语言数据
        MultiLanguageUtils.setMultiLanguageText(store.activity, new Gson().toJson(multiLanguageTextResp));

        EventBus.getDefault().post(new EventOnForcePageReload(true));
    }
}
