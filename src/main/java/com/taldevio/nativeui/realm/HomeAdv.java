/*
 * Realm model for one home-screen advert: an image URL, a link, and two settings for the advert
 * tag.
 */
package com.taldevio.nativeui.realm;

import io.realm.RealmObject;

/**
 * Description 主页广告
 */

public class HomeAdv extends RealmObject {

    /**
     * 广告图片地址
     */
    private String advUrl;
    /**
     * 广告跳转地址
     */
    private String link;
    /**
     * 是否显示广告标识
     */
    private boolean showAdvTag;
    /**
     * 广告标识位置
     */
    private int advTagPosition;

    /**
     * No-argument constructor, which Realm needs in order to create instances itself.
     */
    public HomeAdv() {
    }

    /**
     * Sets only the image and the link; showAdvTag stays false and advTagPosition stays 0, and no
     * setters exist to change them.
     */
    public HomeAdv(String advUrl, String link) {
        this.advUrl = advUrl;
        this.link = link;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public String getLink() {
        return link;
    }

    public boolean isShowAdvTag() {
        return showAdvTag;
    }

    public int getAdvTagPosition() {
        return advTagPosition;
    }
}
