// Stand-in for the Realm database's RealmObject: base class of stored objects; knows its Realm.
package io.realm;

public abstract class RealmObject {

    /** The owning store; transient so it stays out of the JSON file. */
    transient Realm mRealm;

    /** Removes this object from its store; must run inside a transaction. */
    public void removeFromRealm() {
        if (mRealm == null) { throw new IllegalStateException("Object is not in a Realm, or was already removed."); }
        mRealm.remove(this);
    }

    /** True while the object is in its store. */
    public boolean isValid() { Realm realm = mRealm; return realm != null && realm.contains(this); }
}
