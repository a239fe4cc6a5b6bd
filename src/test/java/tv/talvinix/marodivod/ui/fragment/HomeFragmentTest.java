/*
 * Walks the home tab through failure and recovery. A failing server shows the retry card, and the
 * retry button loads the list with its featured header. The header and a video row each start
 * their video. Pull-to-refresh reloads with two requests. A pull with no network shows a snackbar
 * and sends nothing. A new view of the same fragment gets its header row again.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ScreenTestCase;
import tv.talvinix.marodivod.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ScreenTestCase {

    @Test
    public void featuredHeaderAboveVideosRetryAndRefresh() {
        server.setFailing(true);
        MainActivity main = startMain(0);
        HomeFragment home = fragment(main, HomeFragment.class);
        waitUntil("retry card", () -> shown(home.getView(), R.id.rl_retry));

        server.setFailing(false);
        home.getView().findViewById(R.id.btn_retry).performClick();
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.home_videos_list);
        // pull-to-refresh row, featured header, the 8 videos, load-more row
        waitUntil("home list", () -> count(list) == 11 && !shown(home.getView(), R.id.rl_retry));
        main.findViewById(R.id.videolist_header).performClick();
        // The featured header opens video 3.
        assertEquals(3, startedVideo(main).getId());
        // Positions 0 and 1 are the refresh and header rows, so position 6 is the fifth video, id
        // 5.
        tap(list, 2 + 4);
        assertEquals(5, startedVideo(main).getId());

        int requests = server.apiRequestCount();
        pull(list);
        // A refresh on this tab makes two API requests, and the wait also needs the refresh row
        // closed.
        waitUntil("reload", () -> server.apiRequestCount() == requests + 2 && refreshed(list));
        assertEquals(11, count(list));

        // Without an active network the pull must stop before sending any request.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(list);
        // Polls up to 20 times in 100 ms steps, about 2 s, for the snackbar to appear.
        for (int i = 0; i < 20 && main.findViewById(R.id.snackbar_text) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Vous n'êtes pas connecté à internet", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        // The count is still two past the earlier value, so the offline pull sent nothing.
        assertEquals(requests + 2, server.apiRequestCount());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the snackbar goes

        // a new view of the same fragment (as in a new MainActivity) gets its header again
        main.getSupportFragmentManager().beginTransaction().detach(home).attach(home).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        View newList = home.getView().findViewById(R.id.home_videos_list);
        waitUntil("header again", () -> count(newList) == 11);
    }
}
