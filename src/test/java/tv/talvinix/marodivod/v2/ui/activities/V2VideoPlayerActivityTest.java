/*
 * Exercises V2VideoPlayerActivity for a server video: the text it shows, which link it plays, the
 * recommended grid, the share chooser, the first-run showcase, downloading through the quality
 * dialog into the app's Movies folder, and casting. player(id) starts the activity with the
 * server's video as the "video" extra. The helpers read the played URI, take the last content
 * child as the showcase, wait for a filled recommended grid, and count the introductory overlays
 * on the decor view. The download test registers a bus listener and removes it in finally, so the
 * listener never outlives that test.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.widgets.IntroductoryOverlay;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import tv.talvinix.marodivod.AppTestCase;
import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.host.ShadowHostDownloadManager;
import tv.talvinix.marodivod.model.MyVideo;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.service.background.DownloadVideoService;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.event.DownloadCompletedEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.talvinix.marodivod.DownloadFixtures.*;

public class V2VideoPlayerActivityTest extends AppTestCase {

    private Application app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    private V2VideoPlayerActivity player(int id) {
        return start(V2VideoPlayerActivity.class,
                new Intent(app, V2VideoPlayerActivity.class).putExtra("video", video(server, id)));
    }

    private static String playing(V2VideoPlayerActivity a) {
        // Child 0 of the videocontroller1 container is read as the VideoView; its shadow gives
        // back the URI last set on it.
        return shadowOf((VideoView) ((ViewGroup) a.findViewById(R.id.videocontroller1)).getChildAt(0)).getVideoURIString();
    }

    private static ShowcaseView showcase(V2VideoPlayerActivity a) {
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // Takes the last child of the content view, so this only works while the showcase is the
        // view that was added last.
        return (ShowcaseView) content.getChildAt(content.getChildCount() - 1);
    }

    private RecyclerView recommended(V2VideoPlayerActivity a) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recommanded_videos_list);
        // Waits until the adapter holds any item, so later count checks see a loaded grid rather
        // than an empty one.
        waitUntil("recommended videos", () -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    @Test
    public void showsPlaysRecommendsAndShares() {
        V2VideoPlayerActivity a = player(1);
        assertEquals("Le Voyage de Léa", a.videoTitle.getText().toString());
        assertEquals(server.video(1).get("description").getAsString(), a.description.getText().toString());
        assertEquals("Comédie, Drame", a.categorieVideo.getText().toString());
        assertEquals("1520 Vues", a.viewNumber.getText().toString());
        assertEquals("12:34", a.viewTime.getText().toString());
        // Online, and with a low-quality link present, the low-quality link is the one that plays.
        assertEquals(server.video(1).get("lien_low_quality").getAsString(), playing(a));

        RecyclerView grid = recommended(a);
        // The default screen gets four recommendations; the large-screen test below expects six.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Video opened = shadowOf(a).getNextStartedActivity().getParcelableExtra("video");
        assertEquals(6, opened.getId()); // the most seen

        a.fab.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the watch path built from id 1.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/watch/1/"));

        // The showcase appears on this first start; the second activity below must not show it
        // again.
        assertTrue(showcase(a).isShowing());
        showcase(a).hide();

        // offline, a video without low-quality link: main link, no share, no second showcase
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        V2VideoPlayerActivity b = player(4);
        assertEquals(server.video(4).get("lien").getAsString(), playing(b));
        assertEquals(View.GONE, b.fab.getVisibility());
        assertFalse(showcase(b).isShowing());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletRecommendsSix() {
        assertEquals(6, recommended(player(1)).getAdapter().getItemCount());
    }

    @Test
    public void downloadsTheChosenQualityIntoMovies() {
        // An array, so the anonymous listener can increment it; it counts each
        // DownloadCompletedEvent.
        int[] completed = {0};
        Object listener = new Object() {
            @Subscribe
            public void on(DownloadCompletedEvent e) {
                completed[0]++;
            }
        };
        // Registered before any download starts, so the completion event cannot be missed.
        BusProvider.getInstance().register(listener);
        try {
            V2VideoPlayerActivity a = player(1);
            a.mBtnDownloadVideo.performClick();
            ShadowLooper.idleMainLooper();
            // The quality dialog is a fragment tagged "dialog"; idling the looper first lets its
            // transaction commit.
            View dialog = a.getSupportFragmentManager().findFragmentByTag("dialog").getView();
            TextView hq = (TextView) dialog.findViewById(R.id.high_quality_video);
            TextView lq = (TextView) dialog.findViewById(R.id.low_quality_video);
            // The sizes arrive later, so both labels are read only once the high-quality label has
            // its prefix.
            waitUntil("file sizes", () -> hq.getText().toString().startsWith("Haute qualité :"));
            assertEquals("Haute qualité : 1.5Mo", hq.getText().toString());
            assertEquals("Faible qualité : 0.6Mo", lq.getText().toString());

            lq.performClick();
            // The low-quality click starts DownloadVideoService. Robolectric only records started
            // services, so this one is built from the captured intent and given one start command
            // by hand.
            Robolectric.buildService(DownloadVideoService.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1);
            // HD chosen after that: the main link, which the low-quality choice left as it was
            a.mBtnDownloadVideo.performClick();
            ShadowLooper.idleMainLooper();
            a.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.high_quality_video).performClick();
            // The high-quality click records a second service intent, whose video must carry the
            // main link; that service is never run.
            Video hd = shadowOf(app).getNextStartedService().getParcelableExtra("video");
            assertEquals(server.video(1).get("lien").getAsString(), hd.getLien());
            ShadowHostDownloadManager.awaitAllAndDeliver();

            MyVideo stored = new RealmDatabaseService(app).getVideoByUUID(server.video(1).get("uuid").getAsString());
            File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), stored.getFilename());
            // 600000 bytes matches the 0.6Mo low-quality label, and one completion event matches
            // the single service that was run.
            assertEquals(600000, file.length());
            assertEquals(1, completed[0]);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            waitUntil("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);

            a.mBtnDownloadVideo.performClick();
            ShadowLooper.idleMainLooper();
            // A third click, on a video that is already stored, must put this message somewhere in
            // the window.
            assertNotNull(withText(a.getWindow().getDecorView(), "Vous avez déjà téléchargé cette vidéo"));
        } finally {
            BusProvider.getInstance().unregister(listener);
        }
    }

    @Test
    public void castsTheMainLinkToTheSelectedDevice() {
        V2VideoPlayerActivity a = player(1);
        // The cast button is the media route item's action view; clicking it while the default
        // route is selected selects the cast route.
        View route = MenuItemCompat.getActionView(a.mediaRouteMenuItem);
        route.performClick();
        assertEquals(View.VISIBLE, a.mCastMiniPlayerPanel.getVisibility());
        // Idles one second of main-looper time before counting; the first selection must leave
        // exactly one overlay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, overlays(a));

        a.mPlayPauseBtn.performClick();
        // Read by reflection because the field is not exposed; it is read again after the later
        // reselection.
        RemoteMediaPlayer device = ReflectionHelpers.getField(a, "mRemoteMediaPlayer");
        assertEquals(server.video(1).get("lien").getAsString(), device.getMediaStatus().getMediaInfo().getContentId());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device.getMediaStatus().getPlayerState());
        // Each idle runs the work posted by the previous click before the next toggle.
        ShadowLooper.idleMainLooper();
        a.mPlayPauseBtn.performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, device.getMediaStatus().getPlayerState());
        assertEquals("Vidéo castée en pause", a.mCastingStatusText.getText().toString());
        ShadowLooper.idleMainLooper();
        a.mPlayPauseBtn.performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device.getMediaStatus().getPlayerState());
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.stop_btn).performClick();
        assertEquals(MediaStatus.PLAYER_STATE_IDLE, device.getMediaStatus().getPlayerState());
        ShadowLooper.idleMainLooper();
        a.mPlayPauseBtn.performClick(); // play after stop loads the video again
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device.getMediaStatus().getPlayerState());

        route.performClick(); // unselect
        assertEquals(View.GONE, a.mCastMiniPlayerPanel.getVisibility());
        route.performClick(); // select again: the overlay is not shown twice
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, a.mCastMiniPlayerPanel.getVisibility());
        assertEquals(0, overlays(a));
        a.mPlayPauseBtn.performClick(); // the new session's first play loads the video
        device = ReflectionHelpers.getField(a, "mRemoteMediaPlayer");
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device.getMediaStatus().getPlayerState());
        // A final click unselects the cast route, leaving the application's router on its default
        // route.
        route.performClick();
    }

    /**
     * Only the decor view's direct children are counted.
     */
    private static int overlays(V2VideoPlayerActivity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof IntroductoryOverlay) n++;
        return n;
    }
}
