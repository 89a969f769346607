/* Stand-in for Realm (io.realm, realm-android-library), which needs librealm-jni.so, an Android-only native
 * library that can't run here: the store seen by class name, as a migration sees it. */
package io.realm;

public class DynamicRealm {

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return Realm.SCHEMA;
    }

    public void delete(String className) {
        Realm.TABLES.keySet().removeIf(clazz -> clazz.getSimpleName().equals(className));
    }
}
