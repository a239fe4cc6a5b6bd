/*
 * Stores and reads MyVideo records in the app's default Realm, opening an instance from the held
 * Context on each call. Lookups go by id or by uuid. insertVideo first calls getVideoByUUID so
 * that a uuid is stored at most once, and deleteVideo also matches on uuid. Every write (insert,
 * delete and clearDB) runs between beginTransaction and commitTransaction, which Realm requires
 * for changing managed objects.
 */
package tv.talvinix.marodivod.service.databaseservice;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import tv.talvinix.marodivod.model.MyVideo;

public class RealmDatabaseService implements DatabaseService {

    private static final String TAG = "REALM_DATABASE_SERVICE";

    private Context mContext;

    public RealmDatabaseService(Context context) {
        mContext = context;
    }

    @Override
    public MyVideo getVideo(int ID) {

        // Realm (Open the default realm for the current Thread)
        Realm realm = Realm.getInstance(mContext.getApplicationContext());

        // Returns the first object whose id field matches; insertVideo never checks id for
        // uniqueness, so several rows may share one id.
        return realm.where(MyVideo.class).equalTo("id", ID).findFirst();
    }

    public MyVideo getVideoByUUID(String ID) {

        // Realm (Open the default realm for the current Thread)
        Realm realm = Realm.getInstance(mContext.getApplicationContext());

        return realm.where(MyVideo.class).equalTo("uuid", ID).findFirst();
    }

    @Override
    public List<MyVideo> getVideos() {
        List<MyVideo> mVideos = new ArrayList<MyVideo>();

        // Realm (Open the default realm for the current Thread)
        Realm realm = Realm.getInstance(mContext.getApplicationContext());

        RealmResults<MyVideo> query = realm.where(MyVideo.class).findAll();

        if(query.size() > 0){

            for (MyVideo video : query) {

                mVideos.add(video);
            }
        } else {
            // An empty table yields null rather than an empty list, so callers must check for null
            // before iterating; with zero stored videos the loop above never runs.
            mVideos = null;

    }

        return mVideos;
    }

    @Override
    public boolean deleteVideo(String videoID) {

        boolean result;

        Realm realm = Realm.getInstance(mContext);
        // Matching is on the uuid field, not the numeric id that getVideo uses; the method returns
        // false when nothing matches, and the realm is closed on both paths.
        MyVideo video = realm.where(MyVideo.class).equalTo("uuid", videoID).findFirst();

        if (video != null) {

            Log.e(TAG, "video exists in the DB");

            realm.beginTransaction();
            video.removeFromRealm();
            realm.commitTransaction();

            result = true;
            Log.e(TAG, "delete done!");
        }
        else {
            result = false;
            Log.e(TAG, "video does not exist in the DB");

        }
        realm.close();
        return result;
    }

    @Override
    public void insertVideo(String uuid,
                            int id,
                            String description,
                            String title,
                            String vignette,
                            String panorama,
                            String categorie_list,
                            String filename) {

        MyVideo video ;

        Realm realm ;

        // Duplicates are detected by uuid only; a second insert with the same uuid is logged and
        // dropped, so an existing record's fields are never updated.
        if (getVideoByUUID(uuid) == null) {

            Log.e(TAG, "video does not exist in the DB");

            realm = Realm.getInstance(mContext);

            realm.beginTransaction();
            // createObject must run inside the open transaction; the setters below write straight
            // into the managed object before the commit.
            video = realm.createObject(MyVideo.class);
            video.setId(id);
            video.setUuid(uuid);
            video.setDescription(description);
            video.setTitle(title);
            video.setVignette(vignette);
            video.setPanorama(panorama);
            video.setCategorie_list(categorie_list);
            video.setFilename(filename);
            realm.commitTransaction();
            realm.close();
            Log.e(TAG, "Inserting done");
        }
        else {
            Log.e(TAG, "video already exists in the DB");

        }
    }


    public void clearDB() {
        Realm realm = Realm.getInstance(mContext);
        realm.beginTransaction();
        // Removes every MyVideo object in a single transaction.
        realm.clear(MyVideo.class);
        realm.commitTransaction();
        realm.close();
    }

}
