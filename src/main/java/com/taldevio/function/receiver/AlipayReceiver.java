/*
 * Starts an Alipay payment on a new thread. It reports the result string when resultStatus is 9000
 * and "fail" otherwise. Unlike the login receiver, it calls the listener directly on that worker
 * thread, so callers that touch the UI must switch threads themselves.
 */
package com.taldevio.function.receiver;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.taldevio.function.command.base.Receiver;
import com.taldevio.function.listener.ResultListener;

import java.util.Map;

public class AlipayReceiver extends Receiver {

    public void pay(Activity activity, String payInfo, ResultListener<String> resultListener){
        if (activity == null) {
            return;
        }
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(payInfo, true);
            String status = result.get("resultStatus");
            boolean isAliPaySuccess = status.equals("9000");
            if (isAliPaySuccess) {
                if (null != resultListener) {
                    // On success only the "result" entry of the map goes to the listener, not the
                    // whole map.
                    resultListener.onResult(result.get("result"));
                }
            } else {
                if (null != resultListener){
                    resultListener.onResult("fail");
                }
            }
        };

        // Run the pay task on a worker thread
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
