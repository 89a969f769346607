package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class PageInfoResp {

    /**
     * The server's page key fills currentPage; the three totals use their own field names as keys.
     */
    @SerializedName("page")
    private int currentPage;

    private int totalPage;

    private int totalCount;

    private int totalCountAll;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCountAll() {
        return totalCountAll;
    }

    public void setTotalCountAll(int totalCountAll) {
        this.totalCountAll = totalCountAll;
    }

}
