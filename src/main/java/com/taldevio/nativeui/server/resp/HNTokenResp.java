/*
 * Carries a single token string that has a getter but no setter.
 */
package com.taldevio.nativeui.server.resp;

public class HNTokenResp {

    private String token;

    public String getToken() {
        return token;
    }
}
