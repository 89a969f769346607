/*
 * Keeps one shared Realm handle in a static field, opening the default instance lazily and
 * reopening it once closed; close releases it and clears the field.
 */
package com.taldevio.nativeui.realm;

import io.realm.Realm;

public class RealmUtils {

    private static Realm realm;

    /**
     * 获取本地数据库实例
     */
    public static Realm getInstance() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     * 关闭数据库
     */
    public static void close() {
        if (realm == null) {
            return;
        }
        if (realm.isClosed()) {
            realm = null;
            return;
        }
        realm.close();
        realm = null;
    }
}
