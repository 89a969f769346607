/*
 * Action subtype that ActionsCreator sends to "store_qq" for the login type; it adds nothing to
 * Action.
 */
package com.taldevio.business.actions;

import android.app.Activity;

import com.taldevio.business.actions.base.Action;
import com.taldevio.function.listener.StatusListener;
import com.taldevio.uiplatform.webview.BridgeWebView;

/**
 * QQ相关的动作
 */
public class QQAction extends Action {

    /**
     * Every argument goes straight to the Action constructor.
     */
    public QQAction(String type, Object data, Activity activity, BridgeWebView webView, StatusListener statusListener) {
        super(type, data, activity, webView, statusListener);
    }
}
