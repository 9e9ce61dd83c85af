// Stand-in for Realm Java (io.realm; its native core has no JVM build): runs when a store is opened with a higher
// schema version than it has.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
