/*
 * Gson model of chat settings with the peer's and one's own profile links. The int flags are
 * turned into booleans by the is-methods, and only the value 1 counts as true.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 聊天设置信息
public class ChatInfoResp {

    /** 聊天对象的昵称、头像和主页 */
    private String nickname;

    private String photo;

    private String url;

    /** 自己的主页 */
    @SerializedName("myUrl")
    private String sendUserUrl;

    /** 是否已是好友 */
    @SerializedName("isFriend")
    private int friend;

    /** 隐身/置顶/免打扰：1 为开 */
    private int stealth;

    private int top;

    private int mute;

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }

    public String getSendUserUrl() {
        return sendUserUrl;
    }

    /**
     * Any value other than 1 reads as false, including the 0 left by a missing isFriend key.
     */
    public boolean isFriend() {
        return friend == 1;
    }

    public boolean isStealth() {
        return stealth == 1;
    }

    public boolean isTop() {
        return top == 1;
    }

    public boolean isMute() {
        return mute == 1;
    }

}
