/*
 * Builds a UI-side job listing from a server response by copying its values in the constructor,
 * then exposes each value through getters and setters. The constructor copies ten values from the
 * response; the top and delivery flags are not among them and stay false until their setters run.
 */
package com.taldevio.uikit.model;

import com.taldevio.nativeui.server.resp.CompanyInfoResp;
import com.taldevio.nativeui.server.resp.JobApplyHuntingResp;

public class JobApplyHunting {
    // jobType 0: 全职, 1: 兼职, 2: 临时工, 3: 实习
    private boolean isTop;
    private int jobType;
    private String jobPosition;
    private boolean isDelivery;
    private String salary;
    private String city;
    private String workingYears;
    private String education;
    private String updateDate;
    /**
     * Company details keep the server response type itself, so this model depends on the response
     * package for that field.
     */
    private CompanyInfoResp companyInfo;
    private String companyUrl;
    private String link;

    /**
     * Reads each value from resp once, so resp must be non-null or the first getter call throws
     * NullPointerException; later setter calls on resp do not update these fields.
     */
    public JobApplyHunting(JobApplyHuntingResp resp) {
        jobPosition = resp.getJobPosition();
        // The numeric job type is copied as is, with no check against the codes listed above, so
        // an unknown value passes straight through.
        jobType = resp.getJobType();
        salary = resp.getSalary();
        city = resp.getCity();
        workingYears = resp.getWorkingYears();
        education = resp.getEducation();
        updateDate = resp.getUpdateDate();
        companyInfo = resp.getCompanyInfo();
        companyUrl = resp.getCompanyUrl();
        link = resp.getLink();
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public String getJobPosition() {
        return jobPosition;
    }

    public void setJobPosition(String jobPosition) {
        this.jobPosition = jobPosition;
    }

    public boolean isDelivery() {
        return isDelivery;
    }

    public void setDelivery(boolean delivery) {
        isDelivery = delivery;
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

    public CompanyInfoResp getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfoResp companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
