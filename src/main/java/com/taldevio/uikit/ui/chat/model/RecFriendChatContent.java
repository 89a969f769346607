/*
 * Chat message payload for a recommended-friend card. It carries the recommended friend's id, name
 * and avatar, plus the message's own avatar, and always reports ContentType.REC_FRIEND, so code
 * that switches on getContentType() can tell it apart from other ChatContent kinds.
 */
package com.taldevio.uikit.ui.chat.model;

public class RecFriendChatContent implements ChatContent {

    private String friendId;

    private String friendName;

    private String friendAvatar;

    /**
     * The message's own avatar, returned through the ChatContent getAvatar() contract; it is
     * separate from friendAvatar, which belongs to the recommended friend.
     */
    private String avatar;

    public RecFriendChatContent(String friendId, String friendName, String friendAvatar, String avatar) {
        this.friendId = friendId;
        this.friendName = friendName;
        this.friendAvatar = friendAvatar;
        this.avatar = avatar;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.REC_FRIEND;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
