package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FuncItemResp {

    @SerializedName("title")
    private FuncItemTitleResp funcItemTitleResp;

    @SerializedName("list")
    private List<FuncInfoResp> funcInfoArrayList;

    public FuncItemTitleResp getFuncItemTitleResp() {
        return funcItemTitleResp;
    }

    public void setFuncItemTitleResp(FuncItemTitleResp funcItemTitleResp) {
        this.funcItemTitleResp = funcItemTitleResp;
    }

    public List<FuncInfoResp> getFuncInfoArrayList() {
        return funcInfoArrayList;
    }

    public void setFuncInfoArrayList(List<FuncInfoResp> funcInfoArrayList) {
        this.funcInfoArrayList = funcInfoArrayList;
    }

}
