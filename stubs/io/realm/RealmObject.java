// Stand-in for Realm Java (io.realm; its native core has no JVM build): base class of stored classes. An object that
// the store holds (a "managed" one) knows its store, so it can delete itself inside a write transaction.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient InMemoryStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(this);
    }
}
