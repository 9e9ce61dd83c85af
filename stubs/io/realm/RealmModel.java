// Stand-in for Realm Java (io.realm; its native core has no JVM build): the marker interface of stored classes.
package io.realm;

public interface RealmModel {
}
