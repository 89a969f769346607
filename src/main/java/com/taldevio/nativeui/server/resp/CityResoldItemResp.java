/*
 * Gson model of one resold item in a city list: title, image, price mode, price, publish date and
 * link, read-only once parsed.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 城市爆款列表项
public class CityResoldItemResp {

    private String title;
    @SerializedName("litpic")
    private String resoldItemShowUrl;
    /**
     * price_switch is kept as a raw int and is not mapped to a meaning here.
     */
    @SerializedName("price_switch")
    private int priceType;
    /**
     * A float field, so a price sent as a numeric string still parses, but fractional prices carry
     * float rounding.
     */
    private float price;
    @SerializedName("pubdate")
    private String publishDate;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getResoldItemShowUrl() {
        return resoldItemShowUrl;
    }

    public int getPriceType() {
        return priceType;
    }

    public float getPrice() {
        return price;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getUrl() {
        return url;
    }
}
