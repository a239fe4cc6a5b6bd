/*
 * Drives DownloadVideoService through direct onStartCommand calls and watches the downloads handed
 * to the shadowed download manager. The first test checks the queue: a repeated video id is
 * refused with a toast and a new id is queued. Only one download runs at a time, completing it
 * starts the next, both videos end up in Realm, and the service stops itself. The second test
 * checks that a completion broadcast for a download removed from the download manager stores
 * nothing.
 */
package tv.talvinix.marodivod.service.background;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tv.talvinix.marodivod.AppTestCase;
import tv.talvinix.marodivod.host.ShadowHostDownloadManager;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.talvinix.marodivod.DownloadFixtures.video;

public class DownloadVideoServiceTest extends AppTestCase {

    @Test
    public void queuesByVideoIdAndStartsTheNextOnCompletion() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadVideoService service = Robolectric.buildService(DownloadVideoService.class).create().get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the notifications are done with the downloads
        // The intents carry the video under the "video" extra, and each call uses a new start id
        // as the system would.
        service.onStartCommand(new Intent().putExtra("video", video(server, 1)), 0, 1);
        service.onStartCommand(new Intent().putExtra("video", video(server, 1)), 0, 2);
        assertEquals("Vidéos déjà en cours de téléchargement", ShadowToast.getTextOfLatestToast());
        service.onStartCommand(new Intent().putExtra("video", video(server, 2)), 0, 3);
        assertEquals("Vidéos ajoutée à la file d'attente", ShadowToast.getTextOfLatestToast());
        // Only video 1 has reached the download manager so far; video 2 is still waiting in the
        // service.
        assertEquals(1, ShadowHostDownloadManager.all().size());

        ShadowHostDownloadManager.awaitAllAndDeliver();
        List<ShadowHostDownloadManager.Download> downloads = ShadowHostDownloadManager.all();
        // After the deliveries there are two downloads, and the second points at video 2's lien
        // URL, so finishing the first started the queued one.
        assertEquals(2, downloads.size());
        assertEquals(server.video(2).get("lien").getAsString(), downloads.get(1).uri);
        assertEquals(2, new RealmDatabaseService(app).getVideos().size());
        // With the queue drained, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void completionOfACancelledDownloadIsLeftAlone() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadVideoService service = Robolectric.buildService(DownloadVideoService.class).create().get();
        service.onStartCommand(new Intent().putExtra("video", video(server, 1)), 0, 1);
        // The id is the one the download manager assigned to the download the service just
        // submitted.
        long id = ShadowHostDownloadManager.all().get(0).id;
        // cancelled from the system's notification: the row goes, the completion broadcast still comes
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).remove(id);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        // getVideos gives null, not an empty list, when no row exists, so nothing was stored for
        // the cancelled download.
        assertNull(new RealmDatabaseService(app).getVideos());
    }
}
