/* Stand-in for Realm (io.realm, realm-android-library), which needs librealm-jni.so, an Android-only native
 * library that can't run here: the base class of the objects kept in the in-memory store. */
package io.realm;

public abstract class RealmObject {
}
