// Stand-in for Realm Java (io.realm; its native core has no JVM build): an instance opened on the in-memory store that
// its configuration names. Writes happen in transactions; objects read from it are the stored ("managed") ones, and
// copyFromRealm gives detached copies.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {
    private static Context applicationContext;

    final InMemoryStore store;
    private boolean closed;

    private Realm(InMemoryStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    static synchronized Context applicationContext() {
        return applicationContext;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Each call opens a new instance here, whereas Realm Java hands back one reference-counted
        // instance per thread and configuration.
        return new Realm(InMemoryStore.open(configuration));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        // An unmanaged object is copied too; Realm Java throws IllegalArgumentException for
        // objects it does not manage.
        return InMemoryStore.detach(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(InMemoryStore.detach(object, done));
        }
        return copies;
    }

    /** Runs the transaction and commits it; when it throws, nothing it wrote is kept. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        store.begin();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            store.cancel();
            throw e;
        }
        store.commit();
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.deleteAll(clazz);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkOpen();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.copyToStore(object, false, done);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.copyToStore(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkOpen();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.copyToStore(object, true, done);
        }
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            store.removeListeners(this);
        }
    }

    /**
     * Only closing is checked; Realm Java also throws IllegalStateException when an instance is
     * used from a thread other than the one that opened it.
     */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
