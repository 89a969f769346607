/*
 * Java side of a JSON message bridge to the page. registerHandler and callHandler fill two maps:
 * handlers by name for calls coming from the page, and pending callbacks by generated id for
 * replies to native calls. Incoming batches reach handleMessagesFromPage through
 * BridgeWebViewClient, and every outgoing message goes through sendToPage as a javascript: URL
 * loaded on the main thread.
 */
package com.taldevio.uiplatform.webview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 WebViewJavascriptBridge 的 X5 WebView：
 * 页面把消息放进 yy://__QUEUE_MESSAGE__/ 地址，由 BridgeWebViewClient 截获后交给这里；
 * 原生的消息通过 WebViewJavascriptBridge._handleMessageFromNative 发给页面。
 */
public class BridgeWebView extends WebView {

    static final String QUEUE_MESSAGE_URL = "yy://__QUEUE_MESSAGE__/";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private long mUniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** 注册供页面调用的 handler */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A second registration under the same name replaces the first.
        mHandlers.put(handlerName, handler);
    }

    /** 调用页面注册的 handler，页面回复后执行 callBack */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callBack != null) {
            // Pre-increment makes the first id JAVA_CB_1, then JAVA_CB_2; a null callBack sends no
            // id at all.
            String callbackId = "JAVA_CB_" + (++mUniqueId);
            mCallbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        sendToPage(message);
    }

    /** 处理页面发来的消息数组：回复交给等待的回调，调用交给注册的 handler */
    void handleMessagesFromPage(String messagesJson) {
        JSONArray messages = JSON.parseArray(messagesJson);
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            String responseId = message.getString("responseId");
            if (responseId != null) {
                // Removing the callback on reply means each one runs at most once; a reply with an
                // unknown or already-used id is dropped.
                CallBackFunction callBack = mCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(message.getString("responseData"));
                }
                continue;
            }
            BridgeHandler handler = mHandlers.get(message.getString("handlerName"));
            // A call to an unregistered name is skipped silently, so the page gets no reply.
            if (handler == null) {
                continue;
            }
            String callbackId = message.getString("callbackId");
            handler.handler(message.getString("data"), data -> {
                // The handler may answer later or from another thread; if the page sent no
                // callbackId, its result is discarded.
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                sendToPage(response);
            });
        }
    }

    private void sendToPage(JSONObject message) {
        // javascript: 地址会先做 % 解码，所以 % 要写成 %25
        String json = message.toJSONString().replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
        String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');";
        // 回调可能来自网络或 SDK 线程，WebView 只能在主线程调用
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            post(() -> loadUrl(js));
        }
    }
}
