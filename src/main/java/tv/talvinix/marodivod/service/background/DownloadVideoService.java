/*
 * Runs a queue of video downloads through the system DownloadManager, one at a time, and records
 * each finished file locally. onStartCommand receives a Video parcel and keys it by id in
 * videoQueue. Only when the queue was empty does it register the broadcast receivers and enqueue
 * the first download; later arrivals wait in the queue. The completion receiver matches each
 * broadcast against the static myDownloadReference, and on success insertVideo stores the
 * metadata, posts a bus event, builds a notification on a background task and calls
 * configureNextDownload. That method removes the finished entry and starts the next one, or stops
 * the service once the queue is empty, after which onDestroy unregisters the receivers.
 */
package tv.talvinix.marodivod.service.background;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;
import tv.talvinix.marodivod.ui.activities.MainActivity;
import tv.talvinix.marodivod.utils.Utils;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.event.DownloadCompletedEvent;

public class DownloadVideoService extends Service {

    private static final String TAG = "DownloadVideoService";

    /**
     * The video currently being downloaded; startDownload and insertVideo read it, so it must be
     * set before either runs.
     */
    private Video talvinixVodVideo;

    private BroadcastReceiver receiverDownloadComplete;
    private BroadcastReceiver receiverNotificationClicked;
    private DownloadManager mDownloadManager;
    private String mDownloadedFileName;
    private String testLink = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    /**
     * Id returned by the last enqueue. It is static, so every instance of this class shares it,
     * and both the receivers and the status queries compare against it to ignore any other
     * download.
     */
    private static long myDownloadReference;

    /**
     * Pending videos keyed by id, so sending the same id twice keeps one entry. SparseArray keeps
     * its keys sorted, so keyAt(size() - 1), used below, always picks the highest id, not the most
     * recently added one.
     */
    private SparseArray<Video> videoQueue = new SparseArray<>();

    /**
     * Copies of the finished video's title and panorama, taken before the queue moves on; the
     * notification code reads them after talvinixVodVideo may already point at the next video or
     * be null.
     */
    String videoNotifImage;
    String videoNotifTitle;

    Bitmap panoramaBitmap;
    NotificationCompat.BigPictureStyle bigPictureStyle;


    @Override
    public void onCreate() {
        super.onCreate();
        setUpDownloadManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e(TAG,"Service started");
        // Refreshes the DownloadManager handle on every start as well as in onCreate.
        setUpDownloadManager();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                if(bundle.getParcelable(Const.VIDEO_KEY) != null) {
                    Video tempVideo = bundle.getParcelable(Const.VIDEO_KEY);
                    // An id that is already queued only triggers a status check of the current
                    // download and a toast; the video is not queued again.
                    if (videoQueue.get(tempVideo.getId()) != null) {
                        Log.e(TAG, "Video with corresponding id already exist in the queue");
                        final DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                        //set the query filter to our previously Enqueued download
                        myDownloadQuery.setFilterById(myDownloadReference);

                        final Cursor cursor = mDownloadManager.query(myDownloadQuery);
                        if (cursor.moveToFirst()) {
                            // checkStatus restarts the download if the current one has failed.
                            checkStatus(cursor);
                        }
                        cursor.close();
                        Toast.makeText(this, "Vidéos déjà en cours de téléchargement", Toast.LENGTH_SHORT).show();

                    } else {
                        Log.e(TAG, "This video is not in the queue yet");
                        // A non-empty queue means a download is already under way, so the new
                        // video is only added; configureNextDownload picks it up after the current
                        // file completes.
                        if (videoQueue.size() > 0) {
                            Log.e(TAG, "The video queue is not empty");
                            videoQueue.put(tempVideo.getId(), tempVideo);

                            final DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                            //set the query filter to our previously Enqueued download
                            myDownloadQuery.setFilterById(myDownloadReference);

                            final Cursor cursor = mDownloadManager.query(myDownloadQuery);
                            if (cursor.moveToFirst()) {
                                checkStatus(cursor);
                            }
                            cursor.close();
                            Toast.makeText(this, "Vidéos ajoutée à la file d'attente", Toast.LENGTH_SHORT).show();
                        } else {
                            //we know that the queue is empty so we have to initialize the server
                            videoQueue.put(tempVideo.getId(), tempVideo);
                            Log.e(TAG, "The video queue is empty");
                            // With exactly one entry, keyAt(size() - 1) returns the id just added.
                            talvinixVodVideo = videoQueue.get(videoQueue.keyAt(videoQueue.size() - 1));
                            // The receivers are registered before the first enqueue, so the
                            // completion broadcast for this download cannot arrive before anything
                            // is listening.
                            prepareDownloader();
                            startDownload();
                        }
                    }
                } else {
                    Log.e(TAG,"parcelable is null");
                }
            } else {
                Log.e(TAG,"bundle is null");
            }
        } else {
            Log.e(TAG,"intent is null");
        }

        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so the in-memory queue ends with it.
        return START_NOT_STICKY;
    }

    private void checkStatus(Cursor cursor) {
        // Reads the status column from the row the caller has already moved to; only STATUS_FAILED
        // and STATUS_PENDING lead to any action or log.
        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = cursor.getInt(columnIndex);
        switch (status) {

            case DownloadManager.STATUS_PAUSED:
                break;
            case DownloadManager.STATUS_PENDING:
                Log.e(TAG, "Video download pending");
                break;
            case DownloadManager.STATUS_RUNNING:
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                break;
            case DownloadManager.STATUS_FAILED:
                Log.e(TAG, "Video download has failed");
                // Drops the failed entry from DownloadManager. Both receivers are then
                // unregistered because prepareDownloader below overwrites the fields with new
                // ones, and the old receivers could no longer be reached to unregister them.
                mDownloadManager.remove(myDownloadReference);
                unregisterReceiver(receiverNotificationClicked);
                unregisterReceiver(receiverDownloadComplete);

                // Restarts with the highest id still queued; for example, with ids 3 and 7 queued,
                // keyAt(1) gives 7, whichever of the two failed.
                talvinixVodVideo = videoQueue.get(videoQueue.keyAt(videoQueue.size() - 1));
                prepareDownloader();
                startDownload();
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void setUpDownloadManager() {
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    }

    @SuppressLint("LongLogTag")
    public void startDownload() {

        // Removes every whitespace character from lien before parsing, such as a trailing newline
        // or embedded spaces, so Uri.parse gets one continuous string.
        Uri uri = Uri.parse(talvinixVodVideo.getLien().replaceAll("\\s", ""));
        // Joins the uuid and Utils.getDateTime() into the file name, so the same video downloaded
        // again gets a new name whenever the time value differs. insertVideo stores this name, so
        // it must be set here before completion.
        mDownloadedFileName = talvinixVodVideo.getUuid()+"_"+ Utils.getDateTime() + ".mp4";
        Log.e(TAG,"Start download file: "+mDownloadedFileName);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //set the local destination for download file to a path within the application's external files directory
        request.setDescription("Vidéo en cours de téléchargement...")//description of the request to be displayed in the notification
                .setTitle(talvinixVodVideo.getTitle());
        // Saves the file under the app's external Movies directory; only the bare file name is
        // recorded later.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_MOVIES,mDownloadedFileName);
        // Hides the download from the system downloads list and allows both Wi-Fi and mobile data;
        // the system notification shows progress while the download runs.
        request.setVisibleInDownloadsUi(false);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The returned id is what the completion receiver and the status queries in onStartCommand
        // filter on.
        myDownloadReference = mDownloadManager.enqueue(request);

    }

    private void prepareDownloader() {
        // Registers two receivers on this service. They stay active across the whole queue and are
        // removed only in checkStatus on failure or in onDestroy.
        IntentFilter notificationClickedFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        //intent filter to catch notification broadcasts related to our request
        receiverNotificationClicked = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String extraId = DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS;
                long[] references = intent.getLongArrayExtra(extraId);
                for (long reference : references) {
                    if (reference == myDownloadReference)
                    {
                    }
                }
            }
        };
        this.registerReceiver(receiverNotificationClicked, notificationClickedFilter);
        //intent filter to catch broadcasts about download completion
        IntentFilter downloadCompleteFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        //register the receiver for download complete action
        receiverDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e(TAG,"download complete received");
                //check if the broadcast belongs to the reference we want to work with
                long myReference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Ignores completion broadcasts for any download id other than the current
                // reference.
                if (myDownloadReference == myReference) {
                    DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                    //set the query filter to our previously Enqueued download
                    myDownloadQuery.setFilterById(myReference);
                    //query the download manager
                    Cursor myDownload = mDownloadManager.query(myDownloadQuery);
                    // A download cancelled from the system notification has no row left to read.
                    if (!myDownload.moveToFirst()) {
                        myDownload.close();
                        return;
                    }
                    //extract status columns data
                    int columnIndex = myDownload.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = myDownload.getInt(columnIndex);

                    int fileNameIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    String savedFilePath = myDownload.getString(fileNameIdx);

                    int columnReason = myDownload.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = myDownload.getInt(columnReason);
                    // Only STATUS_SUCCESSFUL calls insertVideo and so moves the queue on; the
                    // other statuses just show a toast.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            //everything went as expected. Proceed
                            Toast.makeText(DownloadVideoService.this, "Téléchargement réussie", Toast.LENGTH_LONG).show();
                            Log.e(TAG,"Download succeded");
                            insertVideo();
                            break;
                        case DownloadManager.STATUS_FAILED:

                            Toast.makeText(DownloadVideoService.this, "Le téléchargement a echoué", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            Toast.makeText(DownloadVideoService.this, "Le téléchargement mise en pause", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.STATUS_PENDING:
                            Toast.makeText(DownloadVideoService.this, "Le téléchargement en attente", Toast.LENGTH_LONG).show();
                            break;
                    }
                    myDownload.close();
                }
            }
        };
        this.registerReceiver(receiverDownloadComplete, downloadCompleteFilter);
    }


    /**
     * Runs only from the completion receiver on success, while talvinixVodVideo still points at
     * the finished video and mDownloadedFileName holds its file name.
     */
    private void insertVideo() {
        Log.e(TAG,"Tryng to insert video : "+talvinixVodVideo.getUuid());
        RealmDatabaseService realmDatabaseService = new RealmDatabaseService(this);
        // Saves the video metadata together with the local file name through the database service.
        realmDatabaseService.insertVideo(
                talvinixVodVideo.getUuid(),
                talvinixVodVideo.getId(),
                talvinixVodVideo.getDescription(),
                talvinixVodVideo.getTitle(),
                talvinixVodVideo.getVignette(),
                talvinixVodVideo.getPanorama(),
                talvinixVodVideo.getCategorie_list(),
                mDownloadedFileName
        );

        // Posts a DownloadCompletedEvent on the shared bus so that subscribers can react to the
        // new download.
        BusProvider.getInstance().post(new DownloadCompletedEvent());
        videoNotifTitle = talvinixVodVideo.getTitle();
        videoNotifImage = talvinixVodVideo.getPanorama();

        // Starts the image fetch on a background thread; the image address is a fixed host prefix
        // followed by the panorama value.
        new BuildNotifAsync().execute("http://res.cloudinary.com/example-account/" + videoNotifImage);

        //Check for another videos to download
        configureNextDownload();
    }

    /**
     * Must run after the finished video has been saved and its title and image copied, because it
     * replaces or clears talvinixVodVideo.
     */
    private void configureNextDownload() {
        // Here we will configure the next download info
        // first we remove the recent video from the queue
        if(videoQueue.get(talvinixVodVideo.getId()) != null) {
            Log.e(TAG,"The video inserted above exists in the queue, we gonna remove it");
            // Removes the finished video by its id so that the next pick cannot return it again.
            videoQueue.remove(talvinixVodVideo.getId());
        }
        //we have to check if the videoQueue is still > 0
        if(videoQueue.size() > 0) {
            Log.e(TAG,"The video queue still contain items, so we handle the next download");
            //we load the video from the last index
            talvinixVodVideo = videoQueue.get(videoQueue.keyAt(videoQueue.size()-1));
            // The highest remaining id goes next; for example, with 3 and 9 left, 9 is downloaded.
            // The receivers are still registered, so only startDownload is needed.
            startDownload();
        } else {
            Log.e(TAG,"The video queue is empty which means we have remove every item, so we gonna shutdown everything");
            talvinixVodVideo = null;
            videoQueue.clear();
            // Stopping the service leads to onDestroy, which unregisters both receivers.
            stopSelf();
        }
    }

    /**
     * Downloads the panorama image off the main thread, then passes the bitmap to
     * displayNotification on the main thread.
     */
    class BuildNotifAsync extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap panorama = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and that
                // null flows on just like a network error.
                panoramaBitmap = BitmapFactory.decodeStream(input);
                bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle("Téléchargement terminé")
                        .setSummaryText(videoNotifTitle)
                        .bigPicture(panoramaBitmap);
                panorama = panoramaBitmap;
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException, including a malformed URL, leaves the result null.
                panorama = null;
            } finally {
                // Releases the stream and the connection, also after an error.
                if (connection != null) connection.disconnect();
            }
            return panorama;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // The notification is shown even without an image; a null bitmap is passed to
            // bigPicture.
            displayNotification(result);
            if(result == null) {
                Log.e(TAG,"Bitmap is null");
            }
        }
    }


    /**
     * Builds a completion notification that opens MainActivity with the navigation extra set to
     * the notification indicator.
     */
    public void displayNotification(Bitmap bitmap) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(Const.NAVIGATION_HELPER_KEY, Const.NOTIF_INDIC);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Téléchargement terminé")
                .setContentText(videoNotifTitle)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .setBigContentTitle("Téléchargement terminé")
                        .setSummaryText(videoNotifTitle)
                        .bigPicture(bitmap))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed notification id 0 means each completed download replaces the previous
        // completion notification instead of adding a new one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    @Override
    public void onDestroy() {
        // Undoes the registrations made in prepareDownloader; the service reaches this point
        // through stopSelf once the queue is empty.
        unregisterReceiver(receiverDownloadComplete);
        unregisterReceiver(receiverNotificationClicked);
        super.onDestroy();
    }
}
