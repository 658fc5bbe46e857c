/* Stand-in for Realm Java's io.realm.RealmMigration (realm-android-library needs native code). The
   in-memory stand-in never persists anything, so every store starts empty at the configured schema
   version and a migration is never run; it is only kept in the configuration. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
