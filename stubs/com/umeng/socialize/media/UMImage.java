/* Stand-in for the UMeng share SDK (com.umeng.socialize), a sign-in and share service that no registry serves:
 * an image to share, from a URL, a resource id or bytes. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, byte[] data) {
        source = data;
    }

    /**
     * 图片来源：URL（String）、资源 id（Integer）或图片数据（byte[]）
     */
    public Object getSource() {
        return source;
    }
}
