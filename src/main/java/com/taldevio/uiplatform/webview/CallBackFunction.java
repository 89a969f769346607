/*
 * Callback that BridgeWebView uses for both page replies and handler results.
 */
package com.taldevio.uiplatform.webview;

/**
 * JS 桥的回调：把结果交回给发起调用的一方
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
