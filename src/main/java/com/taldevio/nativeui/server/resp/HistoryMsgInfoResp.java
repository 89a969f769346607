/*
 * Wraps the list of chat messages; getList returns null if the list was never set.
 */
package com.taldevio.nativeui.server.resp;

import java.util.List;

/**
 * 私聊历史消息的一页（dating.chatHistory），list 新消息在前
 */
public class HistoryMsgInfoResp {

    private List<HistoryMsgResp> list;

    public List<HistoryMsgResp> getList() {
        return list;
    }

}
