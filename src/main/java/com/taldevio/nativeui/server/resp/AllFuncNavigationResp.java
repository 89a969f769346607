/*
 * Gson model pairing a response state code with the FuncResp list found under the info key.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllFuncNavigationResp {

    private int state;

    /**
     * Stays null when the response carries no info key.
     */
    @SerializedName("info")
    private List<FuncResp> funcRespList;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<FuncResp> getFuncRespList() {
        return funcRespList;
    }

    public void setFuncRespList(List<FuncResp> funcRespList) {
        this.funcRespList = funcRespList;
    }

}
