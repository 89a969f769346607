package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class PostDetailResp {

    private String title;

    private int reply;

    @SerializedName("url")
    private String link;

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

}
