/*
 * Describes one local video for the picker: its file path, the image path shown as its thumbnail
 * (the video path itself when no separate thumbnail exists) and its duration in milliseconds.
 */
package com.taldevio.uikit.ui.post.video;

/**
 * 本地视频
 */
public class Album {
    private String videoPath;
    private String videoThumbnailPath;
    // 视频时长(毫秒)
    private long videoDuration;

    public Album() {
    }

    public Album(String videoPath, String videoThumbnailPath, long videoDuration) {
        this.videoPath = videoPath;
        this.videoThumbnailPath = videoThumbnailPath;
        this.videoDuration = videoDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
