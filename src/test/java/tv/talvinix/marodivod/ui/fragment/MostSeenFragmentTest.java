/*
 * Takes the most-seen tab through a failing load, a retry, a tap and two refreshes, one succeeding
 * and one failing. Each refresh sends a single request and closes the pull-to-refresh row.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ScreenTestCase;
import tv.talvinix.marodivod.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;

public class MostSeenFragmentTest extends ScreenTestCase {

    @Test
    public void mostSeenGridRetryTapAndRefresh() {
        server.setFailing(true);
        MainActivity main = startMain(2);
        View page = fragment(main, MostSeenFragment.class).getView();
        waitUntil("retry card", () -> shown(page, R.id.rl_retry));

        server.setFailing(false);
        page.findViewById(R.id.btn_retry).performClick();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.mostseen_videos_list);
        // pull-to-refresh row, the 8 videos, load-more row
        waitUntil("most seen", () -> count(list) == 10 && !shown(page, R.id.rl_retry));
        // Position 0 is the refresh row, so position 1 + 2 is the third video in most-seen order,
        // id 4.
        tap(list, 1 + 2); // most seen order 6, 3, 4, ...
        assertEquals(4, startedVideo(main).getId());

        int requests = server.apiRequestCount();
        pull(list);
        // A refresh on this tab is one request, and the wait also needs the refresh row closed.
        waitUntil("reload", () -> server.apiRequestCount() == requests + 1 && refreshed(list));
        assertEquals(10, count(list));

        // a failed refresh closes the pull-to-refresh row too
        server.setFailing(true);
        pull(list);
        // The failing refresh still counts one request and must still close the refresh row.
        waitUntil("failed reload", () -> server.apiRequestCount() == requests + 2 && refreshed(list));
    }
}
