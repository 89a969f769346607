/*
 * Gson maps a paged store response onto this holder. The "pageInfo" object fills the paging data
 * and the "list" array fills the store list.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageRecommendResoldStoreResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    /**
     * This is null when the response omits "list".
     */
    @SerializedName("list")
    private List<ResoldStoreResp> storeList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<ResoldStoreResp> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<ResoldStoreResp> storeList) {
        this.storeList = storeList;
    }

}
