package com.taldevio.uikit.common.event;

/**
 * 分段视频删除通知
 *
 */
public class EventOnDeleteVideoPart {
}
