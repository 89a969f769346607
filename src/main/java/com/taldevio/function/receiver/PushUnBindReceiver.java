/*
 * Removes the account binding from this device in the Alibaba Cloud push service and only logs the
 * outcome. The passport appears only in the log text. The listener is accepted but never called,
 * so callers cannot wait on it.
 */
package com.taldevio.function.receiver;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.taldevio.function.command.base.Receiver;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.util.Logger;

public class PushUnBindReceiver extends Receiver {

    public void unbind(String passport, ResultListener resultListener) {
        unbindCloud(passport, resultListener);
    }

    private void unbindCloud(String passport, ResultListener resultListener) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // unbindAccount takes no account argument, so it clears whatever account is currently
        // bound on this device.
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.i("aliyun push unbindAccount " + passport + "success");
            }

            @Override
            public void onFailed(String s, String s1) {
                Logger.i("aliyun push unbindAccount error: " + s);
            }
        });
    }

}
