// Stand-in for Realm Java (io.realm; its native core has no JVM build): sort order of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
