/*
 * Mutable holder of a photo string and a content string, each read and written through a plain
 * getter and setter.
 */
package com.taldevio.nativeui.server.resp;

public class DatingMatcherResp {

    private String photo;

    private String content;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
