/*
 * Builds a UI-side company summary from a server response in its constructor, converting the
 * response's numeric VIP field to a boolean and copying the other values; afterwards every field
 * is read and written through plain accessors.
 */
package com.taldevio.uikit.model;

import com.taldevio.nativeui.server.resp.NewestEnterpriseResp;

public class NewestEnterprise {
    private String logoUrl;
    private String enterpriseName;
    private boolean isVIP;
    /**
     * Job count is an int while employee count is text, so the latter can carry ranges or units
     * exactly as given.
     */
    private int jobCount;
    private String employees;
    private String enterpriseType;
    private String enterpriseIndustry;
    private String city;
    private String url;

    /**
     * resp must be non-null, since the first line calls a getter on it; values are read once, so
     * later setter calls on resp are not reflected here.
     */
    public NewestEnterprise(NewestEnterpriseResp resp) {
        logoUrl = resp.getLogoUrl();
        enterpriseName = resp.getEnterpriseName();
        // Only exactly 1 maps to true; 0, 2 or -1 all give false, so a response that marks VIP
        // with another code shows as non-VIP.
        isVIP = resp.getVip() == 1;
        jobCount = resp.getJobCount();
        employees = resp.getEmployees();
        enterpriseType = resp.getEnterpriseType();
        enterpriseIndustry = resp.getEnterpriseIndustry();
        city = resp.getCity();
        url = resp.getUrl();
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean vip) {
        isVIP = vip;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(String enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public String getEnterpriseIndustry() {
        return enterpriseIndustry;
    }

    public void setEnterpriseIndustry(String enterpriseIndustry) {
        this.enterpriseIndustry = enterpriseIndustry;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
