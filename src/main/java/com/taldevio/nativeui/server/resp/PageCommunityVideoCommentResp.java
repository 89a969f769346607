package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of video comments: paging data under "pageInfo", items under "list". Each is null when
 * its key is missing.
 */
public class PageCommunityVideoCommentResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    @SerializedName("list")
    private List<CommunityVideoCommentResp> infoList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<CommunityVideoCommentResp> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<CommunityVideoCommentResp> infoList) {
        this.infoList = infoList;
    }

}
