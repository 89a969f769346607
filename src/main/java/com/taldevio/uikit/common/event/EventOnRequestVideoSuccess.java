/*
 * Immutable event wrapping a list of Album items. The list reference is stored as given, so later
 * changes to that list show through.
 */
package com.taldevio.uikit.common.event;

import com.taldevio.uikit.ui.post.video.Album;

import java.util.List;

/**
 * 视频文件请求成功后回调
 *
 */
public class EventOnRequestVideoSuccess {
    private final List<Album> videoList;

    public EventOnRequestVideoSuccess(List<Album> videoList) {
        this.videoList = videoList;
    }

    public List<Album> getVideoList() {
        return videoList;
    }
}
