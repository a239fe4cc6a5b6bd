/*
 * Checks the main screen's search box against its tabs. Two videos are stored and the home and
 * most-seen lists are loaded first. Typing filters only the list of the tab shown: a match keeps
 * its row plus the list's extra rows, and an unmatched query leaves the full list. After a tab
 * switch the query filters the new tab while home keeps its last state. Submitting opens
 * SearchResultActivity with the query.
 */
package tv.talvinix.marodivod.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ScreenTestCase;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.ui.activities.SearchResultActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivitySearchTest extends ScreenTestCase {

    @Test
    public void typingFiltersTheShownTabAndSubmittingOpensResults() {
        RealmDatabaseService db = new RealmDatabaseService(RuntimeEnvironment.getApplication());
        db.insertVideo("u1", 1, "", "Le Voyage de Léa", "v1", "p1", "Comédie", "u1.mp4");
        db.insertVideo("u5", 5, "", "Rires en Famille", "v5", "p5", "Comédie", "u5.mp4");
        MainActivity main = startMain(0);
        View home = main.findViewById(R.id.home_videos_list), mostSeen = main.findViewById(R.id.mostseen_videos_list);
        waitUntil("lists", () -> count(home) == 11 && count(mostSeen) == 10); // 8 videos and their extra rows
        SearchView box = searchBox(main);

        box.setQuery("MARSEILLE", false);
        // One matching video plus the home list's three extra rows.
        assertEquals(1 + 3, count(home));
        box.setQuery("zzz", false);
        // A query with no match leaves all 8 videos shown rather than emptying the list.
        assertEquals(8 + 3, count(home));

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        box.setQuery("port", false);
        assertEquals(1 + 2, count(mostSeen));
        // The home list is untouched by a query typed while another tab is shown.
        assertEquals(8 + 3, count(home));

        pager.setCurrentItem(3);
        box.setQuery("famille", false);
        // Matching ignores case: "famille" finds "Rires en Famille", and this list has no extra
        // rows.
        assertEquals(1, count(main.findViewById(R.id.myvideos_list)));

        box.setQuery("la", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("la", intent.getStringExtra(Const.SEARCH_QUERY));
    }
}
