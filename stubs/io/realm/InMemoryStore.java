// Stand-in for Realm Java (io.realm; its native core has no JVM build): the store behind the Realm instances of one
// configuration (directory + name), kept in memory for the life of the process. A table per stored class holds the
// managed objects. A write transaction works on a copy of the tables that replaces them on commit, so readers on
// other threads see only committed data and a failed transaction leaves nothing behind. Storing an object stores a
// copy of it and, as Realm does, of the objects it links to; a class's primary key is its field "id" when it has one
// (the model classes lost their @PrimaryKey annotations), and insertOrUpdate replaces the stored object with the same
// key. After a commit, the change listeners of results on a written class are called, on their thread's looper.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class InMemoryStore {
    private static final Map<String, InMemoryStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Map<Class<?>, List<RealmModel>> committed = new LinkedHashMap<>();
    private Map<Class<?>, List<RealmModel>> working;
    private Set<Class<?>> written;
    private volatile Thread writer;
    private volatile long version;
    private long schemaVersion;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private static final class Registration {
        final Realm realm;
        final RealmResults<?> results;
        final RealmChangeListener<?> listener;
        final Handler handler;

        Registration(Realm realm, RealmResults<?> results, RealmChangeListener<?> listener) {
            this.realm = realm;
            this.results = results;
            this.listener = listener;
            Looper looper = Looper.myLooper();
            this.handler = looper != null ? new Handler(looper) : null;
        }
    }

    static InMemoryStore open(RealmConfiguration config) {
        synchronized (STORES) {
            InMemoryStore store = STORES.get(config.path);
            if (store == null) {
                store = new InMemoryStore();
                store.schemaVersion = config.schemaVersion;
                STORES.put(config.path, store);
            } else if (config.schemaVersion < store.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                        + " is less than last set version " + store.schemaVersion + ".");
            } else if (config.schemaVersion > store.schemaVersion) {
                if (config.migration != null) {
                    config.migration.migrate(new DynamicRealm(store.schema()), store.schemaVersion, config.schemaVersion);
                }
                store.schemaVersion = config.schemaVersion;
            }
            return store;
        }
    }

    /** The schema as the stored classes give it, for a migration to read and change. */
    private RealmSchema schema() {
        RealmSchema schema = new RealmSchema();
        for (Class<?> clazz : committed.keySet()) {
            RealmObjectSchema objectSchema = schema.create(clazz.getSimpleName());
            for (Field field : fields(clazz)) {
                objectSchema.putField(field.getName(), field.getType());
            }
        }
        return schema;
    }

    // --- reading ---

    /** The objects of a class as this thread sees them: its own transaction's, else the committed ones. */
    List<RealmModel> table(Class<?> clazz) {
        Map<Class<?>, List<RealmModel>> tables = writer == Thread.currentThread() ? working : committed;
        List<RealmModel> table = tables.get(clazz);
        return table == null ? Collections.emptyList() : new ArrayList<>(table);
    }

    /** Counts the commits. */
    long version() {
        return version;
    }

    boolean isWriter() {
        return writer == Thread.currentThread();
    }

    // --- transactions ---

    void begin() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        working = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : committed.entrySet()) {
            working.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        written = new HashSet<>();
        writer = Thread.currentThread();
    }

    void commit() {
        Set<Class<?>> changed = written;
        committed = working;
        version++;
        end();
        for (Registration registration : registrations) {
            if (changed.contains(registration.results.query.clazz)) {
                deliver(registration);
            }
        }
    }

    void cancel() {
        end();
    }

    private void end() {
        working = null;
        written = null;
        writer = null;
        writeLock.unlock();
    }

    private List<RealmModel> writable(Class<?> clazz) {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        written.add(clazz);
        List<RealmModel> table = working.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            working.put(clazz, table);
        }
        return table;
    }

    // --- writing ---

    void delete(RealmModel object) {
        List<RealmModel> table = writable(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                return;
            }
        }
    }

    void deleteAll(Class<?> clazz) {
        writable(clazz).clear();
    }

    /**
     * Stores a copy of the object (and of the objects it links to) and returns it. With update, a stored object with
     * the same primary key is replaced; without, an equal key fails as a duplicate.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copyToStore(E object, boolean update, IdentityHashMap<Object, Object> done) {
        Object stored = done.get(object);
        if (stored != null) {
            return (E) stored;
        }
        Class<?> clazz = object.getClass();
        List<RealmModel> table = writable(clazz);
        Field key = primaryKey(clazz);
        int index = -1;
        if (key != null) {
            Object value = read(key, object);
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(read(key, table.get(i)), value)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + value + " in " + clazz.getSimpleName());
            }
        }
        E managed = (E) newInstance(clazz);
        done.put(object, managed);
        for (Field field : fields(clazz)) {
            write(field, managed, toStore(read(field, object), done));
        }
        if (managed instanceof RealmObject) {
            ((RealmObject) managed).store = this;
        }
        if (index >= 0) {
            table.set(index, managed);
        } else {
            table.add(managed);
        }
        return managed;
    }

    private Object toStore(Object value, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyToStore((RealmModel) value, true, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(toStore(element, done));
            }
            return list;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /** A detached copy of a (managed or unmanaged) object and of the objects it links to. */
    @SuppressWarnings("unchecked")
    static <E> E detach(E object, IdentityHashMap<Object, Object> done) {
        if (object == null) {
            return null;
        }
        Object copy = done.get(object);
        if (copy != null) {
            return (E) copy;
        }
        if (object instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            done.put(object, list);
            for (Object element : (RealmList<?>) object) {
                list.add(detach(element, done));
            }
            return (E) list;
        }
        if (object instanceof byte[]) {
            return (E) ((byte[]) object).clone();
        }
        if (!(object instanceof RealmModel)) {
            return object;
        }
        Object detached = newInstance(object.getClass());
        done.put(object, detached);
        for (Field field : fields(object.getClass())) {
            write(field, detached, detach(read(field, object), done));
        }
        return (E) detached;
    }

    // --- change listeners ---

    void addListener(Realm realm, RealmResults<?> results, RealmChangeListener<?> listener, boolean deliverNow) {
        Registration registration = new Registration(realm, results, listener);
        registrations.add(registration);
        if (deliverNow) {
            deliver(registration);
        }
    }

    void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        for (Registration registration : registrations) {
            if (registration.results == results && registration.listener == listener) {
                registrations.remove(registration);
            }
        }
    }

    void removeListeners(Realm realm) {
        for (Registration registration : registrations) {
            if (registration.realm == realm) {
                registrations.remove(registration);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Registration registration) {
        Runnable call = () -> {
            if (registrations.contains(registration)) {
                registration.results.refresh();
                ((RealmChangeListener) registration.listener).onChange(registration.results);
            }
        };
        if (registration.handler != null) {
            registration.handler.post(call);
        } else {
            call.run();
        }
    }

    // --- reflection over the model classes ---

    /** The stored fields: every non-static, non-transient field below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + clazz.getName() + " must declare a public constructor with no arguments", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
