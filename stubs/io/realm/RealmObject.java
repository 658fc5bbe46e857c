/* Stand-in for Realm Java's io.realm.RealmObject (realm-android-library needs native code), base class
   of the app's models. An object is "managed" once the in-memory Realm stand-in holds it in a store;
   the fields here are transient so Gson and the store's field copies skip them. */
package io.realm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject {
    /** The store holding this object, or null while unmanaged (or after deleteFromRealm). */
    transient volatile Realm managedBy;
    private transient volatile List<RealmChangeListener<?>> changeListeners;

    public RealmObject() {
    }

    public final boolean isManaged() {
        return managedBy != null;
    }

    /** The Realm holding this object, or null when it is unmanaged. */
    public final Realm getRealm() {
        return managedBy;
    }

    public final void deleteFromRealm() {
        Realm realm = managedBy;
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.deleteObject(this);
    }

    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (managedBy == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        synchronized (this) {
            if (changeListeners == null) {
                changeListeners = new CopyOnWriteArrayList<>();
            }
            if (!changeListeners.contains(listener)) {
                changeListeners.add(listener);
            }
        }
    }

    public final void removeAllChangeListeners() {
        List<RealmChangeListener<?>> listeners = changeListeners;
        if (listeners != null) {
            listeners.clear();
        }
    }

    final boolean hasChangeListeners() {
        List<RealmChangeListener<?>> listeners = changeListeners;
        return listeners != null && !listeners.isEmpty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    final void notifyChangeListeners() {
        List<RealmChangeListener<?>> listeners = changeListeners;
        if (listeners != null) {
            for (RealmChangeListener listener : listeners) {
                listener.onChange(this);
            }
        }
    }
}
