/*
 * Relays the system's download-finished broadcast as an app-level broadcast that carries the same
 * download id.
 */
package tv.talvinix.marodivod.service.background;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import tv.talvinix.marodivod.v2.constants.Const;

public class DownloadCompleteReceiver extends BroadcastReceiver
{


	private static final String TAG = "DownloadCompleteReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "broadcast received for download completed");

        //then we will inform the class for download completed
        Intent intentSent = new Intent(Const.ACTION_DOWNLOAD_COMPLETE);
        // Copies the DownloadManager id under the app's own key; if the incoming intent lacks it,
        // -1 is sent instead, so listeners must treat -1 as no id.
        intentSent.putExtra(Const.DOWNLOAD_REF_NUMBER,intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1));
        context.sendBroadcast(intentSent);
    }
}
