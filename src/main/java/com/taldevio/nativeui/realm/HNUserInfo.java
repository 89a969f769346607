/*
 * Realm model for the logged-in user's identity, profile and tokens. Every field is a string with
 * a plain getter and setter and no validation.
 */
package com.taldevio.nativeui.realm;

import io.realm.RealmObject;

/**
 * Description 登录用户信息
 */

public class HNUserInfo extends RealmObject {

    private String userId;
    /**
     * This is a separate column from userId; the code here never derives one from the other, so
     * both must be set.
     */
    private String encodeUserId;
    /**
     * Stored beside the user; nothing here links it to the HNCookie record.
     */
    private String cookieKey;
    private String nickName;
    /**
     * userName and nickName are distinct fields, and setting one leaves the other unchanged.
     */
    private String userName;
    private String avatarUrl;
    /**
     * 聊天token
     */
    private String chatToken;

    /**
     * 站内即时通讯（kuman IM）的token
     */
    private String imToken;

    /**
     * 交友的用户id（网页登录时给的 dating_uid）
     */
    private String datingUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEncodeUserId() {
        return encodeUserId;
    }

    public void setEncodeUserId(String encodeUserId) {
        this.encodeUserId = encodeUserId;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getChatToken() {
        return chatToken;
    }

    /**
     * chatToken and imToken are set independently, and updating one does not touch the other.
     */
    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getDatingUserId() {
        return datingUserId;
    }

    public void setDatingUserId(String datingUserId) {
        this.datingUserId = datingUserId;
    }
}
