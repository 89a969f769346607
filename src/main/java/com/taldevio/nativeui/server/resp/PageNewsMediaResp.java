package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of media accounts: paging data under "pageInfo", items under "list". Missing keys leave
 * null.
 */
public class PageNewsMediaResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    @SerializedName("list")
    private List<NewsMediaResp> mediaList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<NewsMediaResp> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<NewsMediaResp> mediaList) {
        this.mediaList = mediaList;
    }

}
