/*
 * Plain data holder for one news item, with getters and setters and no logic; unset fields stay
 * null, or 0 for viewNum.
 */
package com.taldevio.uikit.model;

public class CareerNews {
    /**
     * A second URL field beside url; this class does not relate the two.
     */
    private String newsShowUrl;
    private String title;
    private String type;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String publishDate;
    private int viewNum;
    private String url;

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

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
