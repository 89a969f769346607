package com.taldevio.nativeui.common.event;

/**
 * 页面刷新
 */
public class EventOnPageRefresh {
}
