/*
 * Immutable base for everything the dispatcher routes. Each subtype only marks which store family
 * it belongs to, and the type string picks the operation inside that store.
 */
package com.taldevio.business.actions.base;

import android.app.Activity;

import com.taldevio.function.listener.StatusListener;
import com.taldevio.uiplatform.webview.BridgeWebView;

/**
 * 交给 Store 处理的动作：类型、数据，以及发出它的页面和 WebView
 */
public abstract class Action {

    /**
     * All fields are final and set once. Any of them may be null; for example, data is null for
     * login and payment actions.
     */
    private final String type;
    private final Object data;
    private final Activity activity;
    private final BridgeWebView webView;
    private final StatusListener statusListener;

    protected Action(String type, Object data, Activity activity, BridgeWebView webView, StatusListener statusListener) {
        this.type = type;
        this.data = data;
        this.activity = activity;
        this.webView = webView;
        this.statusListener = statusListener;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public Activity getActivity() {
        return activity;
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }
}
