/*
 * Writes each link click to Logger, with the post id, the nullable sponsored flag and the url.
 */
package uk.co.valroro.application.trackers

import uk.co.valroro.logging.Logger

/** Post link clicks for reporting (no tracking service is reached; events are logged). */
class PostTracker {

    fun trackLinkClicked(postId: String, sponsored: Boolean?, url: String) {
        Logger.log("link clicked", postId, sponsored, url)
    }
}
