package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of mall goods: paging data under "pageInfo", items under "list". Each is null when its
 * key is missing.
 */
public class PageMallCommodityResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    @SerializedName("list")
    private List<MallCommodityItemResp> pageCommodityList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<MallCommodityItemResp> getPageCommodityList() {
        return pageCommodityList;
    }

    public void setPageCommodityList(List<MallCommodityItemResp> pageCommodityList) {
        this.pageCommodityList = pageCommodityList;
    }

}
