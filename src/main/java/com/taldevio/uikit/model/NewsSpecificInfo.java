/*
 * Holds one topic entry with text fields, an image, an address and an optional list of article
 * responses; getViewType derives a layout code from whether that list has entries.
 */
package com.taldevio.uikit.model;

import com.taldevio.nativeui.server.resp.NewsSpecificArticleResp;

import java.util.List;

public class NewsSpecificInfo {
    private String typename;
    private String description;
    private String viewNum;
    private String publishDate;
    private String image;
    private String url;
    /**
     * The list is stored and returned by reference, so a caller's edits to it also change the
     * result of getViewType.
     */
    private List<NewsSpecificArticleResp> mulSpecificItemList;

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<NewsSpecificArticleResp> getMulSpecificItemList() {
        return mulSpecificItemList;
    }

    public void setMulSpecificItemList(List<NewsSpecificArticleResp> mulSpecificItemList) {
        this.mulSpecificItemList = mulSpecificItemList;
    }

    // 1: 带文章列表的专题, 2: 单个专题
    public int getViewType() {
        // Null and empty lists both give 2; one or more articles give 1, so clearing the list
        // switches the layout.
        return mulSpecificItemList != null && !mulSpecificItemList.isEmpty() ? 1 : 2;
    }
}
