package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewsSpecificArticleResp {

    private String title;

    /**
     * Only this field is renamed from its server key.
     */
    @SerializedName("litpic")
    private String image;

    private String source;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
