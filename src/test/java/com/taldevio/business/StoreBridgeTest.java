/*
 * Drives a page-to-native bridge call end to end without loading a real page. AppStore is
 * registered under "store_app_config" with HNDispatcher, and ActionsCreator exposes the
 * setAppPushStatus handler. The test then feeds the web view client the queue URL a page would
 * load to flush its messages. After each call it checks the stored push setting through
 * AccountUtils and reads the reply from the last javascript: URL the web view loaded. The last
 * step goes the other way: a native callHandler gets its answer when a queued message carries a
 * matching responseId.
 */
package com.taldevio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.taldevio.business.actions.base.ActionsCreator;
import com.taldevio.business.dispatcher.HNDispatcher;
import com.taldevio.business.store.AppStore;
import com.taldevio.function.listener.StatusListener;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.uiplatform.webview.BridgeWebView;
import com.taldevio.uiplatform.webview.BridgeWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 页面经桥发来的调用，经 ActionsCreator → HNDispatcher → Store 注册的 handler → Command 执行，结果回到页面
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBridgeTest {

    @Test
    public void pageCallRunsTheStoresCommandAndGetsTheAnswer() {
        // Robolectric runs a full activity lifecycle, so the web view and AccountUtils get a
        // working context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebView webView = new BridgeWebView(activity);
        // The anonymous subclass gives empty bodies to the navigation, phone, SMS and error
        // callbacks, which this test never exercises.
        BridgeWebViewClient client = new BridgeWebViewClient(webView) {
            public void onNewPage(String url) {}
            public void onCurrentPageOpen(String url) {}
            public void onCallPhone(String telHeader, String phone) {}
            public void onSendMsg(String smsHeader, String phone) {}
            public void onPageError(String errorUrl) {}
        };
        webView.setWebViewClient(client);
        // The store is registered before any page call so that the dispatcher has a store to hand
        // the push-status action to.
        HNDispatcher.getDefault().register("store_app_config", new AppStore());
        ActionsCreator actionsCreator = new ActionsCreator(activity, webView, new StatusListener() {
            public void start() {}
            public void end() {}
        });
        // Without this registration the setAppPushStatus message below would find no handler.
        actionsCreator.register_setPushStatus();

        // 页面关闭推送
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/" + Uri.encode(
                "[{\"handlerName\":\"setAppPushStatus\",\"data\":\"{\\\"pushStatus\\\":\\\"off\\\"}\",\"callbackId\":\"cb_1\"}]"));
        // The data field is itself a JSON string holding pushStatus off. The setting is read right
        // after the call returns, so the handling must finish within that call.
        assertFalse(AccountUtils.getPushStatus(activity));
        // The native side answers by loading a javascript: URL into the underlying WebView, and
        // the shadow keeps the last one loaded.
        String answer = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        // The responseId echoes the page's callbackId, which is how the page matches the reply to
        // its call.
        assertTrue(answer, answer.contains("\"responseId\":\"cb_1\""));
        assertTrue(answer, answer.contains("\"responseData\":\"off\""));

        // 再打开
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/" + Uri.encode(
                "[{\"handlerName\":\"setAppPushStatus\",\"data\":\"{\\\"pushStatus\\\":\\\"on\\\"}\",\"callbackId\":\"cb_2\"}]"));
        // A fresh callbackId with on must flip the stored setting back, which shows the first call
        // did not fix the value.
        assertTrue(AccountUtils.getPushStatus(activity));
        answer = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"responseId\":\"cb_2\""));
        assertTrue(answer, answer.contains("\"responseData\":\"on\""));

        // 页面回复原生的调用
        String[] reply = new String[1];
        // The native side calls the page's pageBack handler. The queued reply below answers it
        // under the id JAVA_CB_1, so that must be the id given to this first native call.
        webView.callHandler("pageBack", "", data -> reply[0] = data);
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/" + Uri.encode(
                "[{\"responseId\":\"JAVA_CB_1\",\"responseData\":\"done\"}]"));
        // The reply handler has run by the time shouldOverrideUrlLoading returns, so the array is
        // already filled.
        assertEquals("done", reply[0]);
    }
}
