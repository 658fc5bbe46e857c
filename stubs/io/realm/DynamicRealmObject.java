/* Stand-in for Realm Java's io.realm.DynamicRealmObject (realm-android-library needs native code): a
   stored object accessed by field name, as returned by DynamicRealm queries. */
package io.realm;

public class DynamicRealmObject {
    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    public void set(String fieldName, Object value) {
        Realm realm = object.managedBy;
        if (realm != null) {
            realm.checkInTransaction();
        }
        ModelFields.set(ModelFields.field(object.getClass(), fieldName), object, value);
    }
}
