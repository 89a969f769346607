/*
 * Runs the Alipay authorization flow on a new thread and posts its result map to a Handler, so the
 * listener is called on the handler's thread. The handler wraps the map in AuthResult. It reports
 * the string form of that AuthResult on success and "fail" otherwise. The listener is kept in a
 * field, so a second login started before the first finishes sends both results to the newer
 * listener.
 */
package com.taldevio.function.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.taldevio.business.model.AuthResult;
import com.taldevio.function.command.base.Receiver;
import com.taldevio.function.listener.ResultListener;

import java.util.Map;

public class AliLoginReceiver extends Receiver {

    private final int MSG_ALI_AUTH = 100;
    private ResultListener<String> resultListener;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_AUTH:
                    @SuppressWarnings("unchecked")
                    AuthResult aliAuthResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = aliAuthResult.getResultStatus();
                    //Auth Link return result code
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(aliAuthResult.getResultCode(), "200")) {
                        if (null != resultListener) {
                            resultListener.onResult(aliAuthResult.toString());
                        }
                    } else {
                        if (null != resultListener) {
                            resultListener.onResult("fail");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void login(Activity activity, String authInfo, ResultListener<String> resultListener) {
        if (activity == null) {
            return;
        }
        this.resultListener =resultListener;
        // authV2 returns only after the user finishes the flow, so the call is kept off the
        // caller's thread.
        Runnable loginRunnable = () -> {
            AuthTask authTask = new AuthTask(activity);
            Map<String, String> result = authTask.authV2(authInfo, true);
            Message msg = new Message();
            msg.what = MSG_ALI_AUTH;
            msg.obj = result;
            // Posting the map to the handler moves the listener call back to the handler's thread.
            handler.sendMessage(msg);
        };

        // Run the auth task on a worker thread
        Thread authThread = new Thread(loginRunnable);
        authThread.start();
    }
}
