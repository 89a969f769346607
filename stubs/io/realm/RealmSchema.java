/* Stand-in for Realm (io.realm, realm-android-library), which needs librealm-jni.so, an Android-only native
 * library that can't run here: the classes of the store, as the migrations created them. */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema objectSchema = new RealmObjectSchema();
        // An existing class is replaced here; Realm throws instead.
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
