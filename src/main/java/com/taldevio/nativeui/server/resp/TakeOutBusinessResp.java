/*
 * Gson maps one take-out shop entry onto this holder. Most fields are strings returned as they
 * are. Three int flags are read as booleans that are true only for 1, and a missing rating reads
 * as "0". The promotions value is kept as a raw JSON element and is only turned into an array of
 * EachPromotion pairs when getPromotions is called.
 */
package com.taldevio.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TakeOutBusinessResp {

    @SerializedName("shopname")
    private String businessName;

    @SerializedName("pic")
    private String imgUrl;

    @SerializedName("star")
    private String rating;

    private String sale;

    @SerializedName("basicprice")
    private String startPrice;

    @SerializedName("delivery_fee")
    private String deliveryPrice;

    @SerializedName("delivery_service")
    private String deliveryService;

    @SerializedName("delivery_time")
    private String deliveryDuration;

    @SerializedName("juli")
    private String distance;

    @SerializedName("is_first_discount")
    private int openFirstDiscount;

    @SerializedName("is_discount")
    private int openDiscount;

    @SerializedName("open_promotion")
    private int openPromotion;

    @SerializedName("first_discount")
    private String firstDiscountDetail;

    @SerializedName("discount_value")
    private String discountValue;

    /**
     * This is kept unparsed so the JSON can hold any shape here. getPromotions decides at read
     * time whether it is a usable array.
     */
    @SerializedName("promotions")
    private JsonElement promotions;

    private String url;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * A null or empty rating is returned as "0", so display code never receives null.
     */
    public String getRating() {
        return TextUtils.isEmpty(rating) ? "0" : rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getDeliveryService() {
        return deliveryService;
    }

    public void setDeliveryService(String deliveryService) {
        this.deliveryService = deliveryService;
    }

    public String getDeliveryDuration() {
        return deliveryDuration;
    }

    public void setDeliveryDuration(String deliveryDuration) {
        this.deliveryDuration = deliveryDuration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Only the value 1 counts as enabled. A missing key leaves the int at 0, and any other number,
     * such as 2, also reads as false. The next two flag getters use the same rule.
     */
    public boolean isOpenFirstDiscount() {
        return openFirstDiscount == 1;
    }

    public void setOpenFirstDiscount(int openFirstDiscount) {
        this.openFirstDiscount = openFirstDiscount;
    }

    public boolean isOpenDiscount() {
        return openDiscount == 1;
    }

    public void setOpenDiscount(int openDiscount) {
        this.openDiscount = openDiscount;
    }

    public boolean isOpenPromotion() {
        return openPromotion == 1;
    }

    public void setOpenPromotion(int openPromotion) {
        this.openPromotion = openPromotion;
    }

    public String getFirstDiscountDetail() {
        return firstDiscountDetail;
    }

    public void setFirstDiscountDetail(String firstDiscountDetail) {
        this.firstDiscountDetail = firstDiscountDetail;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * This returns null when promotions is absent or not a JSON array, and an empty array when the
     * array is empty. Otherwise each element must itself be an array of at least two entries,
     * because its first two values are read as strings. For example, [["30","5"],["50","10"]]
     * gives two pairs, ("30","5") and ("50","10"). An element that is not an array, or one shorter
     * than two, makes Gson throw instead of skipping it. The result is rebuilt on every call.
     */
    public EachPromotion[] getPromotions() {
        if (promotions == null || !promotions.isJsonArray()) {
            return null;
        }

        JsonArray array = promotions.getAsJsonArray();
        EachPromotion[] eachPromotions = new EachPromotion[array.size()];
        for (int i = 0; i < array.size(); i++) {
            JsonArray eachOfArray = array.get(i).getAsJsonArray();
            eachPromotions[i] = new EachPromotion(eachOfArray.get(0).getAsString(), eachOfArray.get(1).getAsString());
        }

        return eachPromotions;
    }

    public void setPromotions(JsonObject promotions) {
        this.promotions = promotions;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This holds one promotion pair. The first string of an inner JSON array becomes man and the
     * second becomes jian.
     */
    public static class EachPromotion {

        private String man;

        private String jian;

        public EachPromotion(String man, String jian) {
            this.man = man;
            this.jian = jian;
        }

        public String getMan() {
            return man;
        }

        public void setMan(String man) {
            this.man = man;
        }

        public String getJian() {
            return jian;
        }

        public void setJian(String jian) {
            this.jian = jian;
        }
    }

}
