/*
 * Name and address pair that the constructor sets together; there is no no-argument constructor,
 * so callers must supply both, though setters can change either later.
 */
package com.taldevio.uikit.model;

public class HouseType {
    private String name;
    private String url;

    public HouseType(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
