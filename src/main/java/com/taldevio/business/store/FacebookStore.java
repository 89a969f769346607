/*
 * Handles Facebook actions for a web view. A login action registers a "facebookLogin" handler.
 * Each page call then starts the status listener and puts the activity and a
 * FacebookStoreAuthListener into a parameter map. It runs a FacebookCommand through the control,
 * and that listener later ends the status and replies to the page.
 */
package com.taldevio.business.store;

import com.taldevio.business.actions.FacebookAction;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.command.FacebookCommand;
import com.taldevio.function.receiver.FacebookReceiver;
import com.taldevio.function.util.Logger;
import com.umeng.socialize.UMAuthListener;

import java.util.HashMap;
import java.util.Map;

public class FacebookStore extends Store<FacebookAction> {

    @Override
    public void onAction(FacebookAction facebookAction) {
        super.onAction(facebookAction);

        Map<String, Object> map = (Map<String, Object>) facebookAction.getData();
        String type = facebookAction.getType();

        if ("type_facebook_login".equals(type)) {
            facebookLogin();
        }
    }

    /**
     * Facebook登录
     */
    private void facebookLogin() {
        Logger.i("FacebookStore is login");

        webView.registerHandler("facebookLogin", (s, callBackFunction) -> {
            // A call arriving before a status listener is set is dropped with no reply. Every
            // callback of the auth listener calls end on it.
            if (statusListener == null) {
                return;
            }

            statusListener.start();

            UMAuthListener authListener = new FacebookStoreAuthListener(FacebookStore.this, callBackFunction);

            Map<String, Object> params = new HashMap<>();
            params.put("com.taldevio.business.Constant.activity", activity);
            params.put("com.taldevio.business.Constant.umAuthListener", authListener);

            control.doCommand(new FacebookCommand(new FacebookReceiver()), params, null);
        });
    }

}
