/* Stand-in for Realm (io.realm, realm-android-library), which needs librealm-jni.so, an Android-only native
 * library that can't run here: the objects a query found. */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    /**
     * Copied when found, unlike Realm's live results, which follow later writes.
     */
    RealmResults(Collection<E> found) {
        super(found);
    }
}
