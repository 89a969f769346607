package com.taldevio.nativeui.common.event;

/**
 * 发布内容的输入框已清空
 */
public class EventOnPostEditIsEmpty {
}
