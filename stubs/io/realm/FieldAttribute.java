/* Stand-in for Realm Java's io.realm.FieldAttribute (realm-android-library needs native code): field
   flags passed to RealmObjectSchema.addField in migrations, which the in-memory stand-in only records. */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
