/*
 * Opens a link. App paths go to ApiHelper's internal link handling and others as a VIEW intent;
 * when no app can open it, the failure is only logged.
 */
package uk.co.valroro.helpers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import uk.co.valroro.logging.Logger

/** Opens links that point into the app. */
class NavHelper {

    fun openDeepLink(activity: FragmentActivity, url: String, shareable: Boolean) {
        if (url.startsWith("/")) return ApiHelper().openInternalLink(activity, url, false)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Logger.log("No screen for link", url, shareable)
        }
    }
}
