/* Stand-in for Realm Java's io.realm.RealmList (realm-android-library needs native code): a plain
   list. Once it belongs to a managed object, changes need a write transaction on its Realm, and an
   unmanaged model object added to it is copied into the store (copyToRealmOrUpdate), as Realm does. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.RandomAccess;

public class RealmList<E> extends AbstractList<E> implements RandomAccess {
    private final ArrayList<E> elements = new ArrayList<>();
    /** Store and object owning this list; both null while the list is unmanaged. */
    private transient Realm realm;
    private transient RealmObject parent;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public E set(int index, E element) {
        checkWrite();
        return elements.set(index, managed(element));
    }

    @Override
    public void add(int index, E element) {
        checkWrite();
        elements.add(index, managed(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        checkWrite();
        modCount++;
        return elements.remove(index);
    }

    private void checkWrite() {
        Realm r = realm;
        if (r != null) {
            r.checkInTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        Realm r = realm;
        if (r != null && element instanceof RealmObject && ((RealmObject) element).managedBy != r) {
            return (E) r.copyIn((RealmObject) element, true, new IdentityHashMap<>());
        }
        return element;
    }

    // ---- used by the store, bypassing the write check and conversion ----

    void own(Realm realm, RealmObject parent) {
        this.realm = realm;
        this.parent = parent;
    }

    boolean isOwnedBy(Realm realm, RealmObject parent) {
        return this.realm == realm && this.parent == parent;
    }

    @SuppressWarnings("unchecked")
    void rawAdd(Object element) {
        elements.add((E) element);
        modCount++;
    }

    void rawRemoveIdentical(Object element) {
        if (elements.removeIf(e -> e == element)) {
            modCount++;
        }
    }

    Object[] rawContents() {
        return elements.toArray();
    }

    @SuppressWarnings("unchecked")
    void rawRestore(Object[] contents) {
        elements.clear();
        for (Object e : contents) {
            elements.add((E) e);
        }
        modCount++;
    }
}
