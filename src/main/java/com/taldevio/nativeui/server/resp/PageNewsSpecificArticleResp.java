/*
 * Gson maps a paged JSON response onto this holder. The "list" array becomes the article entry
 * list and the "pageInfo" object becomes the paging data, both read and written through plain
 * accessors.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageNewsSpecificArticleResp {

    /**
     * Gson leaves this null when the JSON has no "list" key, so check it before iterating.
     */
    @SerializedName("list")
    private List<NewsSpecificArticleResp> specificArticleRespList;

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    public List<NewsSpecificArticleResp> getSpecificArticleRespList() {
        return specificArticleRespList;
    }

    public void setSpecificArticleRespList(List<NewsSpecificArticleResp> specificArticleRespList) {
        this.specificArticleRespList = specificArticleRespList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

}
