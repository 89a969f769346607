package com.taldevio.nativeui.server.resp;

// 聊天设置信息
public class ChatInfoResp {

}
