/*
 * Mutable pair of a keyword and a URL, both set by the constructor and replaceable through
 * setters; neither is checked for null.
 */
package com.taldevio.uikit.model;

public class SearchKeywords {
    private String keyword;
    private String url;

    public SearchKeywords(String keyword, String url) {
        this.keyword = keyword;
        this.url = url;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
