/*
 * Turns off the Alibaba Cloud push channel and stores push as disabled whether the SDK reports
 * success or failure. The listener receives null as soon as the request is issued, before either
 * SDK callback runs. The passport argument is unused.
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

public class PushOffReceiver extends Receiver {

    public void turnOff(Activity activity, String passport, ResultListener resultListener) {
        turnOffCloud(activity, passport, resultListener);
    }

    private void turnOffCloud(Activity activity, String passport, ResultListener resultListener) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                // The activity check guards the later callback, which needs only the activity's
                // application context.
                if (activity != null) {
                    AccountUtils.updatePushStatus(activity.getApplicationContext(), false);
                }

                Logger.i("aliyun push turnOffPushChannel success");
            }

            @Override
            public void onFailed(String s, String s1) {
                if (activity != null) {
                    AccountUtils.updatePushStatus(activity.getApplicationContext(), false);
                }

                Logger.i("aliyun push turnOffPushChannel error: " + s);
            }
        });

        // Runs synchronously, so a null result means only that the request was issued, not that
        // the channel is off.
        if(resultListener != null){
            resultListener.onResult(null);
        }
    }
}
