package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FuncListResp {

    @SerializedName("list")
    private List<FuncItemResp> funcItemRespArrayList;

    public List<FuncItemResp> getFuncItemRespArrayList() {
        return funcItemRespArrayList;
    }

    public void setFuncItemRespArrayList(List<FuncItemResp> funcItemRespArrayList) {
        this.funcItemRespArrayList = funcItemRespArrayList;
    }

}
