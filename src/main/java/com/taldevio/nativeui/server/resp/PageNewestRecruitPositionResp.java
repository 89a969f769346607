package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of positions: paging data under "pageInfo", JobApplyHuntingResp items under "list".
 * Missing keys leave null.
 */
public class PageNewestRecruitPositionResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    @SerializedName("list")
    private List<JobApplyHuntingResp> positionList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<JobApplyHuntingResp> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<JobApplyHuntingResp> positionList) {
        this.positionList = positionList;
    }

}
