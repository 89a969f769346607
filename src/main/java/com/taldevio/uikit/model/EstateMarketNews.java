/*
 * Mutable record for one market news item, holding an image address, title, category text, view
 * count, publish date and link, with plain getters and setters and no validation.
 */
package com.taldevio.uikit.model;

public class EstateMarketNews {
    private String newsShowUrl;
    private String title;
    private String type;
    /**
     * View count is an int while the publish date stays a string, so any date parsing or display
     * formatting happens outside this class.
     */
    private int viewNum;
    private String publishDate;
    private String link;

    public String getNewsShowUrl() {
        return newsShowUrl;
    }

    public void setNewsShowUrl(String newsShowUrl) {
        this.newsShowUrl = newsShowUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
