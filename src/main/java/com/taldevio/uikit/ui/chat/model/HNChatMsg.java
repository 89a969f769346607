/*
 * Forms one chat list entry by wrapping a ChatContent with a time, a row view type and a delivery
 * status. No constructor sets msgStatus, so it stays null until setMsgStatus is called. The
 * no-argument constructor leaves content null and both time and view type at 0.
 */
package com.taldevio.uikit.ui.chat.model;

public class HNChatMsg {

    /**
     * These three distinct ints are the values expected in viewType, but nothing here checks that
     * viewType holds one of them.
     */
    public static final int TYPE_CENTER = 30;
    public static final int TYPE_LEFT = 31;
    public static final int TYPE_RIGHT = 32;

    /** 消息内容具体实现类 */
    private ChatContent chatContent;

    /** 消息时间 */
    private long currentTime;

    /** item类型（左边、右边、时间）通过TYPE_CENTER、TYPE_LEFT、TYPE_RIGHT设置 */
    private int viewType;

    /** 消息的状态 */
    private ChatContent.MsgStatus msgStatus;

    public HNChatMsg() {}

    public HNChatMsg(int viewType, ChatContent chatContent) {
        // Stamps the message with System.currentTimeMillis(), which is milliseconds since the Unix
        // epoch at the moment of construction.
        this(viewType, System.currentTimeMillis(), chatContent);
    }

    public HNChatMsg(int viewType, long currentTime, ChatContent chatContent) {
        this.viewType = viewType;
        this.currentTime = currentTime;
        this.chatContent = chatContent;
    }

    public void setChatContent(ChatContent chatContent) {
        this.chatContent = chatContent;
    }

    public ChatContent getChatContent() {
        return chatContent;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public ChatContent.MsgStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(ChatContent.MsgStatus status) {
        this.msgStatus = status;
    }
}
