/*
 * Screen tests for the My videos tab, fed by stored downloads and the app's event bus. The first
 * test covers the empty card, a download-completed event that fills the list, and a tap that opens
 * V2OfflinePlayerActivity. A delete then fails while the record is gone and offers a retry, which
 * succeeds once the record is back. A destroyed MainActivity's list must then ignore bus events.
 * The second test opens and deletes the row left after a search. The third rebinds a row to a
 * removed record and checks that a tap opens nothing.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ScreenTestCase;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;
import tv.talvinix.marodivod.ui.activities.MainActivity;
import tv.talvinix.marodivod.ui.adapter.MyVideoAdapter;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.event.DownloadCompletedEvent;
import tv.talvinix.marodivod.v2.event.VideoDeletedEvent;
import tv.talvinix.marodivod.v2.ui.activities.V2OfflinePlayerActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.talvinix.marodivod.DownloadFixtures.*;

public class MyVideosFragmentTest extends ScreenTestCase {

    @Test
    public void listsOpensAndDeletesStoredVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(Const.NAVIGATION_HELPER_KEY, Const.NOTIF_INDIC));
        MyVideosFragment fragment = fragment(main, MyVideosFragment.class);
        View root = fragment.getView();
        View none = root.findViewById(R.id.rl_no_downloaded_video);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.myvideos_list);
        // With nothing stored, the no-downloads card is shown.
        assertEquals(View.VISIBLE, none.getVisibility());

        File file = store(server, 1);
        // Posting the completion event and running the main looper makes the list pick up the
        // newly stored record.
        BusProvider.getInstance().post(new DownloadCompletedEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, none.getVisibility());

        list.getChildAt(0).findViewById(R.id.video_thumb).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(V2OfflinePlayerActivity.class.getName(), open.getComponent().getClassName());
        // The row passes the file name, the title and the uuid as extras; the uuid is used below.
        assertEquals(file.getName(), open.getStringExtra(Const.MY_VIDEO_FILENAME_KEY));
        assertEquals("Le Voyage de Léa", open.getStringExtra(Const.MY_VIDEO_TITLE_KEY));

        // the record went away meanwhile: the delete fails and offers a retry
        String uuid = open.getStringExtra(Const.MY_VIDEO_UUID_KEY);
        RealmDatabaseService db = new RealmDatabaseService(app);
        // Removing the record while the file stays makes the next delete fail.
        db.deleteVideo(uuid);
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(withText(main.getWindow().getDecorView(), "Impossible de supprimer la video"));
        // The failed delete leaves the file on disk.
        assertTrue(file.exists());

        // Storing video 1 again restores its record, so the retry can succeed.
        store(server, 1);
        withText(main.getWindow().getDecorView(), "REESSAYER").performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(withText(main.getWindow().getDecorView(), "Vidéo supprimée"));
        assertFalse(file.exists());
        assertNull(db.getVideos());
        assertEquals(0, list.getAdapter().getItemCount());
        // After the last delete the list is empty, getVideos gives null and the empty card shows
        // again.
        assertEquals(View.VISIBLE, none.getVisibility());

        // a closed MainActivity's list no longer hears the bus
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup()
                .pause().stop().destroy();
        // No assertion follows: the post and the looper run must complete without error after that
        // screen is destroyed.
        BusProvider.getInstance().post(new VideoDeletedEvent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void afterASearchTheShownVideoIsOpenedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two videos are stored, and the query "dakar" matches only the second.
        File first = store(server, 1), second = store(server, 2);
        MainActivity main = startMain(3);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.myvideos_list);
        searchBox(main).setQuery("dakar", false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(list));

        list.getChildAt(0).findViewById(R.id.video_thumb).performClick();
        // Position 0 after filtering is the second stored video, not the first.
        assertEquals(second.getName(), shadowOf(main).getNextStartedActivity().getStringExtra(Const.MY_VIDEO_FILENAME_KEY));
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(second.exists());
        assertTrue(first.exists());
        // Only video 1's record remains, so the delete acted on the shown row.
        assertEquals(1, new RealmDatabaseService(app).getVideos().get(0).getId());
        assertEquals(0, count(list));
    }

    @Test
    public void aRowWhoseRecordWentAwayOpensNothing() throws Exception {
        store(server, 1);
        store(server, 2);
        MainActivity main = startMain(3);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.myvideos_list);
        MyVideoAdapter adapter = (MyVideoAdapter) list.getAdapter();
        // A view holder is created and bound by hand, so the same row can be bound twice.
        MyVideoAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 1);
        new RealmDatabaseService(RuntimeEnvironment.getApplication()).deleteVideo(video(server, 1).getUuid());
        // Video 1's record is gone, so this position no longer has a record to open.
        adapter.onBindViewHolder(row, 0); // the row recycled for the removed record
        row.itemView.findViewById(R.id.video_thumb).performClick();
        // No activity starts for a row whose record was removed.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
