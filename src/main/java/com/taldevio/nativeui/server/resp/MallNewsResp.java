/*
 * Mall news item whose category comes from the JSON key typename as a single String and whose
 * cover image comes from litpic.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class MallNewsResp {

    private String title;

    @SerializedName("typename")
    private String type;

    @SerializedName("litpic")
    private String newsCover;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unlike EstateNewsResp, the type is one string, not an array, so it is returned as is.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewsCover() {
        return newsCover;
    }

    public void setNewsCover(String newsCover) {
        this.newsCover = newsCover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
