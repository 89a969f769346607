/*
 * Plain data holder with an avatar image address, a numeric title code, a name, three counts held
 * as text, and a link; each accessor only reads or writes its field, with no checks.
 */
package com.taldevio.uikit.model;

public class EstateManager {
    // jobTitle 1: 总监, 2: 店长, 其它: 无标签
    private String avatarUrl;
    private int jobTitle;
    private String name;
    /**
     * The three counts are strings, so no arithmetic or formatting happens here; whatever text is
     * set is returned unchanged, including null.
     */
    private String rentNum;
    private String sellNum;
    private String dealNum;
    private String link;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(int jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRentNum() {
        return rentNum;
    }

    public void setRentNum(String rentNum) {
        this.rentNum = rentNum;
    }

    public String getSellNum() {
        return sellNum;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public String getDealNum() {
        return dealNum;
    }

    public void setDealNum(String dealNum) {
        this.dealNum = dealNum;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
