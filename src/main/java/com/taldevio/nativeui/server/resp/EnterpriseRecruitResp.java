/*
 * Read-only list item for a job posting, filled by Gson from JSON with several keys renamed onto
 * fields. No setters exist, so values are set only by deserialization or reflection.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 企业招聘列表项
public class EnterpriseRecruitResp {

    private String title;
    /**
     * The isbid key lands in top; as a primitive int it stays 0 when the key is absent.
     */
    @SerializedName("isbid")
    private int top;
    @SerializedName("urgent")
    private int hurry;
    private String salary;
    @SerializedName("company")
    private CompanyInfoResp company;
    @SerializedName("experience")
    private String workYears;
    private String education;
    private String url;

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public int getHurry() {
        return hurry;
    }

    public String getSalary() {
        return salary;
    }

    // 招聘企业的名称
    public String getPosition() {
        // Null-safe: returns null when the company object is missing instead of throwing.
        return company == null ? null : company.getCompany();
    }

    public String getWorkYears() {
        return workYears;
    }

    public String getEducation() {
        return education;
    }

    public String getUrl() {
        return url;
    }
}
