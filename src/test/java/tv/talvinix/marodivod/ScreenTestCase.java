/*
 * Prepares screen tests and gives them helpers. Each test starts from a reset HomeFragment: the
 * instance HomeFragmentProvider hands out is reached through reflection on its private fields, its
 * pending request is cancelled, and it gets a new repository and an empty data set. The helpers
 * drive list rows, the pull-to-refresh row, the search box and the player start through the views
 * and Robolectric's shadows.
 */
package tv.talvinix.marodivod;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import rx.Subscription;

import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.ui.activities.MainActivity;
import tv.talvinix.marodivod.ui.fragment.HomeFragment;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;
import tv.talvinix.marodivod.v2.ui.fragments.fragmentinstanceprovider.HomeFragmentProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens' tests: MainActivity on a tab, taps on list rows, the search box, a pull down. */
public abstract class ScreenTestCase extends AppTestCase {

    /**
     * HomeFragmentProvider's one HomeFragment outlives each test: its request left running is
     * dropped, and it is given this test's server and no videos.
     */
    @Before
    public void freshHome() throws ReflectiveOperationException {
        // Dropped first, so the old request cannot deliver into the empty list set below.
        dropHomeRequest();
        // Created after AppTestCase.startServer, which JUnit runs first as the superclass @Before,
        // so it is built once this test's server is set.
        homeField("restRepository").set(HomeFragmentProvider.getHomeFragmentInstance(), new RestRepository());
        homeField("mDataSet").set(HomeFragmentProvider.getHomeFragmentInstance(), new ArrayList<Video>());
    }

    @After
    public void dropHomeRequest() throws ReflectiveOperationException {
        Subscription request = (Subscription) homeField("mVideoSubscriber").get(HomeFragmentProvider.getHomeFragmentInstance());
        // Null when the fragment never started a request.
        if (request != null) request.unsubscribe();
    }

    /**
     * Fields are found by name, so renaming one in HomeFragment makes getDeclaredField throw here.
     */
    private static Field homeField(String name) throws NoSuchFieldException {
        Field field = HomeFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** MainActivity on the given tab. */
    protected MainActivity startMain(int tab) {
        // start closes the activity after the test; setCurrentItem selects the tab directly,
        // without a tap.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        return main;
    }

    protected static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the scroll lay out the row, since findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Pulls the list down from its top and lets go. */
    protected static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // Down at y 10, move to y 400, then up: a 390-pixel drag downward, with every event at the
        // same time.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** The pull-to-refresh row is closed again. */
    protected static boolean refreshed(RecyclerView list) {
        // Row 0 is taken as the refresh row, and a height of exactly 1 counts as closed. This
        // throws if row 0 has no view holder.
        return list.findViewHolderForAdapterPosition(0).itemView.getLayoutParams().height == 1;
    }

    protected static SearchView searchBox(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Found through the toolbar's menu, so it exists only after onCreateOptionsMenu has
        // inflated that menu.
        return (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
    }

    protected static int count(View list) {
        // Counts every adapter item, which for the home list includes its rows that are not
        // videos.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    protected static boolean shown(View root, int id) {
        // Reads only this view's own flag, so it is true even when a parent is hidden, unlike
        // isShown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The video of the next player start recorded for this activity. */
    protected static Video startedVideo(Activity from) {
        // getNextStartedActivity removes the intent it returns, so the next call sees a later
        // start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(V2VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("video");
    }
}
