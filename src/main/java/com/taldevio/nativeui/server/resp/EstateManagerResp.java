package com.taldevio.nativeui.server.resp;

// 房产经纪人列表项
public class EstateManagerResp {

}
