/*
 * Gson model of one bottom navigation entry: a name, one icon for the selected state, one for the
 * unselected state, and a url.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class BottomNavigationResp {

    private String name;

    /**
     * icon_h maps to the selected icon and icon to the unselected one. Swapping these key names
     * swaps the two states.
     */
    @SerializedName("icon_h")
    private String selectedImageUrl;

    @SerializedName("icon")
    private String unselectedImageUrl;

    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public String getUnselectedImageUrl() {
        return unselectedImageUrl;
    }

    public void setUnselectedImageUrl(String unselectedImageUrl) {
        this.unselectedImageUrl = unselectedImageUrl;
    }

    /**
     * url has a getter but no setter, so only Gson's reflection fills it.
     */
    public String getUrl() {
        return url;
    }
}
