/*
 * Mutable record for one city activity entry, holding two image URLs, a title, signNum, price,
 * feetype, an activity date and a link. The single constructor sets every field, and setters can
 * replace any of them.
 */
package com.taldevio.uikit.model;

public class CityActivity {
    private String activityImgUrl;
    private String userAvatarUrl;
    private String title;
    private int signNum;
    /**
     * price is text while signNum and feetype are ints; nothing here converts between them or
     * checks the range of feetype.
     */
    private String price;
    private int feetype;
    /**
     * Kept as a String, so its format is whatever the caller passes.
     */
    private String activityDate;
    private String link;

    /**
     * Eight arguments in field order; the two URL Strings at the start and the int, String, int
     * run in the middle can be swapped without a compile error.
     */
    public CityActivity(String activityImgUrl, String userAvatarUrl, String title, int signNum, String price, int feetype, String activityDate, String link) {
        this.activityImgUrl = activityImgUrl;
        this.userAvatarUrl = userAvatarUrl;
        this.title = title;
        this.signNum = signNum;
        this.price = price;
        this.feetype = feetype;
        this.activityDate = activityDate;
        this.link = link;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFeetype() {
        return feetype;
    }

    public void setFeetype(int feetype) {
        this.feetype = feetype;
    }
}
