/*
 * Gson model of a company profile read from the title, logo, industry, scale, nature and welfare
 * keys. getTemptations never returns null.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class CompanyInfoResp {

    @SerializedName("title")
    private String company;

    @SerializedName("logo")
    private String companyImgUrl;

    @SerializedName("industry")
    private String companyIndustry;

    /**
     * Kept as the text the server sends; nothing here parses it as a number.
     */
    @SerializedName("scale")
    private String employeesNum;

    @SerializedName("nature")
    private String companyType;

    /**
     * welfare must be a JSON array of strings. A plain string under this key makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("welfare")
    private String[] temptations;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyImgUrl() {
        return companyImgUrl;
    }

    public void setCompanyImgUrl(String companyImgUrl) {
        this.companyImgUrl = companyImgUrl;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }

    public String getEmployeesNum() {
        return employeesNum;
    }

    public void setEmployeesNum(String employeesNum) {
        this.employeesNum = employeesNum;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String[] getTemptations() {
        // A missing welfare key gives an empty array instead of null, so callers can loop without
        // a null check. When set, the stored array itself is returned, not a copy.
        return temptations == null ? new String[0] : temptations;
    }

    public void setTemptations(String[] temptations) {
        this.temptations = temptations;
    }

}
