/*
 * Reports whether the device has an active network that is connected or connecting and is either
 * Wi-Fi or mobile data, using the active network info from ConnectivityManager. Each outcome is
 * logged at error level. No active network, or an active network of any other type, gives false.
 */
package tv.talvinix.marodivod.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectionChecker {

    private static final String TAG = "CONNECTION_CHECHER_TAG";

    public static boolean isConnected(Context context) {

        //Vérifier si l'utilisateur est connecté à Internet via WIFI ou Mobile
        boolean isWiFi = false;
        boolean isMobile = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        if(isConnected) {
            Log.e(TAG, "user is connected");
            isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            if(isWiFi) {
                Log.e(TAG, "user is connected on WI-FI");
            }
            else if(isMobile) {
                Log.e(TAG, "user is connected on Mobile data");
            }
            else {
                // A connected network of another type, such as Ethernet, counts as not connected
                // here.
                return false;
            }
        }
        else {
            Log.e(TAG, "user is not connected");
            return false;
        }
        return true;
    }
}
