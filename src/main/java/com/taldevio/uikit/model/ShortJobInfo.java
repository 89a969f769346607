/*
 * View model for a short job posting, filled once from a ShortJobInfoResp and then editable
 * through setters. The constructor dereferences resp without a null check, so passing null throws
 * NullPointerException. All values are kept as strings, including the dates and the phone number.
 */
package com.taldevio.uikit.model;

import com.taldevio.nativeui.server.resp.ShortJobInfoResp;

public class ShortJobInfo {
    private String title;
    private String contact;
    private String phone;
    private String publishDate;
    private String publishRecentDate;
    private String url;

    /**
     * Takes the response's values at construction time; later changes to resp do not show here,
     * since only the returned strings are stored.
     */
    public ShortJobInfo(ShortJobInfoResp resp) {
        title = resp.getTitle();
        contact = resp.getContact();
        phone = resp.getPhone();
        publishDate = resp.getPublishDate();
        publishRecentDate = resp.getPublishDate();
        url = resp.getUrl();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishRecentDate() {
        return publishRecentDate;
    }

    public void setPublishRecentDate(String publishRecentDate) {
        this.publishRecentDate = publishRecentDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
