package com.taldevio.nativeui.server.resp;

/**
 * 分类信息首页头条（info.ilist_v2 的一条信息）：标题、价格、详情页
 */
public class ResoldNewsResp {

    /**
     * No setters are provided; only Gson fills these fields.
     */
    private String title;

    private String price;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

}
