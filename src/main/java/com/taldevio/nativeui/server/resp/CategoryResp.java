/*
 * Gson model of a category's id and typename, filled by field name and exposed through getters
 * only.
 */
package com.taldevio.nativeui.server.resp;

// 信息分类
public class CategoryResp {

    private int id;

    private String typename;

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }
}
