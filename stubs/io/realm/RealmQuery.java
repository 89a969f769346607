/* Stand-in for Realm (io.realm, realm-android-library), which needs librealm-jni.so, an Android-only native
 * library that can't run here: a query over the stored objects of one class, run when a find is called. */
package io.realm;

import java.util.Collections;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    private List<E> objects() {
        return (List<E>) Realm.TABLES.getOrDefault(clazz, Collections.emptyList());
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects());
    }

    public E findFirst() {
        List<E> objects = objects();
        return objects.isEmpty() ? null : objects.get(0);
    }
}
