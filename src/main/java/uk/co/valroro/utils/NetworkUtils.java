package uk.co.valroro.utils;

import android.content.Context;

/** network.NetworkUtils under the name some screens use. */
public class NetworkUtils extends uk.co.valroro.network.NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
