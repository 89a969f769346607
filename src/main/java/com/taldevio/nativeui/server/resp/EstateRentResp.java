package com.taldevio.nativeui.server.resp;

// 出租房源列表项
public class EstateRentResp {

}
