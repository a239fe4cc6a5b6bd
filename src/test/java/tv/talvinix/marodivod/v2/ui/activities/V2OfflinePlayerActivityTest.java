/*
 * Follows a stored download from the My Videos list into V2OfflinePlayerActivity and through its
 * delete action. store puts video 2 on disk, and clicking the first thumbnail in the list produces
 * the player intent. The player must play the local file and show the video's title and
 * description before the delete.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import tv.talvinix.marodivod.AppTestCase;
import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;
import tv.talvinix.marodivod.ui.activities.MainActivity;
import tv.talvinix.marodivod.ui.fragment.MyVideosFragment;
import tv.talvinix.marodivod.v2.constants.Const;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.talvinix.marodivod.DownloadFixtures.*;

public class V2OfflinePlayerActivityTest extends AppTestCase {

    @Test
    public void playsTheDownloadedFileAndDeletesIt() throws Exception {
        File file = store(server, 2);
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Const.NAVIGATION_HELPER_KEY, Const.NOTIF_INDIC));
        MyVideosFragment myVideos = fragment(main, MyVideosFragment.class);
        ((RecyclerView) main.findViewById(R.id.myvideos_list)).getChildAt(0).findViewById(R.id.video_thumb).performClick();
        // The player is built from the intent that MainActivity actually started, so it gets the
        // same extras a real click passes.
        V2OfflinePlayerActivity player = start(V2OfflinePlayerActivity.class, shadowOf(main).getNextStartedActivity());
        VideoView video = (VideoView) player.mVideoPlayer.getChildAt(0);
        assertEquals(Uri.fromFile(file).toString(), shadowOf(video).getVideoURIString());
        assertEquals("Les Marchés de Dakar", player.mVideoTitle.getText().toString());
        assertEquals(server.video(2).get("description").getAsString(), player.mVideoDescription.getText().toString());

        shadowOf(player).clickMenuItem(R.id.action_delete);
        // Runs the work the delete posted to the main thread before the checks below.
        ShadowLooper.idleMainLooper();
        // After the delete, the activity finishes, the file is gone, the database returns null
        // rather than an empty list, and the My Videos screen shows its empty card.
        assertTrue(player.isFinishing());
        assertFalse(file.exists());
        assertNull(new RealmDatabaseService(player).getVideos());
        assertEquals(View.VISIBLE, myVideos.getView().findViewById(R.id.rl_no_downloaded_video).getVisibility());
    }
}
