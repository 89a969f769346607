package com.taldevio.nativeui.server.resp;

// 信息分类
public class CategoryResp {

}
