/*
 * Read-only resume list item filled by Gson. The photo, salary, workyear, educational, job and
 * addr keys map to fields named for the photo, expected salary, work years, education, expected
 * position and expected location.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewestResumeResp {

    @SerializedName("photo")
    private String resumeShowUrl;
    private String name;
    @SerializedName("salary")
    private String expectSalary;
    /**
     * sex is text while age is an int, so a missing age reads as 0 rather than empty.
     */
    private String sex;
    private int age;
    /**
     * The workyear and educational keys differ from the experience and education keys used by the
     * job-posting classes, so each class keeps its own mapping.
     */
    @SerializedName("workyear")
    private String workYears;
    @SerializedName("educational")
    private String education;
    @SerializedName("job")
    private String expectPosition;
    @SerializedName("addr")
    private String expectLocation;
    private String url;

    public String getResumeShowUrl() {
        return resumeShowUrl;
    }

    public String getName() {
        return name;
    }

    public String getExpectSalary() {
        return expectSalary;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getWorkYears() {
        return workYears;
    }

    public String getEducation() {
        return education;
    }

    public String getExpectPosition() {
        return expectPosition;
    }

    public String getExpectLocation() {
        return expectLocation;
    }

    public String getUrl() {
        return url;
    }
}
