/*
 * Gson maps a paged response onto this holder. The "pageInfo" object fills the paging data and the
 * "list" array fills the entry list.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageNewsSpecificResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    /**
     * This stays null if the response has no "list" key, so check it before iterating.
     */
    @SerializedName("list")
    private List<NewsSpecificResp> specificRespList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<NewsSpecificResp> getSpecificRespList() {
        return specificRespList;
    }

    public void setSpecificRespList(List<NewsSpecificResp> specificRespList) {
        this.specificRespList = specificRespList;
    }

}
