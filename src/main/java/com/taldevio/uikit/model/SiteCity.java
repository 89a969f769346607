/*
 * Mutable holder for a site city: an id, a domain and a Chinese display name, all strings. It has
 * no constructor, so each field is null until its setter runs.
 */
package com.taldevio.uikit.model;

public class SiteCity {
    private String cityId;
    private String domain;
    private String chineseName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }
}
