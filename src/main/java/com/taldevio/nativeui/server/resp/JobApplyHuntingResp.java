/*
 * Job posting list item that Gson fills from JSON. The title, type, experience, pubdate, url and
 * company keys map to renamed fields, and a nested CompanyInfoResp holds the employer. Every field
 * has a getter and setter.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class JobApplyHuntingResp {

    @SerializedName("title")
    private String jobPosition;

    // 0全职 1兼职 2临时 3实习
    @SerializedName("type")
    private int jobType;

    private String salary;

    private String city;

    @SerializedName("experience")
    private String workingYears;

    private String education;

    /**
     * pubdate is kept as a String under the name updateDate; no date parsing happens here.
     */
    @SerializedName("pubdate")
    private String updateDate;

    @SerializedName("url")
    private String link;

    /**
     * companyUrl has no SerializedName, so it maps from a JSON key of the same name, separate from
     * the url key that fills link.
     */
    private String companyUrl;

    @SerializedName("company")
    private CompanyInfoResp companyInfo;

    public String getJobPosition() {
        return jobPosition;
    }

    public void setJobPosition(String jobPosition) {
        this.jobPosition = jobPosition;
    }

    /**
     * Returns the raw type code listed in the field comment; a missing key yields 0, which reads
     * as full-time.
     */
    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWorkingYears() {
        return workingYears;
    }

    public void setWorkingYears(String workingYears) {
        this.workingYears = workingYears;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    /**
     * Returns the nested object itself, which is null when the company key is absent, so callers
     * check it before reading from it.
     */
    public CompanyInfoResp getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfoResp companyInfo) {
        this.companyInfo = companyInfo;
    }

}
