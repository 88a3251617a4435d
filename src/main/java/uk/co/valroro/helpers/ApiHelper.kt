/*
 * Maps an in-app path to a screen. The path is stripped of outer slashes and split; the first
 * segment chooses groups, users, posts or articles, and the second segment is the id. Anything
 * else opens the server URL for that path in the web view.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.support.v4.app.FragmentActivity
import uk.co.valroro.autismplanhub.R

/** Opens the app's own links, e.g. "/groups/fan-wall", on the matching screen, else in the web view. */
class ApiHelper {

    fun openInternalLink(activity: Activity, path: String, closeAllInStack: Boolean) {
        val navigation = NavigationHandler(activity as FragmentActivity)
        val parts = path.trim('/').split('/')
        val id = parts.getOrNull(1)
        // Groups accept any id text, but the other three need a numeric id, so "/users/abc" falls
        // through to the web view. For the web view, the server loses its trailing slashes and the
        // path its leading ones, so exactly one slash joins them.
        when {
            parts[0] == "groups" && id != null -> navigation.startGroup(id)
            parts[0] == "users" && id?.toLongOrNull() != null -> navigation.startFmProfile(id.toLong())
            parts[0] == "posts" && id?.toLongOrNull() != null -> navigation.startCommentsActivity(id.toLong(), false)
            parts[0] == "articles" && id?.toLongOrNull() != null -> navigation.startArticleActivity(id.toLong(), true, "")
            else -> navigation.startWebViewActivity(activity.getString(R.string.disciple_server).trimEnd('/') + "/" + path.trimStart('/'),
                    false, false, false, true, true, "")
        }
    }
}
