package com.taldevio.nativeui.server.resp;

// 房产资讯列表项
public class EstateNewsResp {

}
