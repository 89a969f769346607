/*
 * Holds a state code and, in info, an online count; info has no setter.
 */
package com.taldevio.nativeui.server.resp;

public class LiveOnlineResp {

    private int state;

    /** 在线人数 */
    private int info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getInfo() {
        return info;
    }

}
