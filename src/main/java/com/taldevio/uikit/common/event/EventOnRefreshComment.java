package com.taldevio.uikit.common.event;

/**
 * 刷新评论
 *
 */
public class EventOnRefreshComment {
}
