/*
 * Realm model holding a single cookie string with a getter and setter.
 */
package com.taldevio.nativeui.realm;

import io.realm.RealmObject;

/**
 * Description 本地缓存的cookie
 */

public class HNCookie extends RealmObject {

    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
