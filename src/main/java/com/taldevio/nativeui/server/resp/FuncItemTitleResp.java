package com.taldevio.nativeui.server.resp;

public class FuncItemTitleResp {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
