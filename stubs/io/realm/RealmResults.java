// Stand-in for Realm Java (io.realm; its native core has no JVM build): the live result of a query. It holds the
// matching stored objects and runs its query again after each commit (before its change listeners are called).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    final RealmQuery<E> query;
    private volatile List<E> objects;
    private volatile long version;
    private boolean firstCallPending;

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        this.version = query.realm.store.version();
        this.objects = query.evaluate();
        this.firstCallPending = async;
    }

    void refresh() {
        version = query.realm.store.version();
        objects = query.evaluate();
    }

    /** The objects, queried again when a transaction was committed since (not while this thread writes). */
    private List<E> objects() {
        InMemoryStore store = query.realm.store;
        if (version != store.version() && !store.isWriter()) {
            refresh();
        }
        return objects;
    }

    @Override
    public E get(int index) {
        return objects().get(index);
    }

    @Override
    public int size() {
        return objects().size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        query.realm.checkOpen();
        query.realm.store.addListener(query.realm, this, listener, firstCallPending);
        firstCallPending = false;
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        query.realm.store.removeListener(this, listener);
    }

    /** Deletes the objects from the store (inside a write transaction); false when there were none. */
    public boolean deleteAllFromRealm() {
        query.realm.checkOpen();
        List<E> deleted = objects();
        for (E object : deleted) {
            query.realm.store.delete(object);
        }
        objects = new ArrayList<>();
        return !deleted.isEmpty();
    }
}
