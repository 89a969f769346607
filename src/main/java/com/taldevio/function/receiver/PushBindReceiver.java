/*
 * Binds an account name to this device in the Alibaba Cloud push service and reports true or false
 * to the listener from the SDK callback. An empty or null passport skips the bind. The activity
 * argument is unused.
 */
package com.taldevio.function.receiver;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.taldevio.function.command.base.Receiver;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.util.Logger;

public class PushBindReceiver extends Receiver {

    public void bind(Activity activity, String passport, ResultListener resultListener) {
        bindCloud(activity, passport, resultListener);
    }

    private void bindCloud(Activity activity, String passport, ResultListener resultListener) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();

        // When the bind is skipped, the listener is never called, so callers waiting on it get no
        // answer.
        if (!TextUtils.isEmpty(passport)) {
            // 绑定账号
            pushService.bindAccount(passport, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    // Both outcomes are logged; the SDK response text is dropped and only a
                    // boolean goes to the listener.
                    Logger.i("aliyun push bindAccount " + passport + " success");
                    if (resultListener != null) {
                        resultListener.onResult(true);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger.i("aliyun push bindAccount error: " + errorCode);
                    if (resultListener != null) {
                        resultListener.onResult(false);
                    }
                }
            });
        }
    }
}
