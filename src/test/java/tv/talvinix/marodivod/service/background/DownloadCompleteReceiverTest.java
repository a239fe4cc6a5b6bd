/*
 * Checks that the download receiver answers the system's download-complete broadcast by sending
 * the app's own ACTION_DOWNLOAD_COMPLETE broadcast, carrying the same download id under
 * DOWNLOAD_REF_NUMBER.
 */
package tv.talvinix.marodivod.service.background;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.talvinix.marodivod.v2.constants.Const;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadCompleteReceiverTest {

    @Test
    public void resendsTheSystemCompletionAsTheAppsAction() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        // Running the main looper delivers the broadcast to the receiver and records the broadcast
        // it sends in turn.
        ShadowLooper.idleMainLooper();

        Intent resent = null;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (Const.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction())) resent = i;
        assertEquals(42L, resent.getLongExtra(Const.DOWNLOAD_REF_NUMBER, -1));
    }
}
