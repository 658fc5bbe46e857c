/* Stand-in for Realm Java's io.realm.Realm (io.realm:realm-android-library; its native core cannot load
   on the JVM). One in-memory object store per RealmConfiguration path, shared by every getInstance call
   for that path. Stored objects are the managed instances themselves: insert and copy store deep copies,
   queries return the stored instances, copyFromRealm returns detached deep copies. Writes to the store
   need a write transaction (one at a time per store); a cancelled or failed transaction restores the
   state it started from, and change listeners run after each commit that changed what they watch.
   Nothing is written to disk: Realm.init starts every store empty, and migrations never run. */
package io.realm;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<String, Realm> STORES = new ConcurrentHashMap<>();
    private static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> objects = new ConcurrentHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<RealmResults<?>> observedResults = new CopyOnWriteArrayList<>();
    /** Async transactions requested inside a transaction; they run after it ends. */
    private final List<Transaction> deferred = new ArrayList<>();
    /** State at the start of the current write transaction. */
    private Snapshot transactionStart;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Starts with empty stores, as a fresh app process with no Realm files would. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        STORES.clear();
    }

    static File defaultDirectory() {
        Context context = applicationContext;
        return context == null ? null : context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return STORES.computeIfAbsent(configuration.getPath(), path -> new Realm(configuration));
    }

    // ---------------------------------------------------------------- transactions

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable t) {
            if (writeLock.isHeldByCurrentThread()) {
                cancelTransaction();
            }
            throw t;
        }
    }

    /**
     * Runs the transaction on a background thread, as Realm does (so what it posts to the main thread is
     * posted, not run inside the transaction), and waits for it to commit, so its changes are stored when
     * this returns. Called inside a transaction on this store, it runs right after that transaction ends
     * (a real async transaction waits for the write lock).
     */
    public void executeTransactionAsync(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if (writeLock.isHeldByCurrentThread()) {
            deferred.add(transaction);
            return;
        }
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                executeTransaction(transaction);
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "RealmAsyncTransaction");
        worker.start();
        boolean interrupted = false;
        while (worker.isAlive()) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
    }

    private void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        writeLock.lock();
        transactionStart = new Snapshot(this);
    }

    private void commitTransaction() {
        checkInTransaction();
        adoptReachable();
        Snapshot before = transactionStart;
        transactionStart = null;
        List<Transaction> pending = takeDeferred();
        writeLock.unlock();
        notifyListeners(before);
        runAll(pending);
    }

    private void cancelTransaction() {
        Snapshot before = transactionStart;
        transactionStart = null;
        before.restore(this);
        List<Transaction> pending = takeDeferred();
        writeLock.unlock();
        runAll(pending);
    }

    private List<Transaction> takeDeferred() {
        List<Transaction> pending = new ArrayList<>(deferred);
        deferred.clear();
        return pending;
    }

    private void runAll(List<Transaction> pending) {
        for (Transaction t : pending) {
            executeTransaction(t);
        }
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private void notifyListeners(Snapshot before) {
        for (List<RealmObject> list : objects.values()) {
            for (RealmObject o : list) {
                if (o.hasChangeListeners() && before.changed(o)) {
                    o.notifyChangeListeners();
                }
            }
        }
        for (RealmResults<?> results : observedResults) {
            results.notifyIfChanged(before);
        }
    }

    void observe(RealmResults<?> results) {
        if (!observedResults.contains(results)) {
            observedResults.add(results);
        }
    }

    // ---------------------------------------------------------------- queries and writes

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, false);
    }

    /** Stores a deep copy; fails if an object with the same primary key is already stored. */
    public void insert(RealmObject object) {
        checkInTransaction();
        copyIn(requireObject(object), false, new IdentityHashMap<>());
    }

    /** Stores a deep copy, or overwrites the stored object that has the same primary key. */
    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        copyIn(requireObject(object), true, new IdentityHashMap<>());
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field pk = ModelFields.primaryKey(clazz);
        if (pk == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined");
        }
        if (findByPrimaryKey(clazz, pk, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = ModelFields.newInstance(clazz);
        ModelFields.set(pk, object, primaryKeyValue);
        manage(object);
        adoptFields(object, new IdentityHashMap<>());
        return object;
    }

    /** A detached deep copy of a stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return (E) detach(requireObject(realmObject), new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add((E) detach(requireObject(object), done));
        }
        return copies;
    }

    private static RealmObject requireObject(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return object;
    }

    // ---------------------------------------------------------------- store internals

    /** Current stored objects of a class, in insertion order (a copy, safe to iterate). */
    List<RealmObject> storedObjects(Class<?> clazz) {
        List<RealmObject> list = objects.get(clazz);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** Model classes of this store: those of the configured modules and those stored. */
    Class<?> modelClass(String simpleName) {
        for (Class<?> c : modelClasses()) {
            if (c.getSimpleName().equals(simpleName)) {
                return c;
            }
        }
        throw new IllegalArgumentException("Class does not exist in this Realm: " + simpleName);
    }

    Set<Class<?>> modelClasses() {
        Set<Class<?>> classes = new LinkedHashSet<>(configuration.modelClasses());
        classes.addAll(objects.keySet());
        return classes;
    }

    private void manage(RealmObject object) {
        objects.computeIfAbsent(object.getClass(), c -> new CopyOnWriteArrayList<>()).add(object);
        object.managedBy = this;
    }

    private RealmObject findByPrimaryKey(Class<?> clazz, Field pk, Object value) {
        for (RealmObject o : storedObjects(clazz)) {
            if (ModelFields.valueEquals(ModelFields.get(pk, o), ModelFields.coerce(pk.getType(), value))) {
                return o;
            }
        }
        return null;
    }

    /**
     * The stored counterpart of an object: the object itself if this store holds it; otherwise a deep
     * copy, which with update overwrites the stored object with the same primary key instead of failing.
     */
    RealmObject copyIn(RealmObject source, boolean update, Map<Object, Object> done) {
        if (source.managedBy == this) {
            return source;
        }
        Object already = done.get(source);
        if (already != null) {
            return (RealmObject) already;
        }
        Class<? extends RealmObject> clazz = source.getClass();
        Field pk = ModelFields.primaryKey(clazz);
        RealmObject target = null;
        if (pk != null) {
            Object key = ModelFields.get(pk, source);
            target = findByPrimaryKey(clazz, pk, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        if (target == null) {
            target = ModelFields.newInstance(clazz);
            if (pk != null) {
                ModelFields.set(pk, target, ModelFields.get(pk, source));
            }
            manage(target);
        }
        done.put(source, target);
        for (Field f : ModelFields.stored(clazz)) {
            if (f == pk) {
                continue;
            }
            ModelFields.set(f, target, storedValue(ModelFields.get(f, source), target, update, done));
        }
        return target;
    }

    private Object storedValue(Object value, RealmObject owner, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            return copyIn((RealmObject) value, update, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            list.own(this, owner);
            for (Object e : ((RealmList<?>) value).rawContents()) {
                list.rawAdd(storedValue(e, owner, update, done));
            }
            return list;
        }
        return value;
    }

    /** Copies into the store whatever unmanaged objects or foreign lists the stored objects now hold. */
    private void adoptReachable() {
        Map<Object, Object> done = new IdentityHashMap<>();
        for (List<RealmObject> list : new ArrayList<>(objects.values())) {
            for (RealmObject o : new ArrayList<>(list)) {
                adoptFields(o, done);
            }
        }
    }

    private void adoptFields(RealmObject owner, Map<Object, Object> done) {
        for (Field f : ModelFields.stored(owner.getClass())) {
            Object v = ModelFields.get(f, owner);
            if (v instanceof RealmObject && ((RealmObject) v).managedBy != this) {
                ModelFields.set(f, owner, copyIn((RealmObject) v, true, done));
            } else if (v instanceof RealmList && !((RealmList<?>) v).isOwnedBy(this, owner)) {
                ModelFields.set(f, owner, storedValue(v, owner, true, done));
            }
        }
    }

    /** Removes a stored object and every link to it from other stored objects. */
    void deleteObject(RealmObject object) {
        checkInTransaction();
        if (object.managedBy != this) {
            throw new IllegalStateException("Object is not managed by this Realm or was already deleted.");
        }
        List<RealmObject> list = objects.get(object.getClass());
        if (list != null) {
            list.removeIf(o -> o == object);
        }
        object.managedBy = null;
        for (List<RealmObject> others : objects.values()) {
            for (RealmObject o : others) {
                for (Field f : ModelFields.stored(o.getClass())) {
                    Object v = ModelFields.get(f, o);
                    if (v == object) {
                        ModelFields.set(f, o, null);
                    } else if (v instanceof RealmList) {
                        ((RealmList<?>) v).rawRemoveIdentical(object);
                    }
                }
            }
        }
    }

    private static RealmObject detach(RealmObject source, Map<Object, Object> done) {
        Object already = done.get(source);
        if (already != null) {
            return (RealmObject) already;
        }
        RealmObject copy = ModelFields.newInstance(source.getClass());
        done.put(source, copy);
        for (Field f : ModelFields.stored(source.getClass())) {
            ModelFields.set(f, copy, detachedValue(ModelFields.get(f, source), done));
        }
        return copy;
    }

    private static Object detachedValue(Object value, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            return detach((RealmObject) value, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object e : ((RealmList<?>) value).rawContents()) {
                list.rawAdd(detachedValue(e, done));
            }
            return list;
        }
        return value;
    }

    /** Field values, list contents and membership of a store, to roll back to or compare with. */
    static final class Snapshot {
        private final Map<Class<?>, List<RealmObject>> members = new HashMap<>();
        private final Map<RealmObject, Object[]> states = new IdentityHashMap<>();

        Snapshot(Realm realm) {
            for (Map.Entry<Class<?>, List<RealmObject>> e : realm.objects.entrySet()) {
                List<RealmObject> list = new ArrayList<>(e.getValue());
                members.put(e.getKey(), list);
                for (RealmObject o : list) {
                    states.put(o, state(o));
                }
            }
        }

        /** Pairs of (field value, list contents or null) for each stored field. */
        private static Object[] state(RealmObject o) {
            List<Field> fields = ModelFields.stored(o.getClass());
            Object[] state = new Object[fields.size() * 2];
            for (int i = 0; i < fields.size(); i++) {
                Object v = ModelFields.get(fields.get(i), o);
                state[2 * i] = v;
                state[2 * i + 1] = v instanceof RealmList ? ((RealmList<?>) v).rawContents() : null;
            }
            return state;
        }

        /** Whether the object is new since the snapshot or any stored field or list differs. */
        boolean changed(RealmObject o) {
            Object[] old = states.get(o);
            if (old == null) {
                return true;
            }
            Object[] now = state(o);
            for (int i = 0; i < old.length; i += 2) {
                if (!ModelFields.same(old[i], now[i])) {
                    return true;
                }
                Object[] oldList = (Object[]) old[i + 1];
                Object[] newList = (Object[]) now[i + 1];
                if (oldList != null) {
                    if (oldList.length != newList.length) {
                        return true;
                    }
                    for (int j = 0; j < oldList.length; j++) {
                        if (oldList[j] != newList[j] && (oldList[j] instanceof RealmObject
                                || !ModelFields.same(oldList[j], newList[j]))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        void restore(Realm realm) {
            for (List<RealmObject> list : realm.objects.values()) {
                for (RealmObject o : list) {
                    o.managedBy = null;
                }
            }
            realm.objects.keySet().retainAll(members.keySet());
            for (Map.Entry<Class<?>, List<RealmObject>> e : members.entrySet()) {
                realm.objects.put(e.getKey(), new CopyOnWriteArrayList<>(e.getValue()));
            }
            for (Map.Entry<RealmObject, Object[]> e : states.entrySet()) {
                RealmObject o = e.getKey();
                Object[] state = e.getValue();
                List<Field> fields = ModelFields.stored(o.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    ModelFields.set(fields.get(i), o, state[2 * i]);
                    if (state[2 * i + 1] != null) {
                        ((RealmList<?>) state[2 * i]).rawRestore((Object[]) state[2 * i + 1]);
                    }
                }
                o.managedBy = realm;
            }
        }
    }
}
