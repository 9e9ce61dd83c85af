// Stand-in for Realm Java (io.realm; its native core has no JVM build): called with the results after each write
// transaction that changed their class.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
