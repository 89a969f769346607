/*
 * Realm-persisted pair of a search keyword and its URL; Realm needs the public no-argument
 * constructor to create instances itself.
 */
package com.taldevio.nativeui.realm;

import io.realm.RealmObject;

public class SearchRealm extends RealmObject {

    private String keyword;
    private String url;

    public SearchRealm() {
    }

    public SearchRealm(String keyword, String url) {
        this.keyword = keyword;
        this.url = url;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
