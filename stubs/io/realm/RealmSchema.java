/* Stand-in for Realm Java's io.realm.RealmSchema (realm-android-library needs native code): the class
   schemas of a store, built from its model classes; migration edits are only recorded. */
package io.realm;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(Collection<Class<?>> modelClasses) {
        for (Class<?> c : modelClasses) {
            RealmObjectSchema schema = new RealmObjectSchema(c.getSimpleName());
            for (Field f : ModelFields.stored(c)) {
                schema.addField(f.getName(), f.getType());
            }
            classes.put(c.getSimpleName(), schema);
        }
    }

    /** The schema of a class, or null if the store has no such class. */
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
}
