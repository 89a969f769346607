package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of news items: paging data under "pageInfo", items under "list". Missing keys leave
 * null.
 */
public class PageNewsInfoResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    @SerializedName("list")
    private List<NewsInfoResp> infoList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<NewsInfoResp> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<NewsInfoResp> infoList) {
        this.infoList = infoList;
    }

}
