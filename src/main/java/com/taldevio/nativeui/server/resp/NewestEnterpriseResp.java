/*
 * Read-only employer list item filled by Gson, with the logo, title, pcount, scale, nature and
 * industry keys renamed to descriptive fields.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewestEnterpriseResp {

    @SerializedName("logo")
    private String logoUrl;
    @SerializedName("title")
    private String enterpriseName;
    /**
     * vip is an int taken as-is and is 0 when the key is absent.
     */
    private int vip;
    @SerializedName("pcount")
    private int jobCount;
    /**
     * Company size, type and industry stay as server-provided Strings, while the job count above
     * is an int that defaults to 0.
     */
    @SerializedName("scale")
    private String employees;
    @SerializedName("nature")
    private String enterpriseType;
    @SerializedName("industry")
    private String enterpriseIndustry;
    private String city;
    private String url;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public int getVip() {
        return vip;
    }

    public int getJobCount() {
        return jobCount;
    }

    public String getEmployees() {
        return employees;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public String getEnterpriseIndustry() {
        return enterpriseIndustry;
    }

    public String getCity() {
        return city;
    }

    public String getUrl() {
        return url;
    }
}
