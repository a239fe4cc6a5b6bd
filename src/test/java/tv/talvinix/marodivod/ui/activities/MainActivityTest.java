/*
 * Checks MainActivity's start-up: the action bar, the four tab labels in order and the home page
 * selected by default. The download notification's navigation extra must open the fourth page.
 * Closing the screen before the tabs' requests run must send none of them.
 */
package tv.talvinix.marodivod.ui.activities;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ScreenTestCase;
import tv.talvinix.marodivod.v2.constants.Const;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MainActivityTest extends ScreenTestCase {

    @Test
    public void startShowsToolbarFourTabsAndHome() {
        MainActivity activity = start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        assertNotNull(activity.getSupportActionBar());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Accueil", tabs.getTabAt(0).getText());
        assertEquals("Genres", tabs.getTabAt(1).getText());
        assertEquals("Les plus vus", tabs.getTabAt(2).getText());
        assertEquals("Mes vidéos", tabs.getTabAt(3).getText());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void downloadNotificationOpensMyVideos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Const.NAVIGATION_HELPER_KEY, Const.NOTIF_INDIC);
        MainActivity activity = start(MainActivity.class, intent);

        // NOTIF_INDIC under NAVIGATION_HELPER_KEY selects page index 3, the My videos tab.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void closedWhileTheTabsAreLoading() throws InterruptedException {
        server.setFailing(true);
        TestScheduler io = new TestScheduler(); // holds the tabs' requests until the screen is gone
        // Every request for the IO scheduler gets the test scheduler, so work scheduled there runs
        // only when triggerActions is called.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                    .setup().pause().stop().destroy();
            // The held work is released after destroy, so any subscription still live would now
            // send its request.
            io.triggerActions();
            for (int i = 0; i < 40; i++) { // time for answers to come back to a closed screen
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            // Zero requests shows the destroyed screen's subscriptions were dropped before their
            // work ran.
            assertEquals(0, server.apiRequestCount());
        } finally {
            // Resetting in finally gives later tests the real IO scheduler even when an assertion
            // fails.
            RxJavaHooks.reset();
        }
    }
}
