/*
 * Read-only rental listing item filled by Gson; area and price are parsed as floats, while the
 * room layout and distance stay as server-formatted Strings.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 出租房源列表项
public class EstateRentResp {

    private String title;
    @SerializedName("litpic")
    private String estateShowUrl;
    @SerializedName("rentype")
    private String rentType;
    private String room;
    /**
     * As floats, area and unitPrice become 0.0 when their keys are absent, so a zero can mean
     * missing data.
     */
    private float area;
    @SerializedName("price")
    private float unitPrice;
    private String community;
    private String url;
    // 1: 置顶
    @SerializedName("isbid")
    private int top;
    /**
     * The juli key is kept as text in distance, with no numeric parsing.
     */
    @SerializedName("juli")
    private String distance;

    public String getTitle() {
        return title;
    }

    public String getEstateShowUrl() {
        return estateShowUrl;
    }

    public String getRentType() {
        return rentType;
    }

    public String getRoom() {
        return room;
    }

    public float getArea() {
        return area;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public String getCommunity() {
        return community;
    }

    public String getUrl() {
        return url;
    }

    public int getTop() {
        return top;
    }

    public String getDistance() {
        return distance;
    }
}
