package com.taldevio.nativeui.server.resp;

public class LiveOnlineResp {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
