/*
 * Holds a url and a tel string, each with a plain getter and setter and no key renaming.
 */
package com.taldevio.nativeui.server.resp;

public class HouseMenuResp {

    private String url;

    private String tel;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

}
