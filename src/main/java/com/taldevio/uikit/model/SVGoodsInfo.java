/*
 * Mutable holder for one goods entry: image URL, title, price and link, all kept as strings. No
 * constructor is declared, so every field starts null until its setter runs, and price is stored
 * as text with no numeric checks.
 */
package com.taldevio.uikit.model;

public class SVGoodsInfo {
    private String goodsImageUrl;
    private String title;
    private String price;
    private String link;

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
