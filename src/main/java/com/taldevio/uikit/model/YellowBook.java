/*
 * Mutable holder for one yellow-page listing: a display image URL, title, type, address, phone and
 * link, all strings. With no declared constructor every field starts null, so readers must handle
 * a listing whose setters were only partly called. Type is a single string rather than a tag
 * array.
 */
package com.taldevio.uikit.model;

public class YellowBook {
    private String yellowBookShowUrl;
    private String title;
    private String type;
    private String address;
    private String phone;
    private String url;

    public String getYellowBookShowUrl() {
        return yellowBookShowUrl;
    }

    public void setYellowBookShowUrl(String yellowBookShowUrl) {
        this.yellowBookShowUrl = yellowBookShowUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
