// Stand-in for Realm Java (io.realm; its native core has no JVM build): attributes of a schema field.
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
