/* Stand-in for Realm Java's io.realm.RealmResults (realm-android-library needs native code): a live,
   read-only List over a RealmQuery of the in-memory store. size() and get() run the query again, and
   iteration walks the matches as of when it started, as Realm's iterators do. */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    /** The matches the listeners last saw. */
    private volatile List<E> lastSeen;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.evaluate().get(index);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(query.evaluate()).iterator();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (lastSeen == null) {
            lastSeen = query.evaluate();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        query.realm().observe(this);
    }

    /** After a commit: calls the listeners if the matches or any matched object changed. */
    void notifyIfChanged(Realm.Snapshot before) {
        if (listeners.isEmpty()) {
            return;
        }
        List<E> now = query.evaluate();
        List<E> seen = lastSeen;
        boolean changed = seen == null || seen.size() != now.size();
        for (int i = 0; !changed && i < now.size(); i++) {
            E e = now.get(i);
            changed = e != seen.get(i) || (e instanceof RealmObject && before.changed((RealmObject) e));
        }
        if (changed) {
            lastSeen = now;
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
        }
    }
}
