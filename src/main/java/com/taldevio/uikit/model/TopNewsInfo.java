/*
 * Holder for a top news item with title, type tags, display image URL, link URL, price and publish
 * date. The four-argument constructor leaves price and publishDate null; those come only from
 * setters.
 */
package com.taldevio.uikit.model;

public class TopNewsInfo {
    private String title;
    private String[] type;
    private String topShowUrl;
    private String url;
    private String price;
    private String publishDate;

    public TopNewsInfo() {
    }

    public TopNewsInfo(String title, String[] type, String topShowUrl, String url) {
        this.title = title;
        this.type = type;
        this.topShowUrl = topShowUrl;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns only the first tag, or an empty string when the array is null or empty; for example
     * ["a", "b"] gives "a". The setter takes the whole array, so getter and setter types differ.
     */
    public String getType() {
        return type == null || type.length == 0 ? "" : type[0];
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public String getTopShowUrl() {
        return topShowUrl;
    }

    public void setTopShowUrl(String topShowUrl) {
        this.topShowUrl = topShowUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
