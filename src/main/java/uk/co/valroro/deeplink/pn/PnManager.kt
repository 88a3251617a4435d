/*
 * Treats any parsed link whose scheme is not http, https, mailto or tel as an in-app target.
 */
package uk.co.valroro.deeplink.pn

import android.net.Uri

/** Resolves links that point into the app (scheme of the app or a disciple:// link). */
class PnManager {

    /** The in-app target of the link, or null for an ordinary web link. */
    fun resolveDeepLink(url: String?, shareable: Boolean): Uri? {
        // A null url, or one without a scheme such as "/feed", gives null.
        val uri = url?.let { Uri.parse(it) } ?: return null
        val scheme = uri.scheme ?: return null
        return if (scheme == "http" || scheme == "https" || scheme == "mailto" || scheme == "tel") null else uri
    }
}
