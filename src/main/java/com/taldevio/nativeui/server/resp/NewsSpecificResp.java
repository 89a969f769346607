package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewsSpecificResp {

    private String typename;

    private String description;

    /**
     * Kept as text, so the click value is held exactly as it arrives.
     */
    @SerializedName("click")
    private String viewNum;

    @SerializedName("pubdate")
    private String publishDate;

    @SerializedName("litpic")
    private String image;

    private String url;

    /**
     * Expects an object, not a list, under the news key; when that key is absent the field stays
     * null and callers must check before reading the page.
     */
    @SerializedName("news")
    private PageNewsSpecificArticleResp pageNewsSpecificArticleResp;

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

    public PageNewsSpecificArticleResp getPageNewsSpecificArticleResp() {
        return pageNewsSpecificArticleResp;
    }

    public void setPageNewsSpecificArticleResp(PageNewsSpecificArticleResp pageNewsSpecificArticleResp) {
        this.pageNewsSpecificArticleResp = pageNewsSpecificArticleResp;
    }

}
