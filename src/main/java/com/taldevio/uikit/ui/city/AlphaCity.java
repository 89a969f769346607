/*
 * Groups the cities that share one index letter: the letter, a type tag and their SiteCityResp
 * list. CityAdapter draws one row for each instance, and all fields stay null or 0 until set.
 */
package com.taldevio.uikit.ui.city;

import com.taldevio.nativeui.server.resp.SiteCityResp;

import java.util.List;

class AlphaCity {

    public static final int NORMAL = 1;

    /**
     * Alpha
     */
    private String alpha;

    /**
     * 类型，1-正常城市
     */
    private int type;

    /**
     * Alpha城市列表
     */
    private List<SiteCityResp> alphaCityList;

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setAlphaCityList(List<SiteCityResp> alphaCityList) {
        this.alphaCityList = alphaCityList;
    }

    public List<SiteCityResp> getAlphaCityList() {
        return alphaCityList;
    }
}
