/*
 * Checks ConnectionChecker.isConnected against several active-network states. Each case puts a
 * NetworkInfo, or null, as the active network on Robolectric's shadow ConnectivityManager, then
 * asks the checker using the same application context.
 */
package tv.talvinix.marodivod.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionCheckerTest {

    /**
     * The active network is overwritten on every call, so no case inherits another's state;
     * passing null leaves no active network at all.
     */
    private static boolean connectedWith(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
        return ConnectionChecker.isConnected(context);
    }

    private static NetworkInfo network(int type, State state) {
        // The DetailedState is taken from the State's name, so CONNECTING gives
        // DetailedState.CONNECTING and the two always agree; subtype 0 and available true are the
        // same for every case.
        return ShadowNetworkInfo.newInstance(DetailedState.valueOf(state.name()), type, 0, true, state);
    }

    @Test
    public void onlyWifiOrMobileInUseCount() {
        assertTrue(connectedWith(network(ConnectivityManager.TYPE_WIFI, State.CONNECTED)));
        // A mobile network that is still connecting counts as connected, while ethernet does not
        // count even when it is connected.
        assertTrue(connectedWith(network(ConnectivityManager.TYPE_MOBILE, State.CONNECTING)));
        assertFalse(connectedWith(network(ConnectivityManager.TYPE_ETHERNET, State.CONNECTED)));
        assertFalse(connectedWith(network(ConnectivityManager.TYPE_WIFI, State.DISCONNECTED)));
        assertFalse(connectedWith(null));
    }
}
