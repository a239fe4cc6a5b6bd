package tv.talvinix.marodivod;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tv.talvinix.marodivod.host.VodApiServer;
import tv.talvinix.marodivod.ui.activities.MainActivity;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the stand-in API server behind RestRepository's endpoint property (and
 * as the proxy of the app's requests to other hosts, its image fetches, so that none leaves this
 * machine), activities that are closed after each test, and a wait that runs the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected VodApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        server = VodApiServer.startAndSetEndpoint();
        // Sending HTTP through the server keeps requests to other hosts, such as image fetches, on
        // this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.baseUrl().replaceAll(".*:", ""));
    }

    @After
    public void closeActivitiesAndServer() {
        // Activities the test already destroyed are skipped. The others are paused, stopped and
        // destroyed in lifecycle order.
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Running the looper lets tasks posted during teardown finish before the properties are
        // cleared and the server stops.
        ShadowLooper.idleMainLooper();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // This returns the first attached fragment of that type and throws if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Starts the activity (created, started, resumed, visible); closed after the test. */
    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds, answers from the server included. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // It tries up to 400 rounds of 25 ms, about 10 seconds, before failing.
        for (int i = 0; i < 400; i++) {
            // Idling runs posted work, such as delivered answers, before the condition is checked.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
