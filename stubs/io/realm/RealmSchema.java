// Stand-in for Realm Java (io.realm; its native core has no JVM build): the classes of a store by name, as a migration
// reads and changes them. The in-memory store keeps Java objects, so the changes are checked and recorded only.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        RealmObjectSchema schema = classes.get(oldClassName);
        if (schema == null) {
            throw new IllegalArgumentException(oldClassName + " cannot be renamed because it does not exist.");
        }
        if (classes.containsKey(newClassName)) {
            throw new IllegalArgumentException(oldClassName + " cannot be renamed because the new class already exists: " + newClassName);
        }
        classes.remove(oldClassName);
        schema.className = newClassName;
        classes.put(newClassName, schema);
        return schema;
    }
}
