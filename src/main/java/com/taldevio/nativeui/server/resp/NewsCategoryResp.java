/*
 * Holds one news category read from JSON: an id and a typename, both plain strings with getters
 * and setters.
 */
package com.taldevio.nativeui.server.resp;

public class NewsCategoryResp {

    private String id;

    private String typename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

}
