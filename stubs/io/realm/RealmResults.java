// Stand-in for Realm Java (io.realm; its native core has no JVM build): the live result of a query. It holds the
// matching stored objects and runs its query again before each change-listener call.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    final RealmQuery<E> query;
    private volatile List<E> objects;
    private boolean firstCallPending;

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        this.objects = query.evaluate();
        this.firstCallPending = async;
    }

    void refresh() {
        objects = query.evaluate();
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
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
        List<E> deleted = objects;
        for (E object : deleted) {
            query.realm.store.delete(object);
        }
        objects = new ArrayList<>();
        return !deleted.isEmpty();
    }
}
