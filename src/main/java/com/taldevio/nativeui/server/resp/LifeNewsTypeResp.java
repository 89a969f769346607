/*
 * News category entry with a numeric id, a name from the JSON key typename and a url, all
 * read-only.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class LifeNewsTypeResp {

    private int id;
    @SerializedName("typename")
    private String typeName;
    private String url;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }
}
