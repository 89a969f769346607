package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class PostDetailResp {

    private String title;

    private int reply;

    /**
     * The url key lands in link, so getLink returns the server's url value.
     */
    @SerializedName("url")
    private String link;

    private String username;

    @SerializedName("photo")
    private String avatarUrl;

    @SerializedName("pubdate")
    private String publishDate;

    // 1 置顶
    private int top;

    @SerializedName("typename")
    private String type;

    @SerializedName("ipaddr")
    private String ipAddress;

    @SerializedName("video")
    private String videoUrl;

    /**
     * Read from the imgGroup key; returns null, not an empty array, when the key is absent.
     */
    private String[] imgGroup;

    private int click;

    private String share;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    /**
     * True only when top is exactly 1; a missing key leaves 0, and any other number also reads
     * false.
     */
    public boolean isTop() {
        return top == 1;
    }

    public String getType() {
        return type;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String[] getImgGroup() {
        return imgGroup;
    }

    public int getClick() {
        return click;
    }

    public String getShare() {
        return share;
    }

}
