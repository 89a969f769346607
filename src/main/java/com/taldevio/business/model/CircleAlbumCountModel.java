/*
 * Immutable parameters for an album pick: the WebView callback to answer, the maximum count, and
 * whether images or videos are wanted.
 */
package com.taldevio.business.model;

import com.taldevio.uiplatform.webview.CallBackFunction;

/**
 * 部落选择相册的参数
 */
public class CircleAlbumCountModel {

    /**
     * All three values are final and fixed by the constructor.
     */
    private final CallBackFunction function;

    /** 最多可选数量 */
    private final int albumMaxCount;

    /** true 选图片，false 选视频 */
    private final boolean isImage;

    public CircleAlbumCountModel(CallBackFunction function, int albumMaxCount, boolean isImage) {
        this.function = function;
        this.albumMaxCount = albumMaxCount;
        this.isImage = isImage;
    }

    public CallBackFunction getFunction() {
        return function;
    }

    public int getAlbumMaxCount() {
        return albumMaxCount;
    }

    public boolean isImage() {
        return isImage;
    }
}
