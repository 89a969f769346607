/*
 * Routes each URL the page navigates to. Bridge message URLs go to BridgeWebView, tel:, sms: and
 * http(s) links go to the subclass callbacks, and other schemes are left to the WebView. It also
 * injects the bridge script after each page load and reports main-load errors.
 */
package com.taldevio.uiplatform.webview;

import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * BridgeWebView 用的 WebViewClient：
 * 截获页面的桥消息，页面加载完注入 WebViewJavascriptBridge.js，
 * 并把电话、短信、新页面、当前页打开、加载出错交给页面各自处理。
 */
public abstract class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The text after the prefix is URL-encoded JSON; Uri.decode turns %5B%5D into the empty
        // array [].
        if (url.startsWith(BridgeWebView.QUEUE_MESSAGE_URL)) {
            mWebView.handleMessagesFromPage(Uri.decode(url.substring(BridgeWebView.QUEUE_MESSAGE_URL.length())));
        } else if (url.startsWith("tel:")) {
            onCallPhone("tel:", url.substring("tel:".length()));
        } else if (url.startsWith("sms:")) {
            onSendMsg("sms:", url.substring("sms:".length()));
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Returning false lets the WebView load other schemes itself; every branch that
            // returns true stops the WebView from navigating and leaves the decision to the
            // callback.
            return false;
        } else if (url.contains("currentPageOpen=1")) {
            // 页面要求在当前页打开
            onCurrentPageOpen(url);
        } else {
            onNewPage(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 脚本自己判断页面是否已有 window.WebViewJavascriptBridge
        try (InputStream in = view.getContext().getAssets().open("WebViewJavascriptBridge.js")) {
            // The \A delimiter makes the Scanner return the whole file as one token; this runs
            // after every finished load, including each navigation.
            view.loadUrl("javascript:" + new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        onPageError(failingUrl);
    }

    /** 页面跳转到新地址，由页面决定是否新开界面 */
    public abstract void onNewPage(String url);

    /** 地址带 currentPageOpen=1，在当前页打开 */
    public abstract void onCurrentPageOpen(String url);

    /** tel: 链接，telHeader 为 "tel:"，phone 为号码 */
    public abstract void onCallPhone(String telHeader, String phone);

    /** sms: 链接，smsHeader 为 "sms:"，phone 为号码 */
    public abstract void onSendMsg(String smsHeader, String phone);

    /** 主页面加载出错 */
    public abstract void onPageError(String errorUrl);
}
