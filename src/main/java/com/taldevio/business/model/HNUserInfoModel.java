/*
 * Bean that fastjson fills from the user object sent after login; it maps lowercase keys such as
 * userid or dating_uid to camelCase fields.
 */
package com.taldevio.business.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 网页登录成功后传回的用户信息
 */
public class HNUserInfoModel {

    /**
     * Only fastjson annotations are present, so Gson would look for the field names instead.
     */
    @JSONField(name = "userid")
    private String userId;

    @JSONField(name = "nickname")
    private String nickName;

    @JSONField(name = "username")
    private String userName;

    /**
     * The JSON key photo lands in avatarUrl.
     */
    @JSONField(name = "photo")
    private String avatarUrl;

    /**
     * dating_uid is kept separate from userid; both are strings.
     */
    @JSONField(name = "dating_uid")
    private String datingUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getDatingUserId() {
        return datingUserId;
    }

    public void setDatingUserId(String datingUserId) {
        this.datingUserId = datingUserId;
    }
}
