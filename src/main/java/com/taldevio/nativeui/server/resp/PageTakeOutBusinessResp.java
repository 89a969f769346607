/*
 * Gson maps a paged take-out response onto this holder. The "pageInfo" object fills the paging
 * data and the "list" array fills a list of TakeOutBusinessResp entries.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageTakeOutBusinessResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    /**
     * This is null when "list" is absent, so check it before iterating.
     */
    @SerializedName("list")
    private List<TakeOutBusinessResp> takeOutBusinessList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<TakeOutBusinessResp> getTakeOutBusinessList() {
        return takeOutBusinessList;
    }

    public void setTakeOutBusinessList(List<TakeOutBusinessResp> takeOutBusinessList) {
        this.takeOutBusinessList = takeOutBusinessList;
    }

}
