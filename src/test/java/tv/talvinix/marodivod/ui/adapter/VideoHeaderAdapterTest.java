/*
 * Checks VideoHeaderAdapter inside a real RecyclerView. The given header view takes position 0,
 * and tapping it opens nothing. Every later position holds the video one index lower. Tapping such
 * a row starts V2VideoPlayerActivity with the video, its id, a media bundle carrying its title,
 * and shouldStart false.
 */
package tv.talvinix.marodivod.ui.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.cast.MediaMetadata;

import org.junit.Test;

import java.util.List;

import tv.talvinix.marodivod.AppTestCase;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class VideoHeaderAdapterTest extends AppTestCase {

    @Test
    public void headerThenVideosAndRowOpensItsVideo() {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent());
        // The videos are the repository's first blocking result, so the list holds the server's
        // videos.
        List<Video> videos = new RestRepository().getVideos().toBlocking().first();
        View header = new View(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new VideoHeaderAdapter(activity, videos, header));
        activity.setContentView(list);
        // An explicit measure and layout with a tall height makes the list bind enough rows for
        // position 3 to have a view holder.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        list.layout(0, 0, 1000, 20000);

        assertEquals(videos.size() + 1, list.getAdapter().getItemCount());
        assertSame(header, list.findViewHolderForAdapterPosition(0).itemView);
        header.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Adapter position 3 is videos.get(2) because the header shifts every video down by one.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Video video = videos.get(2);
        assertEquals(V2VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getId(), ((Video) intent.getParcelableExtra("video")).getId());
        assertEquals(video.getId(), intent.getIntExtra("id", -1));
        assertEquals(video.getTitle(),
                intent.getBundleExtra("media").getString(MediaMetadata.KEY_TITLE));
        // The default is true, so reading false proves the extra was set to false.
        assertFalse(intent.getBooleanExtra("shouldStart", true));
    }
}
