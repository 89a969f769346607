package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 企业招聘列表项
public class EnterpriseRecruitResp {

    private String title;
    @SerializedName("isbid")
    private int top;
    @SerializedName("urgent")
    private int hurry;
    private String salary;
    @SerializedName("company")
    private String position;
    @SerializedName("experience")
    private String workYears;
    @SerializedName("educational")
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

    public String getPosition() {
        return position;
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
