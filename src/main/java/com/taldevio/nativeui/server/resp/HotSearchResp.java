/*
 * Holds a hot-search entry with a plain keyword, an HTML form of it and a target url, each with a
 * getter and setter.
 */
package com.taldevio.nativeui.server.resp;

public class HotSearchResp {

    private String keyword;

    /**
     * htmlKeyword is stored as given; nothing here strips or renders its markup.
     */
    private String htmlKeyword;

    private String url;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getHtmlKeyword() {
        return htmlKeyword;
    }

    public void setHtmlKeyword(String htmlKeyword) {
        this.htmlKeyword = htmlKeyword;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
