/*
 * Mall product item filled by Gson, with cover, special price and original price taken from the
 * litpic, price and mprice keys. Every field is a String with a setter.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class MallCommodityItemResp {

    private String title;

    @SerializedName("litpic")
    private String cover;

    /**
     * Both prices are Strings, so any comparison or discount math needs parsing first and must
     * handle null or non-numeric text.
     */
    @SerializedName("price")
    private String specialPrice;

    @SerializedName("mprice")
    private String originalPrice;

    /**
     * sales and click keep their JSON names and are also Strings, passed on as sent.
     */
    private String sales;

    private String click;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
