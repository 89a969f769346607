/* Stand-in for Realm (io.realm, realm-android-library), which needs librealm-jni.so, an Android-only native
 * library that can't run here: one in-memory store per process (like the one database file), shared by every
 * Realm instance; each class keeps its stored objects in insertion order, a write transaction is rolled back
 * when it fails, and opening the store with a newer schema version runs the configured migration. */
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one static store that every instance reads and writes; unlike Realm, getDefaultInstance
 * returns a new object on each call, not a cached instance per thread, and close only sets a flag.
 */
public class Realm {

    static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    static final RealmSchema SCHEMA = new RealmSchema();
    /**
     * 存储的schema版本, -1表示存储尚未创建
     */
    private static long storeVersion = -1;
    private static RealmConfiguration defaultConfiguration;

    private boolean closed;
    private Map<Class<?>, List<RealmObject>> snapshot;

    private Realm() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The context is ignored here; Realm uses it to find where its files go.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        long version = defaultConfiguration.schemaVersion;
        if (storeVersion != -1 && storeVersion < version) {
            defaultConfiguration.migration.migrate(new DynamicRealm(), storeVersion, version);
        }
        storeVersion = version;
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void beginTransaction() {
        snapshot = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : TABLES.entrySet()) {
            snapshot.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
    }

    public void commitTransaction() {
        snapshot = null;
    }

    public void cancelTransaction() {
        TABLES.clear();
        TABLES.putAll(snapshot);
        snapshot = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * 存入对象的副本, 返回存储中的对象
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        // Unlike Realm, this needs no open write transaction, and the copy is a plain object of
        // the same class whose fields hold the original's references.
        try {
            Constructor<? extends RealmObject> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass().getName() + " needs a no-argument constructor", e);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        TABLES.remove(clazz);
    }
}
