package com.taldevio.uiplatform.webview;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * BridgeWebView 用的 WebChromeClient，页面按需重写其中的方法
 */
public class BridgeWebChromeClient extends WebChromeClient {
}
