package com.taldevio.nativeui.common.event;

/**
 * 短视频的美颜/滤镜弹框关闭
 */
public class EventOnShortVideoDialogCancel {
}
