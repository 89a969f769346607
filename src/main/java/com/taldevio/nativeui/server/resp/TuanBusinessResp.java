package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuanBusinessResp {

    @SerializedName("title")
    private String name;

    @SerializedName("litpic")
    private String cover;

    /**
     * A float, so fractional ratings are kept; a missing star key gives 0.0.
     */
    @SerializedName("star")
    private float rating;

    private String address;

    @SerializedName("juli")
    private String distance;

    /**
     * Null when the tuan key is missing, so callers must check before iterating.
     */
    @SerializedName("tuan")
    private List<Voucher> vouchers;

    /**
     * Read from tuancount, not computed from vouchers.size(), so the two are not tied together by
     * this class.
     */
    @SerializedName("tuancount")
    private int tuanCount;

    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    public int getTuanCount() {
        return tuanCount;
    }

    public void setTuanCount(int tuanCount) {
        this.tuanCount = tuanCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Holds one voucher's price and mprice values as strings, so any formatting of the numbers is
     * left to the caller.
     */
    public static class Voucher {

        @SerializedName("price")
        private String ticketPrice;

        @SerializedName("mprice")
        private String marketPrice;

        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }
    }

}
