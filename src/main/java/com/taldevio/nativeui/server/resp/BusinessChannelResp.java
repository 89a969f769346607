/*
 * Gson model of one business channel, mapping the JSON keys id and typename to a type id and a
 * type name.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class BusinessChannelResp {

    /**
     * Kept as a String; Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName("id")
    private String typeId;

    @SerializedName("typename")
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
