/*
 * Gson wrapper pairing a response state code with the ChatInfoResp payload in info, which stays
 * null if the key is missing.
 */
package com.taldevio.nativeui.server.resp;

public class ChatResultResp {

    private int state;

    private ChatInfoResp info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ChatInfoResp getInfo() {
        return info;
    }

    public void setInfo(ChatInfoResp info) {
        this.info = info;
    }

}
