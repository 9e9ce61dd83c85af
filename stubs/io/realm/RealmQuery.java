// Stand-in for Realm Java (io.realm; its native core has no JVM build): a query over the stored objects of one class.
// Conditions name fields (a dotted name follows links), then an optional sort and limit apply in that order.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return where(fieldName, v -> !sameNumber(v, value));
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        value(clazz, fieldName, null);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    public long count() {
        return evaluate().size();
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, false);
    }

    /** Like findAll; the listeners added to the results get a first call once the results are ready. */
    public RealmResults<E> findAllAsync() {
        // No Looper is required here; Realm Java throws IllegalStateException when an async query
        // is started on a thread without one.
        return new RealmResults<>(this, true);
    }

    /**
     * Only the field's existence is checked, not its type: a String condition on a non-string
     * field just never matches, where Realm Java throws IllegalArgumentException.
     */
    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        realm.checkOpen();
        value(clazz, fieldName, null);
        conditions.add(object -> test.test(value(clazz, fieldName, object)));
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (RealmModel object : realm.store.table(clazz)) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) {
                match = match && condition.test(object);
            }
            if (match) {
                found.add((E) object);
            }
        }
        if (sortField != null) {
            Comparator<Object> byValue = Comparator.nullsFirst((a, b) -> compare(a, b));
            Comparator<E> order = Comparator.comparing(object -> value(clazz, sortField, object), byValue);
            found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        if (limit >= 0 && found.size() > limit) {
            return new ArrayList<>(found.subList(0, (int) limit));
        }
        return found;
    }

    /**
     * The value of a (dotted) field of the object; a null link gives null. With a null object it only checks that the
     * fields exist.
     */
    private static Object value(Class<?> clazz, String fieldName, Object object) {
        Class<?> type = clazz;
        Object current = object;
        for (String name : fieldName.split("\\.")) {
            Field field = InMemoryStore.field(type, name);
            type = field.getType();
            if (current != null) {
                current = InMemoryStore.read(field, current);
                if (current == null) {
                    return null;
                }
            }
        }
        return current;
    }

    /**
     * A Long is matched against floating-point fields by value and other types never match, where
     * Realm Java rejects a Long condition on a non-integer field.
     */
    private static boolean sameNumber(Object fieldValue, Long value) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        if (!(fieldValue instanceof Number)) {
            return false;
        }
        Number number = (Number) fieldValue;
        return number instanceof Double || number instanceof Float
                ? number.doubleValue() == value.doubleValue()
                : number.longValue() == value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
