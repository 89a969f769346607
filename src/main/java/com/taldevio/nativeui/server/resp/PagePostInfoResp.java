/*
 * Gson maps a paged post response onto this holder. The "pageInfo" object fills the paging data
 * and the "list" array fills the post detail list.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagePostInfoResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    /**
     * This is null when the response has no "list" key.
     */
    @SerializedName("list")
    private List<PostDetailResp> infoList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<PostDetailResp> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<PostDetailResp> infoList) {
        this.infoList = infoList;
    }

}
