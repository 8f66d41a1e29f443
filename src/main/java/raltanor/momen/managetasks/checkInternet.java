/*
 * Reports whether the device has an active network that is connected or connecting. It returns
 * false when there is no active network or when any exception is thrown while asking.
 */
package raltanor.momen.managetasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class checkInternet
{
    public static boolean netCheckin(Context con) {
        // Starts false, and any exception in the try block leaves it false.
        boolean ret = false;
        try
        {
            ConnectivityManager conMgr = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            boolean isConnected = activeNetwork.isConnectedOrConnecting();

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network gives false; only an active network that is connected or
            // connecting gives true.
            ret = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

        }
        catch (Exception ex)
        {

        }
        return(ret);
    }
}
