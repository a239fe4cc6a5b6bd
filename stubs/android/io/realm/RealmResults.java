// Stand-in for the Realm database's RealmResults: the objects a query found, as a list.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> mItems;

    RealmResults(List<E> items) { mItems = items; }
    @Override public E get(int location) { return mItems.get(location); }
    @Override public int size() { return mItems.size(); }
}
