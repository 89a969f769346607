/* Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), a push service that no registry serves:
 * the bound account and the channel's on/off state are kept here, and every call succeeds. */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {

    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private String account;
    private boolean pushChannelOn = true;

    public String getDeviceId() {
        return deviceId;
    }

    //注册设备：和真实 SDK 一样稍后在主线程回调
    public void register(Context context, CommonCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceId));
    }

    /**
     * Calls back at once, before returning; the real SDK answers later.
     */
    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        String unbound = account;
        account = null;
        callback.onSuccess(unbound);
    }

    public void turnOnPushChannel(CommonCallback callback) {
        pushChannelOn = true;
        callback.onSuccess("on");
    }

    public void turnOffPushChannel(CommonCallback callback) {
        pushChannelOn = false;
        callback.onSuccess("off");
    }
}
