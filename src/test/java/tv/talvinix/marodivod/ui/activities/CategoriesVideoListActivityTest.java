/*
 * Screen tests for the category video list. The first opens category 2, checks the title bar text
 * built from the title extra, waits for the category's four videos, taps the second row to start
 * the player for video 4, and checks that Up finishes the activity. The second points the
 * repository at a local server answering an empty page to check the no-content card. It then uses
 * a failing server to show the retry card and checks that the retry button reloads the list.
 */
package tv.talvinix.marodivod.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ScreenTestCase;
import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.v2.constants.Const;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesVideoListActivityTest extends ScreenTestCase {

    /**
     * The category id and the title go to the screen as intent extras, and the title is shown as
     * "Genre " followed by it.
     */
    private CategoriesVideoListActivity open(int id, String title) {
        return start(CategoriesVideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CategoriesVideoListActivity.class).putExtra(Const.CATEGORIE_ID_KEY, id).putExtra("title", title));
    }

    @Test
    public void categoryVideosOpenThePlayerAndUpCloses() {
        CategoriesVideoListActivity activity = open(2, "Drame");
        assertEquals("Genre Drame", activity.getTitle().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.video_list_by_categorie);
        waitUntil("videos", () -> count(list) == 4); // 1, 4, 7, 8
        tap(list, 1);
        // Position 1 picks the second of those ids, video 4.
        assertEquals(4, startedVideo(activity).getId());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCategoryShowsPlaceholderAndErrorRetries() throws Exception {
        // Port 0 binds a free loopback port, and the handler answers every path with an empty
        // paged result.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{\"count\":0,\"next\":null,\"previous\":null,\"results\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        // The endpoint is set only around open, so this activity's repository reaches the empty
        // server and later ones reach the usual server.
        System.setProperty(RestRepository.END_POINT_PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort() + "/api/");
        CategoriesVideoListActivity none = open(1, "Comédie");
        System.setProperty(RestRepository.END_POINT_PROPERTY, server.endpoint());
        waitUntil("placeholder", () -> shown(none.getWindow().getDecorView(), R.id.no_content_card));
        empty.stop(0);

        server.setFailing(true);
        CategoriesVideoListActivity failed = open(1, "Comédie");
        View root = failed.getWindow().getDecorView();
        waitUntil("retry card", () -> shown(root, R.id.rl_retry));
        server.setFailing(false);
        root.findViewById(R.id.btn_retry).performClick();
        // Both conditions are needed: the list holds its four videos and the retry card is hidden
        // again.
        waitUntil("videos", () -> count(root.findViewById(R.id.video_list_by_categorie)) == 4 && !shown(root, R.id.rl_retry));
    }
}
