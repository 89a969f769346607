/*
 * Gson maps a paged commodity response onto this holder. The "pageInfo" object fills the paging
 * data and the "list" array fills the commodity item list.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageRecTuanInfoResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    /**
     * Gson leaves this null when the JSON has no "list" key, so callers must check it.
     */
    @SerializedName("list")
    private List<TuanCommodityItemResp> commodityList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<TuanCommodityItemResp> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<TuanCommodityItemResp> commodityList) {
        this.commodityList = commodityList;
    }

}
