/*
 * Mutable record for one employer job posting: title, two display flags, salary, position,
 * experience and education text, and a detail address; it has only the default constructor and
 * direct accessors.
 */
package com.taldevio.uikit.model;

public class JobEnterpriseRecruit {
    private String title;
    /**
     * Both flags default to false; their accessors are isTop()/setTop() and isHurry()/setHurry(),
     * so bean-style naming exposes them as top and hurry.
     */
    private boolean isTop;
    private boolean isHurry;
    /**
     * Salary is text, so ranges or units are kept exactly as set.
     */
    private String salary;
    private String position;
    private String workYears;
    private String education;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isHurry() {
        return isHurry;
    }

    public void setHurry(boolean hurry) {
        isHurry = hurry;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
