/*
 * Mutable record for one job seeker summary: photo address, name, expected salary, sex, numeric
 * age, experience, education, desired position and location, and a detail address, with direct
 * getters and setters and only the default constructor.
 */
package com.taldevio.uikit.model;

public class NewestResume {
    private String resumeShowUrl;
    private String name;
    private String expectSalary;
    /**
     * Sex is free text, not a code, so whatever label the caller sets is returned unchanged.
     */
    private String sex;
    /**
     * Age is the only numeric field and defaults to 0 when never set, which cannot be told apart
     * from a stored age of 0.
     */
    private int age;
    private String workYears;
    private String education;
    private String expectPosition;
    private String expectLocation;
    private String url;

    public String getResumeShowUrl() {
        return resumeShowUrl;
    }

    public void setResumeShowUrl(String resumeShowUrl) {
        this.resumeShowUrl = resumeShowUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpectSalary() {
        return expectSalary;
    }

    public void setExpectSalary(String expectSalary) {
        this.expectSalary = expectSalary;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExpectPosition() {
        return expectPosition;
    }

    public void setExpectPosition(String expectPosition) {
        this.expectPosition = expectPosition;
    }

    public String getExpectLocation() {
        return expectLocation;
    }

    public void setExpectLocation(String expectLocation) {
        this.expectLocation = expectLocation;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
