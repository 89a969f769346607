package com.taldevio.nativeui.server.resp;

/**
 * Holds the state and url strings returned for a video link, both kept as plain text with getters
 * and setters.
 */
public class PostVideoLinkResp {

    private String state;

    private String url;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
