/*
 * Read-only recommended property item populated by Gson. It shares the litpic, salestate, qj and
 * shapan key mappings used by EstateHotResp and adds an address array.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 推荐楼盘列表项
public class EstateRecommendResp {

    private String title;
    @SerializedName("litpic")
    private String recommendShowUrl;
    private String area;
    /**
     * The JSON price key is stored as unitPrice and kept as a String.
     */
    @SerializedName("price")
    private String unitPrice;
    @SerializedName("salestate")
    private int saleState;
    private int video;
    @SerializedName("qj")
    private int fullView;
    @SerializedName("shapan")
    private int sandTable;
    /**
     * addr arrives as a JSON array. getAddress returns that same array reference, so callers share
     * it and must handle null when the key is absent.
     */
    @SerializedName("addr")
    private String[] address;
    @SerializedName("tel")
    private String phone;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getRecommendShowUrl() {
        return recommendShowUrl;
    }

    public String getArea() {
        return area;
    }

    public String getUnitPrice() {
        return unitPrice;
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

    public String[] getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }
}
