/*
 * Walks through one SearchResultActivity session. The query in the intent becomes the title and
 * the first result list, and a tap on a result starts the player with that video. Typing in the
 * search box without submitting filters the loaded list, and submitting searches again. A failed
 * search shows a retry card, and its button searches again once the server answers.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ScreenTestCase;
import tv.talvinix.marodivod.v2.constants.Const;

import static org.junit.Assert.assertEquals;

public class SearchResultActivityTest extends ScreenTestCase {

    @Test
    public void resultsOpenThePlayerFilterAndSearchAgain() {
        SearchResultActivity activity = start(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchResultActivity.class).putExtra(Const.SEARCH_QUERY, "LA"));
        assertEquals("Recherche : \"LA\"", activity.getTitle().toString());
        View root = activity.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_result_list);
        // "Au Cœur de la Forêt" (6) and "La Dernière Lettre" (4), most seen first
        waitUntil("results", () -> count(list) == 2);
        tap(list, 1);
        assertEquals(4, startedVideo(activity).getId());

        SearchView box = searchBox(activity);
        box.setQuery("forêt", false);
        assertEquals(1, count(list));
        box.setQuery("silence", false); // a title that is not among the first results
        assertEquals(1, count(list));
        tap(list, 0);
        assertEquals(7, startedVideo(activity).getId());
        box.setQuery("zzz", false); // no title matches: every loaded video again
        assertEquals(8, count(list));
        // Submitting (true) sends a new search; with no match, the placeholder card is expected
        // instead of the list.
        box.setQuery("zzz", true);
        waitUntil("placeholder", () -> shown(root, R.id.no_content_card));

        // The server fails the next submitted search, so it ends on the retry card. The server
        // recovers before the retry click, which must show the list with its one match and hide
        // both cards.
        server.setFailing(true);
        box.setQuery("lettre", true);
        waitUntil("retry card", () -> shown(root, R.id.rl_retry));
        server.setFailing(false);
        root.findViewById(R.id.btn_retry).performClick();
        waitUntil("new results", () -> shown(root, R.id.search_result_list) && count(list) == 1
                && !shown(root, R.id.rl_retry) && !shown(root, R.id.no_content_card));
    }
}
