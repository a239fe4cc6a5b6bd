// Stand-in for the Realm database's Realm: an object store kept as JSON (through Gson) in the
// app's files folder, objects grouped by class name; commitTransaction writes the file.
package io.realm;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /**
     * One instance per file is shared by every thread here, while Realm gives each thread its own
     * instance and throws when one is used from another thread.
     */
    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final File mFile;
    private final Map<String, List<RealmObject>> mTables = new LinkedHashMap<>();
    private String mLastJson = "";
    private boolean mInTransaction;

    private Realm(File file) { mFile = file; }

    /** The store in this context's files folder, reloaded when its file changed since last read or write. */
    public static Realm getInstance(Context context) {
        File file = new File(context.getFilesDir(), "default.realm.json");
        Realm realm;
        synchronized (INSTANCES) {
            realm = INSTANCES.get(file.getAbsolutePath());
            if (realm == null) { realm = new Realm(file); INSTANCES.put(file.getAbsolutePath(), realm); }
        }
        realm.reloadIfChanged();
        return realm;
    }

    private synchronized void reloadIfChanged() {
        if (mInTransaction) return;
        String json = null;
        if (mFile.isFile()) {
            try (InputStream in = new FileInputStream(mFile)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                json = bytes.toString("UTF-8");
            } catch (IOException e) {
                Log.e("Realm", "cannot read " + mFile, e);
            }
        }
        if (json == null ? mLastJson == null : json.equals(mLastJson)) return;
        mLastJson = json;
        for (List<RealmObject> rows : mTables.values()) for (RealmObject o : rows) o.mRealm = null;
        mTables.clear();
        if (json == null) return;
        try {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                Class<?> cls = Class.forName(table.getKey(), true, Realm.class.getClassLoader());
                for (JsonElement el : table.getValue().getAsJsonArray()) {
                    RealmObject o = (RealmObject) GSON.fromJson(el, cls);
                    o.mRealm = this;
                    table(table.getKey()).add(o);
                }
            }
        } catch (RuntimeException | ClassNotFoundException e) {
            Log.e("Realm", "unreadable store " + mFile + ", keeping what was read", e);
        }
    }

    private List<RealmObject> table(String name) {
        List<RealmObject> rows = mTables.get(name);
        if (rows == null) mTables.put(name, rows = new ArrayList<>());
        return rows;
    }

    private void checkInTransaction() {
        if (!mInTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Only a flag here: a second thread that begins a transaction is not held back, while Realm
     * makes beginTransaction wait as long as another thread holds a write transaction.
     */
    public synchronized void beginTransaction() { mInTransaction = true; }

    /** Ends the transaction and writes the whole store to its file. */
    public synchronized void commitTransaction() {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, List<RealmObject>> e : mTables.entrySet()) {
            JsonArray rows = new JsonArray();
            // Objects are written as they stand at commit, so field changes made outside a
            // transaction still reach the file at the next commit; Realm throws on such changes.
            for (RealmObject o : e.getValue()) rows.add(GSON.toJsonTree(o));
            root.add(e.getKey(), rows);
        }
        String json = GSON.toJson(root);
        mFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(mFile)) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + mFile, e);
        }
        mLastJson = json;
        mInTransaction = false;
    }

    /** Ends this use of the store; nothing to release, as the store is a file written at each commit. */
    public void close() { }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) { return new RealmQuery<>(this, clazz); }

    /** Adds a new instance of the class to the store; must run inside a transaction. */
    public synchronized <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E o;
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            o = c.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
        o.mRealm = this;
        table(clazz.getName()).add(o);
        return o;
    }

    /** Removes every object of the class; must run inside a transaction. */
    public synchronized void clear(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        List<RealmObject> rows = mTables.remove(clazz.getName());
        if (rows != null) for (RealmObject o : rows) o.mRealm = null;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        return new ArrayList<>((List<E>) (List<?>) table(clazz.getName()));
    }

    synchronized void remove(RealmObject o) {
        checkInTransaction();
        table(o.getClass().getName()).remove(o);
        o.mRealm = null;
    }

    synchronized boolean contains(RealmObject o) { return table(o.getClass().getName()).contains(o); }
}
