package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of videos: paging data under "pageInfo", items under "list". Each is null when its key
 * is missing.
 */
public class PageCommunityVideoInfoResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    @SerializedName("list")
    private List<CommunityVideoInfoResp> infoList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<CommunityVideoInfoResp> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<CommunityVideoInfoResp> infoList) {
        this.infoList = infoList;
    }

}
