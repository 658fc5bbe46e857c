/* Stand-in for Realm Java's io.realm.RealmQuery (realm-android-library needs native code): filters the
   objects of one class in the in-memory store, reading fields by reflection under the names the caller
   passes; unknown field names fail when the condition is added, as in Realm. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<?> modelClass;
    /** Results are wrapped in DynamicRealmObject (queries from DynamicRealm.where). */
    private final boolean dynamic;
    private final List<Predicate<RealmObject>> conditions = new ArrayList<>();
    private Comparator<RealmObject> order;

    RealmQuery(Realm realm, Class<?> modelClass, boolean dynamic) {
        this.realm = realm;
        this.modelClass = modelClass;
        this.dynamic = dynamic;
    }

    /**
     * Only the field name is checked when a condition is added, unlike Realm, which also throws on
     * a value type that does not match the field and checks on each call that the Realm is open
     * and used on its own thread.
     */
    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        Field f = ModelFields.field(modelClass, fieldName);
        conditions.add(o -> test.test(ModelFields.get(f, o)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> ModelFields.valueEquals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> ModelFields.valueEquals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> ModelFields.valueEquals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, v -> ModelFields.valueEquals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, v -> !ModelFields.valueEquals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> !ModelFields.valueEquals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, v -> !ModelFields.valueEquals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return condition(fieldName, v -> !ModelFields.valueEquals(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, (Object[]) values);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return in(fieldName, (Object[]) values);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return in(fieldName, (Object[]) values);
    }

    private RealmQuery<E> in(String fieldName, Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        List<Object> accepted = new ArrayList<>(Arrays.asList(values));
        return condition(fieldName, v -> {
            for (Object a : accepted) {
                if (ModelFields.valueEquals(v, a)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Repeated calls sort by the first field, then by the next ones for equal values. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field f = ModelFields.field(modelClass, fieldName);
        Comparator<RealmObject> c = (a, b) -> ModelFields.compare(ModelFields.get(f, a), ModelFields.get(f, b));
        if (sortOrder == Sort.DESCENDING) {
            c = c.reversed();
        }
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    public long count() {
        return matching().size();
    }

    public E findFirst() {
        List<E> all = evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** Same as findAll: the in-memory store answers at once, so the results are already loaded. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    Realm realm() {
        return realm;
    }

    private List<RealmObject> matching() {
        List<RealmObject> out = new ArrayList<>();
        for (RealmObject o : realm.storedObjects(modelClass)) {
            boolean ok = true;
            for (Predicate<RealmObject> p : conditions) {
                if (!p.test(o)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.add(o);
            }
        }
        if (order != null) {
            out.sort(order);
        }
        return out;
    }

    /** The matching stored objects as of now. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        for (RealmObject o : matching()) {
            out.add((E) (dynamic ? new DynamicRealmObject(o) : o));
        }
        return out;
    }
}
