/*
 * Sorts a link by scheme, ignoring case: mailto, tel and http(s) are named directly. A scheme-less
 * app path is a deeplink, other scheme-less text counts as web, and any other scheme is a
 * deeplink.
 */
package uk.co.valroro.helpers

import android.net.Uri

/** Which kind of link a post's URL is. */
object UrlResolver {

    enum class UrlType { mail, tel, web, deeplink }

    fun resolve(url: String): UrlType = when (Uri.parse(url).scheme?.toLowerCase()) {
        "mailto" -> UrlType.mail
        "tel" -> UrlType.tel
        "http", "https" -> UrlType.web
        // App paths ("/groups/fan-wall") lead into the app.
        null -> if (url.startsWith("/")) UrlType.deeplink else UrlType.web
        else -> UrlType.deeplink
    }
}
