/*
 * One image in a news item's group, holding an image path and a link, each with a getter and
 * setter.
 */
package com.taldevio.nativeui.server.resp;

public class LifeNewsGroupImgResp {

    private String path;

    private String link;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
