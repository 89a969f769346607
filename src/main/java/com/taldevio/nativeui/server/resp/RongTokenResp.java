/*
 * Gson fills this holder with a state code and a token string taken from the JSON "info" key.
 */
package com.taldevio.nativeui.server.resp;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RongTokenResp {

    /**
     * This has no annotation, so Gson binds it from a JSON key named "state".
     */
    private int state;

    @SerializedName("info")
    private String token;

    public void setState(int state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    /**
     * The output labels the token "info", which is its JSON key name.
     */
    @NonNull
    @Override
    public String toString() {
        return "state:" + state + ", info:" + token;
    }

}
