/*
 * Gson maps a paged recommendation response onto this holder. The "pageInfo" object fills the
 * paging data and the "list" array fills the recommended item list.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageRecommendResoldInfoResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    /**
     * This is null when the response omits "list".
     */
    @SerializedName("list")
    private List<RecommendInfoItemResp> infoList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<RecommendInfoItemResp> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<RecommendInfoItemResp> infoList) {
        this.infoList = infoList;
    }

}
