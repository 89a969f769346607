/*
 * Gson model of a response that holds a state code and, under the info key, the list of bottom
 * navigation entries.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllBottomNavigationResp {

    private int state;

    /**
     * Filled from the info key; Gson leaves it null when the key is absent.
     */
    @SerializedName("info")
    private List<BottomNavigationResp> allBottomNavigationList;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<BottomNavigationResp> getAllBottomNavigationList() {
        return allBottomNavigationList;
    }

    public void setAllBottomNavigationList(List<BottomNavigationResp> allBottomNavigationList) {
        this.allBottomNavigationList = allBottomNavigationList;
    }

}
