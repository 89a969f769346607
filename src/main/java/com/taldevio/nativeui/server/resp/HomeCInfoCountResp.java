/*
 * Holds three count strings read from the JSON keys business, info and tieba. Each getter replaces
 * a null or empty value with "0".
 */
package com.taldevio.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class HomeCInfoCountResp {

    @SerializedName("business")
    private String businessCount;

    @SerializedName("info")
    private String resoldInfoCount;

    @SerializedName("tieba")
    private String tiebaCount;

    public String getBusinessCount() {
        // TextUtils.isEmpty treats null and "" alike, so the caller never gets null or an empty
        // string; any other text, even non-numeric, passes through unchanged.
        return TextUtils.isEmpty(businessCount) ? "0" : businessCount;
    }

    public void setBusinessCount(String businessCount) {
        this.businessCount = businessCount;
    }

    public String getResoldInfoCount() {
        return TextUtils.isEmpty(resoldInfoCount) ? "0" : resoldInfoCount;
    }

    public void setResoldInfoCount(String resoldInfoCount) {
        this.resoldInfoCount = resoldInfoCount;
    }

    public String getTiebaCount() {
        return TextUtils.isEmpty(tiebaCount) ? "0" : tiebaCount;
    }

    public void setTiebaCount(String tiebaCount) {
        this.tiebaCount = tiebaCount;
    }

}
