package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Categories arrive under the "info" key; the list is null when that key is missing.
 */
public class PostCategoryListResp {

    @SerializedName("info")
    private List<CategoryResp> categoryList;

    public List<CategoryResp> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryResp> categoryList) {
        this.categoryList = categoryList;
    }

}
