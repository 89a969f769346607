package com.taldevio.nativeui.server.resp;

// 热门楼盘列表项
public class EstateHotResp {

}
