package com.taldevio.nativeui.server.resp;

// 信息分类（PostActivity 按 JSON 字段 id / typename 读取）
public class CategoryResp {

    private int id;

    private String typename;

}
