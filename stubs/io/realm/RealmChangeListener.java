/* Stand-in for Realm Java's io.realm.RealmChangeListener (realm-android-library needs native code):
   called by the in-memory stand-in after a commit that changed the watched object or results. */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
