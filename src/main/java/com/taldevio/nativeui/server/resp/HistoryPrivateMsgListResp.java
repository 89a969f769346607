/*
 * Outer envelope whose info object holds the message page, so callers reach the messages through
 * getInfo().getList() and must check each step for null.
 */
package com.taldevio.nativeui.server.resp;

public class HistoryPrivateMsgListResp {

    private HistoryMsgInfoResp info;

    public HistoryMsgInfoResp getInfo() {
        return info;
    }

    public void setInfo(HistoryMsgInfoResp info) {
        this.info = info;
    }

}
