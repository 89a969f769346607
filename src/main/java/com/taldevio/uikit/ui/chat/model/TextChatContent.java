/*
 * Plain-text chat message payload that holds the text and an avatar and always reports
 * ContentType.TEXT, so code switching on getContentType() takes its text branch.
 */
package com.taldevio.uikit.ui.chat.model;

public class TextChatContent implements ChatContent {

    private String content;

    private String avatar;

    public TextChatContent(String content, String avatar) {
        this.content = content;
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.TEXT;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
