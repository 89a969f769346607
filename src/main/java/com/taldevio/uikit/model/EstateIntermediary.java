/*
 * Plain data holder for one intermediary entry: logo URL, title, top flag, three counts, address
 * and link, with no logic. Counts default to 0 and isTop to false.
 */
package com.taldevio.uikit.model;

public class EstateIntermediary {
    private String logoUrl;
    private String title;
    /**
     * The accessors are isTop() and setTop(boolean), so bean-style mapping sees the property as
     * top, not isTop.
     */
    private boolean isTop;
    /**
     * rentNum, sellNum and teamNum are independent ints; no total is derived from them.
     */
    private int rentNum;
    private int sellNum;
    private int teamNum;
    private String detailAddress;
    private String link;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getRentNum() {
        return rentNum;
    }

    public void setRentNum(int rentNum) {
        this.rentNum = rentNum;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public void setTeamNum(int teamNum) {
        this.teamNum = teamNum;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
