/*
 * Mutable view model for one takeaway business listing. It holds display strings for name, logo,
 * rating, sales, prices, delivery time and distance, three boolean promotion flags, discount text,
 * an array of response promotion entries, and a link. There is no constructor, so strings start
 * null, flags start false and promotions starts null until set. Prices, distance and rating are
 * kept as text, so this class does no formatting or arithmetic.
 */
package com.taldevio.uikit.model;

import com.taldevio.nativeui.server.resp.TakeOutBusinessResp;

public class TakeOutBusiness {
    private String businessName;
    private String logoUrl;
    private String rating;
    private String sale;
    private String startPrice;
    private String deliveryPrice;
    private String deliveryDuration;
    private String distance;
    /**
     * The three has-flags are independent; nothing here keeps them consistent with discountValue,
     * firstDiscountDetail or the promotions array.
     */
    private boolean hasNewUserSpecial;
    private boolean hasFullReduction;
    private boolean hasDiscount;
    private String firstDiscountDetail;
    private String discountValue;
    /**
     * The element type comes from the server response class, so this model stays tied to
     * TakeOutBusinessResp.
     */
    private TakeOutBusinessResp.EachPromotion[] promotions;
    private String link;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRating() {
        return rating;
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

    public boolean isHasNewUserSpecial() {
        return hasNewUserSpecial;
    }

    public void setHasNewUserSpecial(boolean hasNewUserSpecial) {
        this.hasNewUserSpecial = hasNewUserSpecial;
    }

    public boolean isHasFullReduction() {
        return hasFullReduction;
    }

    public void setHasFullReduction(boolean hasFullReduction) {
        this.hasFullReduction = hasFullReduction;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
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

    public TakeOutBusinessResp.EachPromotion[] getPromotions() {
        return promotions;
    }

    /**
     * Stores the caller's array reference itself. Later writes to that array are visible through
     * getPromotions, which hands out the same array.
     */
    public void setPromotions(TakeOutBusinessResp.EachPromotion[] promotions) {
        this.promotions = promotions;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
