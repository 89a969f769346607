/*
 * Represents one forum post with author, text, media and counter fields behind plain accessors,
 * and derives a layout code from its media in postType. The video address is checked before the
 * image array, so media presence decides the code; the stored type string plays no part.
 */
package com.taldevio.uikit.model;

import android.text.TextUtils;

public class PostInfo {
    private String avatarUrl;
    private String username;
    private String publishDate;
    private String title;
    private boolean isTop;
    private String type;
    private String ipAddress;
    private String videoUrl;
    private String[] imgGroup;
    /**
     * Click count is an int while reply and share counts are strings.
     */
    private int click;
    private String reply;
    private String share;
    private String link;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String[] getImgGroup() {
        return imgGroup;
    }

    public void setImgGroup(String[] imgGroup) {
        this.imgGroup = imgGroup;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // 10: 视频, 21: 多图, 22: 单图, 30: 纯文字
    public int postType() {
        // TextUtils.isEmpty treats null and an empty string alike, so any non-empty video address
        // returns 10 even when images are present, as for a post with a video and three images.
        if (!TextUtils.isEmpty(videoUrl)) {
            return 10;
        }
        // Null and zero-length arrays both count as no images and return 30.
        if (imgGroup == null || imgGroup.length == 0) {
            return 30;
        }
        // Exactly one image gives 22; two or more, for example a nine-image post, give 21.
        return imgGroup.length == 1 ? 22 : 21;
    }
}
