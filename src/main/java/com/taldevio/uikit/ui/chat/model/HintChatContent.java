/*
 * Chat payload of type HINT that holds only a text, which can be replaced through its setter.
 */
package com.taldevio.uikit.ui.chat.model;

/** 居中显示的提示消息，没有头像 */
public class HintChatContent implements ChatContent {

    private String content;

    public HintChatContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.HINT;
    }

    @Override
    public String getAvatar() {
        // Returns an empty string, never null, so code reading the avatar gets a usable value.
        return "";
    }
}
