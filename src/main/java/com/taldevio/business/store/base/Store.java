/*
 * Base for action handlers. Each action supplies its page, WebView and status listener, and
 * onAction copies them into public fields that subclasses use when registering handlers. Every
 * action overwrites these fields, so they always reflect the latest action.
 */
package com.taldevio.business.store.base;

import android.app.Activity;

import com.taldevio.business.actions.base.Action;
import com.taldevio.function.command.base.Control;
import com.taldevio.function.listener.StatusListener;
import com.taldevio.uiplatform.webview.BridgeWebView;

/**
 * 处理某一类 Action 的 Store，子类在 onAction 里按类型向 WebView 注册或调用 JS 接口
 */
public abstract class Store<T extends Action> {

    public final Control control = Control.INSTANCE;
    public Activity activity;
    public BridgeWebView webView;
    public StatusListener statusListener;

    //记下发出动作的页面、WebView 和状态监听
    public void onAction(T action) {
        activity = action.getActivity();
        webView = action.getWebView();
        statusListener = action.getStatusListener();
    }
}
