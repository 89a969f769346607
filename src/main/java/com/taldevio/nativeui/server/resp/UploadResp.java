package com.taldevio.nativeui.server.resp;

/**
 * Holds the state, url and turl strings of an upload response, all plain text, with no check of
 * state made here.
 */
public class UploadResp {

    private String state;

    private String url;

    private String turl;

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

    public String getTurl() {
        return turl;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

}
