/*
 * Mutable record for one house activity entry: image URL, title, signNum count, begin and end
 * dates, and a link, all set by the single constructor.
 */
package com.taldevio.uikit.model;

public class HouseActivity {
    private String activityImgUrl;
    private String title;
    private int signNum;
    /**
     * beginDate is a String while endDate is a long, so the two are stored in different forms and
     * cannot be compared without converting one of them.
     */
    private String beginDate;
    /**
     * The caller decides what unit this long uses; nothing here converts it.
     */
    private long endDate;
    private String link;

    public HouseActivity(String activityImgUrl, String title, int signNum, String beginDate, long endDate, String link) {
        this.activityImgUrl = activityImgUrl;
        this.title = title;
        this.signNum = signNum;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.link = link;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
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

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
