/*
 * Two-field mutable pair of a category label and its link, with plain getters and setters and only
 * the default constructor.
 */
package com.taldevio.uikit.model;

public class HouseCategory {
    private String category;
    private String link;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
