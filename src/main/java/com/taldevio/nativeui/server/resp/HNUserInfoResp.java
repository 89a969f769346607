/*
 * Holds one online flag, which is false until something sets it.
 */
package com.taldevio.nativeui.server.resp;

public class HNUserInfoResp {

    private boolean online;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

}
