/*
 * Pairs an int viewType with a FuncResp payload; both come from the single constructor, can be
 * replaced through setters, and are never checked.
 */
package com.taldevio.uikit.model;

import com.taldevio.nativeui.server.resp.FuncResp;

public class HomeCModuleInfo {
    private int viewType;
    private FuncResp funcResp;

    public HomeCModuleInfo(int viewType, FuncResp funcResp) {
        this.viewType = viewType;
        this.funcResp = funcResp;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public FuncResp getFuncResp() {
        return funcResp;
    }

    public void setFuncResp(FuncResp funcResp) {
        this.funcResp = funcResp;
    }
}
