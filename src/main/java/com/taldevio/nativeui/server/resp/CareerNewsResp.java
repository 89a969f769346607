package com.taldevio.nativeui.server.resp;

// 求职资讯列表项
public class CareerNewsResp {

}
