// Stands in for the system download service behind android.app.DownloadManager: a Robolectric
// shadow (listed in robolectric.properties) that really fetches each request's URI into its
// destination file on a background thread, then broadcasts ACTION_DOWNLOAD_COMPLETE.
package tv.talvinix.marodivod.host;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(value = DownloadManager.class)
public class ShadowHostDownloadManager {
    private static final String[] COLUMNS = {
            DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
            DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_URI,
            DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
            DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_MEDIA_TYPE,
            DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP};

    /** One download, as the system service would record it. */
    public static final class Download {
        public final long id;
        public final String uri, title, description;
        public final File file;
        public volatile int status = DownloadManager.STATUS_PENDING, reason;
        public volatile long total = -1, soFar, modified = System.currentTimeMillis();

        Download(long id, String uri, File file, String title, String description) {
            this.id = id;
            this.uri = uri;
            this.file = file;
            this.title = title;
            this.description = description;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<Long, Download> downloads = new LinkedHashMap<>();
    private static final List<Long> running = new ArrayList<>();
    private static long nextId = 1; // never reset, so a late thread of an old test matches nothing
    private static Object owner; // the application the state belongs to

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        // Only the URI, destination, title and description are read; request headers and network
        // or visibility settings are ignored, so the fetch sends no added headers, unlike the
        // system service.
        Uri uri = ReflectionHelpers.getField(request, "mUri");
        Uri dest = ReflectionHelpers.getField(request, "mDestinationUri");
        CharSequence title = ReflectionHelpers.getField(request, "mTitle");
        CharSequence description = ReflectionHelpers.getField(request, "mDescription");
        final Context context = RuntimeEnvironment.getApplication();
        final Download d;
        synchronized (LOCK) {
            sameTest();
            d = new Download(nextId++, uri.toString(), dest == null ? null : new File(dest.getPath()),
                    title == null ? null : title.toString(), description == null ? null : description.toString());
            downloads.put(d.id, d);
            running.add(d.id);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            fetch(d);
            synchronized (LOCK) {
                // posted before leaving "running", so awaitIdle() returns with the broadcast queued
                if (downloads.containsKey(d.id)) main.post(() -> {
                    synchronized (LOCK) {
                        if (!downloads.containsKey(d.id)) return;
                    }
                    context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            .setPackage(context.getPackageName())
                            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, d.id));
                });
                running.remove(Long.valueOf(d.id));
                LOCK.notifyAll();
            }
        }, "host-download-" + d.id);
        t.setDaemon(true);
        t.start();
        return d.id;
    }

    private static void fetch(Download d) {
        d.status = DownloadManager.STATUS_RUNNING;
        try {
            // Without a destination the download fails here; the system service saves such
            // downloads in its own cache.
            if (d.file == null) throw new IOException("no destination");
            URLConnection c = new URL(d.uri).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (c instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) c).getResponseCode();
                if (code >= 300) {
                    finish(d, DownloadManager.STATUS_FAILED, code);
                    return;
                }
            }
            d.total = c.getContentLengthLong();
            File dir = d.file.getParentFile();
            if (dir != null) dir.mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(d.file)) {
                byte[] buf = new byte[65536];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    d.soFar += n;
                }
            }
            if (d.total >= 0 && d.soFar != d.total) {
                finish(d, DownloadManager.STATUS_FAILED, DownloadManager.ERROR_HTTP_DATA_ERROR);
            } else {
                d.total = d.soFar;
                finish(d, DownloadManager.STATUS_SUCCESSFUL, 0);
            }
        } catch (IOException | RuntimeException e) {
            // Every error fails at once with ERROR_HTTP_DATA_ERROR; the system service may pause
            // and retry on network errors and uses other reasons, such as ERROR_FILE_ERROR.
            finish(d, DownloadManager.STATUS_FAILED, DownloadManager.ERROR_HTTP_DATA_ERROR);
        }
    }

    private static void finish(Download d, int status, int reason) {
        d.reason = reason;
        d.modified = System.currentTimeMillis();
        d.status = status;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // Rows come in enqueue order, and any sort set on the query is ignored; the system service
        // sorts by last-modified time, newest first, by default.
        for (Download d : all()) {
            if (ids != null && !contains(ids, d.id)) continue;
            if (statuses != null && (statuses & d.status) == 0) continue;
            String path = d.file == null ? null : d.file.getAbsolutePath();
            // The media type is always video/mp4 here, whatever the request or the server gave,
            // unlike the system service.
            cursor.addRow(new Object[] {d.id, d.status, d.reason, path,
                    path == null ? null : Uri.fromFile(d.file).toString(), d.uri, d.total, d.soFar, d.title,
                    d.description, "video/mp4", d.modified});
        }
        return cursor;
    }

    @Implementation
    protected int remove(long... ids) {
        int n = 0;
        synchronized (LOCK) {
            sameTest();
            for (long id : ids) {
                Download d = downloads.remove(id);
                if (d == null) continue;
                n++;
                if (d.file != null) d.file.delete();
            }
        }
        return n;
    }

    private static boolean contains(long[] ids, long id) {
        for (long i : ids) if (i == id) return true;
        return false;
    }

    /** Drops the state when a new test (a new application) uses the download manager. */
    private static void sameTest() {
        Object app = RuntimeEnvironment.getApplication();
        if (owner != app) {
            downloads.clear();
            running.clear();
            owner = app;
        }
    }

    /** Every download of the current test, in enqueue order. */
    public static List<Download> all() {
        synchronized (LOCK) {
            sameTest();
            return new ArrayList<>(downloads.values());
        }
    }

    /** The download with this id, or null. */
    public static Download get(long id) {
        synchronized (LOCK) {
            sameTest();
            return downloads.get(id);
        }
    }

    /** Waits (up to 30 s) until no download is fetching; their broadcasts are then posted, not yet delivered. */
    public static void awaitIdle() {
        long end = System.currentTimeMillis() + 30000;
        synchronized (LOCK) {
            while (!running.isEmpty()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) throw new AssertionError("downloads still running: " + running);
                try {
                    LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * From the test (main) thread: waits for the downloads, delivers their broadcasts by idling
     * the main looper, and repeats while the app keeps enqueueing more.
     */
    public static void awaitAllAndDeliver() {
        do {
            awaitIdle();
            ShadowLooper.idleMainLooper();
        } while (pending() > 0);
    }

    private static int pending() {
        synchronized (LOCK) {
            return running.size();
        }
    }

    /** Forgets every download (also done automatically when a new test starts). */
    @Resetter
    public static void reset() {
        synchronized (LOCK) {
            downloads.clear();
            running.clear();
            owner = null;
            LOCK.notifyAll();
        }
    }
}
