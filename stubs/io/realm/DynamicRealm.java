/* Stand-in for Realm Java's io.realm.DynamicRealm (realm-android-library needs native code): the
   string-keyed view of a store handed to RealmMigration.migrate. The in-memory stand-in never runs
   migrations (nothing persists), but the view works on the store it wraps. */
package io.realm;

public class DynamicRealm {
    private final Realm realm;
    private final RealmSchema schema;

    DynamicRealm(Realm realm) {
        this.realm = realm;
        this.schema = new RealmSchema(realm.modelClasses());
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(realm, realm.modelClass(className), true);
    }
}
