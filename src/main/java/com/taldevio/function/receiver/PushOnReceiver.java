/*
 * Turns on the Alibaba Cloud push channel and stores push as enabled whether the SDK reports
 * success or failure. The listener receives true as soon as the request is issued, before either
 * SDK callback runs.
 */
package com.taldevio.function.receiver;

import android.app.Activity;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.taldevio.function.command.base.Receiver;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.Logger;

public class PushOnReceiver extends Receiver {

    public void turnOn(Activity activity, ResultListener resultListener) {
        turnOnCloud(activity, resultListener);
    }

    /**
     * The SDK callbacks check the activity for null and use only its application context.
     */
    private void turnOnCloud(Activity activity, ResultListener resultListener) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();

        pushService.turnOnPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                if (activity != null) {
                    AccountUtils.updatePushStatus(activity.getApplicationContext(), true);
                }

                Logger.i("aliyun turnOnPushChannel success");
            }

            @Override
            public void onFailed(String s, String s1) {
                // Failure also stores true, so the stored status can differ from the channel's
                // actual state.
                if (activity != null) {
                    AccountUtils.updatePushStatus(activity.getApplicationContext(), true);
                }

                Logger.i("aliyun turnOnPushChannel failed");
            }
        });

        // True here means only that the request was sent.
        if (resultListener != null) {
            resultListener.onResult(true);
        }
    }
}
