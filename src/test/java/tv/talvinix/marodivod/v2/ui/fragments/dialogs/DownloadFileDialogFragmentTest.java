/*
 * Opens the download-quality dialog for two videos without a usable low-quality link: video 4,
 * whose server record has none, and video 1 with the link set to an empty string. For each one,
 * the low-quality choice must read as a missing-file apology, start no service when clicked, and
 * leave the dialog showing. Each pass starts its own player activity.
 */
package tv.talvinix.marodivod.v2.ui.fragments.dialogs;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.talvinix.marodivod.AppTestCase;
import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.talvinix.marodivod.DownloadFixtures.video;

public class DownloadFileDialogFragmentTest extends AppTestCase {

    @Test
    public void missingLowQualityLinkIsSorryAndNotDownloadable() {
        Video noLowOnServer = video(server, 4);
        Video emptyLow = video(server, 1);
        emptyLow.setLienLowQuality("");
        for (Video video : new Video[] {noLowOnServer, emptyLow}) {
            V2VideoPlayerActivity a = start(V2VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    V2VideoPlayerActivity.class).putExtra("video", video));
            a.findViewById(R.id.download_video_btn).performClick();
            ShadowLooper.idleMainLooper();
            DownloadFileDialogFragment dialog =
                    (DownloadFileDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
            TextView hq = (TextView) dialog.getView().findViewById(R.id.high_quality_video);
            TextView lq = (TextView) dialog.getView().findViewById(R.id.low_quality_video);
            // Once the high-quality label has its size, the low-quality label is settled and safe
            // to read.
            waitUntil("file sizes", () -> hq.getText().toString().startsWith("Haute qualité :"));
            assertTrue(lq.getText().toString().startsWith("Désolé, fichier manquant"));

            lq.performClick();
            // No recorded service intent means the click started no download.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            assertTrue(dialog.getDialog().isShowing());
        }
    }
}
