/* Stand-in for the UMeng share SDK (com.umeng.socialize), a sign-in and share service that no registry serves:
 * a sign-in answers at once from the local account kept here for that platform (set by a test);
 * a platform with no account answers as if the user cancelled. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * 设置某平台的本地账号，uid 为 null 时删除该平台的账号
     */
    public static void setAccount(SHARE_MEDIA platform, String uid, String name, String iconurl) {
        if (uid == null) {
            ACCOUNTS.remove(platform);
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("uid", uid);
        account.put("name", name);
        account.put("iconurl", iconurl);
        ACCOUNTS.put(platform, account);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = ACCOUNTS.get(platform);
        if (account == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
            return;
        }
        Map<String, String> data = new HashMap<>(account);
        data.put("access_token", UUID.randomUUID().toString());
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 本地账号不打开任何平台的页面，没有结果要接收
    }
}
