/*
 * Read-only list item for a property agency, built by Gson from JSON keys such as logo, zucount
 * and address that are mapped onto renamed fields.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 房产中介列表项
public class EstateIntermediaryResp {

    @SerializedName("logo")
    private String logoUrl;
    private String title;
    // 1: 置顶
    @SerializedName("isbid")
    private int top;
    /**
     * The three counts are primitive ints, so a missing key yields 0, not null.
     */
    @SerializedName("zucount")
    private int rentNum;
    @SerializedName("salecount")
    private int sellNum;
    @SerializedName("teamcount")
    private int teamNum;
    @SerializedName("address")
    private String detailAddress;
    /**
     * link is filled from the JSON key url, not from a key named link.
     */
    @SerializedName("url")
    private String link;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public int getRentNum() {
        return rentNum;
    }

    public int getSellNum() {
        return sellNum;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getLink() {
        return link;
    }
}
