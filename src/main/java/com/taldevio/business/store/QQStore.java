/*
 * Handles QQ actions. A login action registers a "qqLogin" handler on the web view. Each page call
 * starts the status listener and runs a QQLoginCommand with the activity and a
 * QQStoreAuthListener, which reports back to that same call.
 */
package com.taldevio.business.store;

import com.taldevio.business.actions.QQAction;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.command.QQLoginCommand;
import com.taldevio.function.receiver.QQLoginReceiver;
import com.umeng.socialize.UMAuthListener;

import java.util.HashMap;
import java.util.Map;

public class QQStore extends Store<QQAction> {

    @Override
    public void onAction(QQAction qqAction) {
        super.onAction(qqAction);

        String type = qqAction.getType();

        if ("type_qq_login".equals(type)) {
            qqLogin();//QQ登录
        }
    }

    private void qqLogin() {
        webView.registerHandler("qqLogin", (s, callBackFunction) -> {
            // The auth listener calls end on the status listener in every callback. So the request
            // is dropped here when it is null, and the page gets no reply.
            if (statusListener == null) {
                return;
            }

            statusListener.start();

            UMAuthListener authListener = new QQStoreAuthListener(QQStore.this, callBackFunction);

            Map<String, Object> map = new HashMap<>();
            map.put("com.taldevio.business.Constant.activity", activity);
            map.put("com.taldevio.business.Constant.umAuthListener", authListener);

            control.doCommand(new QQLoginCommand(new QQLoginReceiver()), map, null);
        });
    }
}
