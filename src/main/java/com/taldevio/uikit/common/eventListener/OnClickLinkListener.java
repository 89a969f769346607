/*
 * Callback that receives the link string of a clicked link.
 */
package com.taldevio.uikit.common.eventListener;

/**
 * 页面跳转回调
 */
public interface OnClickLinkListener {
    void onClickLink(String link);
}
