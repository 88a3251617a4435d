package uk.co.valroro.helpers;

import android.content.Context;

/** network.NetworkUtils under the name the welcome screen uses. */
public class NetworkUtils {

    public static boolean isOnline(Context context) {
        return uk.co.valroro.network.NetworkUtils.isConnected(context);
    }
}
