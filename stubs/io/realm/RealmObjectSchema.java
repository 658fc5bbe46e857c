/* Stand-in for Realm Java's io.realm.RealmObjectSchema (realm-android-library needs native code): the
   fields of one class as migration steps describe them. The in-memory stand-in only records them. */
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, String> fieldTypes = new LinkedHashMap<>();
    private final Set<String> nullableFields = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Unlike Realm, which throws when the field name already exists or the type is
        // unsupported, this stub overwrites the entry and records any type, with null recorded as
        // "?".
        fieldTypes.put(fieldName, fieldType == null ? "?" : fieldType.getName());
        if (fieldType != null && !fieldType.isPrimitive()) {
            nullableFields.add(fieldName);
        }
        if (attributes != null) {
            for (FieldAttribute attribute : attributes) {
                if (attribute == FieldAttribute.PRIMARY_KEY) {
                    primaryKey = fieldName;
                    nullableFields.remove(fieldName);
                }
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        fieldTypes.put(fieldName, "RealmList<" + (primitiveType == null ? "?" : primitiveType.getName()) + ">");
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        if (!fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        if (nullable) {
            nullableFields.add(fieldName);
        } else {
            nullableFields.remove(fieldName);
        }
        return this;
    }
}
