/*
 * Opens when the user taps a system notification from the Alibaba push popup activity, which calls
 * onSysNoticeOpened with the notification's extra map. An "im" type routes to the home screen's
 * chat entry; any other type opens the extra's "url" as an ad page.
 */
package com.taldevio.platform;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.kumanIM.KMUserInfo;
import com.taldevio.uikit.ui.home.HomeActivity;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    static final String TAG = PopupPushActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        Logger.i("OnMiPushSysNoticeOpened, title: " + title + ", content: " + summary +
                ", extMap: " + extMap);
        String type = extMap.get("type");
        if (!TextUtils.isEmpty(type) && "im".equals(type)) {
            // The sender is built from the "to" id and the target from the "from" id, with the
            // other two fields left empty.
            KMUserInfo sender = new KMUserInfo(extMap.get("to"), "", "");
            KMUserInfo target = new KMUserInfo(extMap.get("from"), "", "");

            HomeActivity.openIMNotification(this, sender, target);
        } else {
            // If the map has no "url" key, null is passed to openAd.
            HomeActivity.openAd(this, extMap.get("url"));
        }
    }
}
