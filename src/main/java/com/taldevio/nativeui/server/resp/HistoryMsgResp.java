/*
 * Read-only chat message record whose sender id comes from the JSON key uid; the caller interprets
 * content and url as the class comment describes.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

/**
 * 一条私聊消息，字段与发送时（dating.sendMsg）交给服务器的相同：文本消息 content 为文字，
 * 其它消息 content 为 {"type": ...} JSON、url 为文件地址
 */
public class HistoryMsgResp {

    /** 发送者 id */
    @SerializedName("uid")
    private String sendUserId;

    private String content;

    private String url;

    /** 发送时间（秒） */
    private long pubdate;

    public String getSendUserId() {
        return sendUserId;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The value is in seconds, not milliseconds: multiply it by 1000 before passing it to
     * java.util.Date.
     */
    public long getPubdate() {
        return pubdate;
    }

}
