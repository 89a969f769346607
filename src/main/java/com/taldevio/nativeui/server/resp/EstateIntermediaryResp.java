package com.taldevio.nativeui.server.resp;

// 房产中介列表项
public class EstateIntermediaryResp {

}
