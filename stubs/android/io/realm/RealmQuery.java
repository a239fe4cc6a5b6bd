// Stand-in for the Realm database's RealmQuery: equality filters on declared fields (by reflection).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClass;
    private final List<Field> mFields = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) { mRealm = realm; mClass = clazz; }

    public RealmQuery<E> equalTo(String fieldName, String value) { return addCondition(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, int value) { return addCondition(fieldName, value); }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        for (Class<?> c = mClass; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                mFields.add(f);
                mValues.add(value);
                return this;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + mClass.getName());
    }

    private boolean matches(E o) {
        try {
            for (int i = 0; i < mFields.size(); i++) {
                Object actual = mFields.get(i).get(o), wanted = mValues.get(i);
                // A value whose type differs from the field's simply never matches here; Realm
                // rejects such a query.
                if (wanted == null ? actual != null : !wanted.equals(actual)) return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first matching object, or null when none matches. */
    public E findFirst() { List<E> found = findAll(); return found.isEmpty() ? null : found.get(0); }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E o : mRealm.snapshot(mClass)) if (matches(o)) found.add(o);
        // A fixed list; Realm's results follow later data changes.
        return new RealmResults<>(found);
    }
}
