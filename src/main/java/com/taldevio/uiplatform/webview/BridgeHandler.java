package com.taldevio.uiplatform.webview;

/**
 * 页面调用的原生 handler，处理完用 function 把结果回给页面
 */
public interface BridgeHandler {

    /**
     * data is the message data from the page. Reply through function, from any thread. If the page
     * sent no callbackId, the reply is dropped.
     */
    void handler(String data, CallBackFunction function);
}
