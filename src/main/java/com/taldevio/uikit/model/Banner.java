/*
 * Mutable data for one banner entry: image URL, target link, optional title, and an ad-tag flag
 * with its position.
 */
package com.taldevio.uikit.model;

public class Banner {
    private String bannerUrl;
    private String link;
    private boolean isShowAdvTag;
    /**
     * A plain int with no range check here.
     */
    private int advTagPosition;
    private String title;

    /**
     * Leaves title null, which getTitle then reports as "".
     */
    public Banner(String bannerUrl, String link, boolean isShowAdvTag, int advTagPosition) {
        this.bannerUrl = bannerUrl;
        this.link = link;
        this.isShowAdvTag = isShowAdvTag;
        this.advTagPosition = advTagPosition;
    }

    /**
     * Same as the four-argument form plus a title, passed third.
     */
    public Banner(String bannerUrl, String link, String title, boolean isShowAdvTag, int advTagPosition) {
        this.bannerUrl = bannerUrl;
        this.link = link;
        this.title = title;
        this.isShowAdvTag = isShowAdvTag;
        this.advTagPosition = advTagPosition;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Never returns null: a null title, for example from the four-argument constructor, reads as
     * "".
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowAdvTag() {
        return isShowAdvTag;
    }

    public void setShowAdvTag(boolean showAdvTag) {
        isShowAdvTag = showAdvTag;
    }

    public int getAdvTagPosition() {
        return advTagPosition;
    }

    public void setAdvTagPosition(int advTagPosition) {
        this.advTagPosition = advTagPosition;
    }
}
