/*
 * Handles Weibo actions. A login action registers a "sinaLogin" handler on the web view. Each page
 * call starts the status listener and runs a WeiboLoginCommand with the activity and a
 * WeiboStoreAuthListener, which replies to that call.
 */
package com.taldevio.business.store;

import com.taldevio.business.actions.WeiboAction;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.command.WeiboLoginCommand;
import com.taldevio.function.receiver.WeiboLoginReceiver;
import com.umeng.socialize.UMAuthListener;

import java.util.HashMap;
import java.util.Map;

public class WeiboStore extends Store<WeiboAction> {

    @Override
    public void onAction(WeiboAction weiboAction) {
        super.onAction(weiboAction);

        String type = weiboAction.getType();

        if ("type_weibo_login".equals(type)) {
            login();//登录
        }
    }

    private void login() {
        webView.registerHandler("sinaLogin", (s, callBackFunction) -> {
            // A missing status listener drops the call with no reply. The auth listener calls end
            // on it in every callback but one.
            if (statusListener == null) {
                return;
            }

            statusListener.start();

            UMAuthListener authListener = new WeiboStoreAuthListener(WeiboStore.this, callBackFunction);

            Map<String, Object> map = new HashMap<>();
            map.put("com.taldevio.business.Constant.activity", activity);
            map.put("com.taldevio.business.Constant.umAuthListener", authListener);

            control.doCommand(new WeiboLoginCommand(new WeiboLoginReceiver()), map, null);
        });
    }

}
