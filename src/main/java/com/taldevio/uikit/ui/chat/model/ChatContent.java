package com.taldevio.uikit.ui.chat.model;

/**
 * Content carried by a chat message. Each implementation returns one fixed ContentType, which a
 * list can use to pick its layout.
 */
public interface ChatContent {

    /**
     * Delivery state of a message. It is stored on HNChatMsg, not on the content.
     */
    enum MsgStatus{
        LOADING,
        FAILED,
        SUCCESS
    }

    enum ContentType{
        TEXT,// 文本
        IMAGE,// 图片
        VOICE,// 音频
        VIDEO,// 视频
        APPLY,// 好友申请、备注
        LOCATION,// 地理位置
        REC_FRIEND,// 推荐好友
        LINK,// 链接
        HINT,// 提示
    }

    ContentType getContentType();

    String getAvatar();
}
