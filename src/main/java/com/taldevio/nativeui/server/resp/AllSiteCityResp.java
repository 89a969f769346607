/*
 * Gson model pairing a response state code with the SiteCityResp list found under the info key.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllSiteCityResp {

    private int state;

    /**
     * Stays null when the response carries no info key.
     */
    @SerializedName("info")
    private List<SiteCityResp> siteCityList;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<SiteCityResp> getSiteCityList() {
        return siteCityList;
    }

    public void setSiteCityList(List<SiteCityResp> siteCityList) {
        this.siteCityList = siteCityList;
    }

}
