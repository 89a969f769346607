/*
 * Carries an image URL and, once setFunction is called, the WebView callback to answer.
 */
package com.taldevio.business.model;

import com.taldevio.uiplatform.webview.CallBackFunction;

/**
 * 网页要求保存的图片
 */
public class ImageDataModel {

    private String url;

    private CallBackFunction function;

    /**
     * The callback stays null until it is set separately.
     */
    public ImageDataModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CallBackFunction getFunction() {
        return function;
    }

    public void setFunction(CallBackFunction function) {
        this.function = function;
    }
}
