/*
 * Read-only list item for a hot property listing, populated by Gson; several short JSON keys are
 * mapped to descriptive field names through SerializedName.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 热门楼盘列表项
public class EstateHotResp {

    private String title;
    @SerializedName("litpic")
    private String hotShowUrl;
    private String area;
    /**
     * price is kept as a String, so whatever unit or formatting the server sends passes through
     * unchanged.
     */
    private String price;
    @SerializedName("tel")
    private String phone;
    /**
     * saleState, video, fullView and sandTable are ints taken as-is; when a key is missing from
     * the JSON they stay 0.
     */
    @SerializedName("salestate")
    private int saleState;
    private int video;
    @SerializedName("qj")
    private int fullView;
    @SerializedName("shapan")
    private int sandTable;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getHotShowUrl() {
        return hotShowUrl;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }

    public int getSaleState() {
        return saleState;
    }

    public int getVideo() {
        return video;
    }

    public int getFullView() {
        return fullView;
    }

    public int getSandTable() {
        return sandTable;
    }

    public String getUrl() {
        return url;
    }
}
