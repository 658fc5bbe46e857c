/* Stand-in for Realm Java's io.realm.Sort (realm-android-library needs native code): sort order for
   RealmQuery.sort in the in-memory stand-in. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
