package com.taldevio.nativeui.server.resp;

// 推荐楼盘列表项
public class EstateRecommendResp {

}
