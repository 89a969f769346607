package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class FuncInfoResp {

    private String title;

    @SerializedName("code")
    private String moduleClassName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleClassName() {
        return moduleClassName;
    }

    public void setModuleClassName(String moduleClassName) {
        this.moduleClassName = moduleClassName;
    }

}
