/*
 * A mutable bean with two user id strings, sender and target. Both start null and change only
 * through their setters, which store the value without any check.
 */
package com.taldevio.business.model;

/**
 * 网页发起私聊时传入的双方 id
 */
public class PrivateChatInfoModel {

    /** 发起私聊的用户 id */
    private String sendId;

    /** 聊天对象的用户 id */
    private String targetId;

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
