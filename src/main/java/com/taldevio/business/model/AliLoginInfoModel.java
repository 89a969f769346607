/*
 * Bean with one mutable auth string, null until setAuthInfo is called.
 */
package com.taldevio.business.model;

/**
 * 网页发起支付宝登录时传入的授权信息
 */
public class AliLoginInfoModel {

    private String authInfo;

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }
}
